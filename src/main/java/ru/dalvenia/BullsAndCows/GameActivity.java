/*
 * Runs a match against an AI. The player's number comes in an intent extra and is given to the AI,
 * which also picks its own number. Each keyboard submission scores the player's guess against the
 * AI's digits, asks the AI for its own step, and appends both to HTML move logs; the game ends
 * when either side scores mLengthOfNumbers bulls. The ten help buttons mark digits as present or
 * absent and recolour them in the player's log. Results appear through the base dialog sequence or
 * go straight to finishGame, which here also updates win streaks and Play Games achievements.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class GameActivity extends GameAbstractActivity {
    /**
     * The player's number travels as a String, so leading zeros survive until it is parsed.
     */
    private static final String EXTRAS_MEN_NUMBER = "men_number";
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private static final String LEVEL_OF_DIFFICULTY = "level_of_difficulty";
    private static final String TAG = "GameActivity";
    private EditText mGuessNumberEditText;
    /**
     * The AI's secret number split into digits; every player guess is compared against it.
     */
    int[] mAIDigits;
    int mGuessedAINumber;
    /**
     * Used both for zero-padding displayed numbers and as the bull count that ends the game.
     */
    int mLengthOfNumbers = 4;
    /**
     * Stays null while the game runs; it is set only on the move where a side reaches full bulls.
     */
    StatusesOfGameEnum mStatusOfGame = null;
    TextView mPlayerStepsTextView;
    TextView mOpponentsStepsTextView;
    TextView mTextViewForLeftDialog;
    TextView mTextViewForRightDialog;
    /**
     * HTML logs in which each move starts with <br>; the player log also carries colour markup
     * from the help buttons.
     */
    String mStringWithAllPlayerMoves = "";
    String mStringWithAllOpponentMoves = "";
    AI mAI;
    /**
     * Incremented before a move is scored, so the first move is 1; it is passed to the AI and
     * checked for one-move achievements.
     */
    private int mNumberStep = 0;
    /**
     * Set in onCreate to the base class's player, so both fields point to one MediaPlayer.
     */
    MediaPlayer mButtonSound;
    private int[] stateOfHelpButtons;
    /**
     * True means messages are shown after each move; it is the negation of the stored preference.
     */
    boolean mShowDialogs = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, since it sets the layout and creates the keyboard,
        // field and sound used below.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Achievement pop-ups are attached only when a Google account is signed in.
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleSignInAccount != null) {
            Games.getGamesClient(GameActivity.this,
                    googleSignInAccount).setViewForPopups(findViewById(R.id.view_for_pop_ups_game));
        }
        SingletonSharedPreferences singletonSharedPreferences = SingletonSharedPreferences.get(this);
        mShowDialogs = !singletonSharedPreferences.getDialogShow();
        mButtonSound = getButtonSound();
        stateOfHelpButtons = createHelpKeyboard();
        mGuessNumberEditText = getGuessNumberEditText();
        String menNumberString = getIntent().getStringExtra(EXTRAS_MEN_NUMBER);
        // The extra must be numeric; the int loses leading zeros, but the label shows the original
        // string, so "0123" is displayed as "0123".
        int menNumber = Integer.parseInt(menNumberString);
        int levelOfDifficulty = getIntent().getIntExtra(LEVEL_OF_DIFFICULTY, 0);
        mAI = new AI(
                mLengthOfNumbers,
                menNumber,
                levelOfDifficulty
        );
        mGuessedAINumber = mAI.guessNumber();
        mAIDigits = WorkWithArrayForGame.getDigitsInNumber(mGuessedAINumber, mLengthOfNumbers);
        TextView guessedNumberTextView = findViewById(R.id.guess_number_activity_game);
        String displayedText = getString(R.string.your_number) +
                "\n" +
                menNumberString;
        guessedNumberTextView.setText(displayedText);
        mPlayerStepsTextView = findViewById(R.id.player_steps_game_activity);
        mOpponentsStepsTextView = findViewById(R.id.ai_steps_game_activity);
        mTextViewForLeftDialog = findViewById(R.id.text_for_cow_dialog_activity_game);
        mTextViewForRightDialog = findViewById(R.id.text_for_bull_dialog_activity_game);
    }


    /**
     * Takes the number as a String so that a leading zero reaches the game screen.
     */
    public static Intent newIntent(Context context, String menNumber, int idOfLevel) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(LEVEL_OF_DIFFICULTY, idOfLevel);
        intent.putExtra(EXTRAS_MEN_NUMBER, menNumber);
        return intent;
    }

    @Override
    public void callBackFromKeyBoard() {
        String moveNumbersString = mGuessNumberEditText.getText().toString();
        moveNumbersString = WorkWithString.addZeroInString(moveNumbersString, mLengthOfNumbers);
        mNumberStep += 1;
        int moveNumber = Integer.parseInt(moveNumbersString);

        int[] digitsInNumber = WorkWithArrayForGame.getDigitsInNumber(moveNumber,
                mLengthOfNumbers);
        // Index 0 holds bulls and index 1 holds cows; the log lists cows before bulls.
        int[] numBullsAndCows = WorkWithArrayForGame.
                findNumbersBullsAndCows(mAIDigits, digitsInNumber);
        String numBullsString = String.valueOf(numBullsAndCows[0]);
        String numCowsString = String.valueOf(numBullsAndCows[1]);
        // Digits the player has already marked are coloured before logging, so the new line
        // matches earlier recolouring: OVAL uses the present colour and CROSS uses the absent
        // colour.
        for (int i = 0; i < NUM_OF_DIGITS; i++) {
            if (stateOfHelpButtons[i] == OVAL_STATE) {
                moveNumbersString = TextColor.changeAllChars(
                        moveNumbersString, String.valueOf(i),
                        getString(R.string.name_of_exist_number_color));
            } else if (stateOfHelpButtons[i] == CROSS_STATE) {
                moveNumbersString = TextColor.changeAllChars(
                        moveNumbersString, String.valueOf(i),
                        getString(R.string.name_of_not_exist_number_color));
            }
        }
        mStringWithAllPlayerMoves +=
                ("<br>" + moveNumbersString + " " + numCowsString + " " +
                        getString(R.string.letter_cow) + " " + numBullsString + " " +
                        getString(R.string.letter_bull));


        // Clears the field for the next guess.
        mGuessNumberEditText.setText("");

        // The reply holds the AI's guess at 0, its cows at 1 and its bulls at 2, and the log shows
        // them in that order.
        int[] step = mAI.makeStep(mNumberStep);
        mStringWithAllOpponentMoves += ("<br>"
                + WorkWithString.addZeroInString(String.valueOf(step[0]), mLengthOfNumbers) + " "
                + step[1] + " " + getString(R.string.letter_cow) + " "
                + step[2] + " " +
                getString(R.string.letter_bull));

        WorkWithString.setHtmlText(mPlayerStepsTextView, mStringWithAllPlayerMoves);
        WorkWithString.setHtmlText(mOpponentsStepsTextView, mStringWithAllOpponentMoves);
        String menStepString =
                String.format(getString(R.string.dialog_men), moveNumbersString,
                        String.valueOf(numBullsAndCows[1]), String.valueOf(numBullsAndCows[0]));
        String aiStepString = String.format(getString(R.string.dialog_ai),
                WorkWithString.addZeroInString(String.valueOf(step[0]), mLengthOfNumbers),
                String.valueOf(step[1]), String.valueOf(step[2]));
        // When either side has all bulls, the AI's number is revealed. Both in the same move is a
        // DRAW, the AI alone is a LOSE, and the player alone is a WIN; the message of each winning
        // side is replaced with win text.
        if (step[2] == mLengthOfNumbers || numBullsAndCows[0] == mLengthOfNumbers) {
            TextView guessedAiNumberTextView = findViewById(R.id.guess_ai_number_activity_game);
            guessedAiNumberTextView.setVisibility(View.VISIBLE);
            guessedAiNumberTextView
                    .setText(String.format(getString(R.string.opponent_number),
                            WorkWithString.addZeroInString(
                                    String.valueOf(mGuessedAINumber), mLengthOfNumbers))
                    );
            if (step[2] == mLengthOfNumbers && numBullsAndCows[0] == mLengthOfNumbers) {
                mStatusOfGame = StatusesOfGameEnum.DRAW;
                menStepString =
                        String.format(getString(R.string.win_dialog_men), moveNumbersString);
                aiStepString =
                        String.format(getString(R.string.win_dialog_ai),
                                WorkWithString.addZeroInString(
                                        String.valueOf(step[0]), mLengthOfNumbers),
                                WorkWithString.addZeroInString(String.valueOf(mGuessedAINumber),
                                        mLengthOfNumbers));
            } else if (step[2] == mLengthOfNumbers) {
                mStatusOfGame = StatusesOfGameEnum.LOSE;
                aiStepString =
                        String.format(getString(R.string.win_dialog_ai),
                                WorkWithString.addZeroInString(
                                        String.valueOf(step[0]), mLengthOfNumbers),
                                WorkWithString.addZeroInString(String.valueOf(mGuessedAINumber),
                                        mLengthOfNumbers));
            } else {
                mStatusOfGame = StatusesOfGameEnum.WIN;
                menStepString =
                        String.format(getString(R.string.win_dialog_men), moveNumbersString);
            }
        }

        // With messages on, the base sequence calls finishGame after the last message when a
        // status is set. With messages off, only a finished game needs action.
        if (mShowDialogs) {
            showGameDialog(new String[]{menStepString, aiStepString},
                    mTextViewForLeftDialog, mTextViewForRightDialog, mStatusOfGame, mNumberStep);
        } else if (mStatusOfGame != null) {
            finishGame(mStatusOfGame, mNumberStep);
        }
    }

    @Override
    public void onClick(View v) {
        mButtonSound.seekTo(0);
        mButtonSound.start();
        String numOfButtonString = ((Button) v).getText().toString();
        int numOfButton = Integer.valueOf(numOfButtonString);
        if (stateOfHelpButtons[numOfButton] == NULL_STATE) {
            v.setBackgroundResource(R.drawable.oval);
            stateOfHelpButtons[numOfButton] = OVAL_STATE;
            mStringWithAllPlayerMoves =
                    TextColor.changeAllChars(
                            mStringWithAllPlayerMoves, numOfButtonString,
                            getString(R.string.name_of_exist_number_color));
            mStringWithAllPlayerMoves =
                    TextColor.returnChanging(mStringWithAllPlayerMoves, numOfButtonString,
                            getString(R.string.name_of_exist_number_color));
        } else if (stateOfHelpButtons[numOfButton] == OVAL_STATE) {
            v.setBackgroundResource(R.drawable.crest);
            stateOfHelpButtons[numOfButton] = CROSS_STATE;
            mStringWithAllPlayerMoves =
                    TextColor.changeColor(
                            mStringWithAllPlayerMoves,
                            numOfButtonString,
                            getString(R.string.name_of_exist_number_color),
                            getString(R.string.name_of_not_exist_number_color));
        } else {
            // A resource id of 0 removes the background drawable.
            v.setBackgroundResource(0);
            stateOfHelpButtons[numOfButton] = NULL_STATE;
            mStringWithAllPlayerMoves =
                    TextColor.deleteFormat(
                            mStringWithAllPlayerMoves,
                            numOfButtonString,
                            getString(R.string.name_of_not_exist_number_color));

        }
        // Redraws the player log so the new colours appear.
        WorkWithString.setHtmlText(mPlayerStepsTextView, mStringWithAllPlayerMoves);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void finishGame(StatusesOfGameEnum statusOfGame, int numSteps) {
        // The base class saves statistics and shows the end dialog before streaks and achievements
        // are updated.
        super.finishGame(statusOfGame, numSteps);
        unlockAchievements(statusOfGame);
    }


    /**
     * A WIN extends the stored streak and a LOSE resets it, while other statuses leave it
     * unchanged. Achievements are reported only when a Google account is signed in.
     */
    private void unlockAchievements(StatusesOfGameEnum statusOfGame) {
        if (statusOfGame == StatusesOfGameEnum.WIN) {
            SingletonSharedPreferences.get(this).addConsecutiveWin();
        } else if (statusOfGame == StatusesOfGameEnum.LOSE) {
            SingletonSharedPreferences.get(this).clearConsecutiveWins();
        }
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleSignInAccount != null) {
            // Losing on move 1 means the AI guessed the number with its first step.
            if (statusOfGame == StatusesOfGameEnum.LOSE && mNumberStep == 1) {
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).unlock(
                        getString(R.string.achievement_loser));
            }
            if (statusOfGame == StatusesOfGameEnum.WIN) {
                if (mNumberStep == 1) {
                    Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                            unlock(getString(R.string.achievement_lucky));
                }
                // Every win unlocks one achievement and adds 1 to four incremental ones.
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                        unlock(getString(R.string.achievement_alf));
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                        increment(getString(R.string.achievement_bull), 1);
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                        increment(getString(R.string.achievement_superbull), 1);
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                        increment(getString(R.string.achievement_little_bull), 1);
                Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                        increment(getString(R.string.achievement_bullmedallist), 1);
                // Read after addConsecutiveWin, so the count includes this win. The thresholds are
                // checked separately, so a streak of 5 unlocks the landowner, budding farmer and
                // shepherd achievements.
                int numWinsConsecutive = SingletonSharedPreferences.get(this).getWinsConsecutive();
                if (numWinsConsecutive >= 10) {
                    Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                            unlock(getString(R.string.achievement_head_of_the_village_council));
                }
                if (numWinsConsecutive >= 5) {
                    Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                            unlock(getString(R.string.achievement_landowner));
                }
                if (numWinsConsecutive >= 3) {
                    Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                            unlock(getString(R.string.achievement_budding_farmer));
                }
                if (numWinsConsecutive >= 2) {
                    Games.getAchievementsClient(GameActivity.this, googleSignInAccount).
                            unlock(getString(R.string.achievement_shepherd));
                }
            }
        }
    }
}
