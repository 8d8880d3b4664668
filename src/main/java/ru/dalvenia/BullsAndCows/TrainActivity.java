/*
 * Runs a training game. The AI picks a secret number of mLengthOfNumbers digits, and the player
 * guesses it in at most MAX_STEPS moves. onCreate sets up the AI and the secret.
 * callBackFromKeyBoard scores each submitted guess, colors its digits and appends it to one of two
 * columns in turn, then ends the game or shows a dialog. onClick cycles a help button's state and
 * recolors both logs. stateOfHelpButtons and the two HTML log strings must stay in step, because
 * the TextColor reversal methods only find the exact font tags that the current state put there.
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

/**
 * Класс, который запускает тренеровочную игру, Наследник Abstract
 */
public class TrainActivity extends GameAbstractActivity {

	/**
	 * Intent extra key written by newIntent and read in onCreate. A missing extra reads as level
	 * 0.
	 */
	private static final String LEVEL_OF_DIFFICULTY = "level_of_difficulty";

	TextView mTextViewForLeftDialog;
	TextView mTextViewForRightDialog;
	TextView mEvenSteps;
	TextView mOddSteps;
	MediaPlayer mButtonSound;
	EditText mGuessNumberEditText;
	int mGuessedAINumber;//: номер, загаданный ИИ
	int[] mAIDigits;//: массив цифр загаданного ИИ номера
	/**
	 * Stays null while the game runs. It is set to WELL_DONE or PITY once the game ends, and a
	 * non-null value is what triggers finishGame.
	 */
	StatusesOfGameEnum mStatusOfGame = null;


	/**
	 * Данная строка содержит все наши ходы и числа коров и быков
	 * каждый раз обновляется
	 */
	String mStringWithEvenPlayerMoves = "";
	/**
	 * Guesses alternate between two columns. Odd-numbered steps (1, 3, 5) go into this string,
	 * shown in mOddSteps, and even-numbered steps go into the even string. Each entry starts with
	 * a <br>.
	 */
	String mStringWithOddPlayerMoves = "";
	boolean mShowDialogs=true;
	/**
	 * Incremented before scoring, so the first guess is step 1.
	 */
	int mNumberStep = 0;//номер шага
	/**
	 * Максимальное количество шагов
	 */
	private static final int MAX_STEPS = 10;

	/**
	 * Данный массив содержит статусы всех наших кнопок
	 * (0 - кнопка не нажата)
	 * (2 - цифра есть в числе)
	 * (1 - цифры нет в числе)
	 */
	private int[] stateOfHelpButtons;
	/**
	 * Used for padding the input, splitting numbers into digits and checking for the win.
	 */
	int mLengthOfNumbers = 4;//length of digits in Number
	AI mAI;

	/**
	 * Здесь проиниализуем все элементы, которые будут работать не только для общей игры
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Indexed by digit. Both callBackFromKeyBoard and onClick read it to pick colors.
		stateOfHelpButtons = createHelpKeyboard();
		mButtonSound=getButtonSound();
		SingletonSharedPreferences singletonSharedPreferences=SingletonSharedPreferences.get(this);
		// A stored true means dialogs are hidden, so the value is negated. The default false
		// leaves dialogs shown.
		mShowDialogs=!singletonSharedPreferences.getDialogShow();
		mGuessNumberEditText = getGuessNumberEditText();
		mOddSteps = findViewById(R.id.title_player_moves_game_activity);
		mEvenSteps = findViewById(R.id.title_opponent_moves_game_activity);
		mTextViewForLeftDialog = findViewById(R.id.text_for_cow_dialog_activity_game);
		mTextViewForRightDialog = findViewById(R.id.text_for_bull_dialog_activity_game);
		mOddSteps.setText("");
		mEvenSteps.setText("");
		int levelOfDifficulty = getIntent().getIntExtra(LEVEL_OF_DIFFICULTY, 0);
		mAI = new AI(mLengthOfNumbers, 0, levelOfDifficulty);
		// The secret is picked once per activity and split into digits for scoring every guess.
		mGuessedAINumber = mAI.guessNumber();
		mAIDigits = WorkWithArrayForGame.getDigitsInNumber(mGuessedAINumber, mLengthOfNumbers);
		if (mShowDialogs) {
			showGameDialog(new String[]{getString(R.string.AimTrainFirstDialog), getString(R.string.AimTrainSecondDialog)},
					mTextViewForLeftDialog, mTextViewForRightDialog, null, 0);
		}
	}

	/**
	 *Метод, вызываемый из методов, в которых есть клавиавиатура
     */
	@Override
	public void callBackFromKeyBoard() {
		String moveNumbersString = mGuessNumberEditText.getText().toString();
		// The string after addZeroInString, not the parsed int, is what gets colored and logged.
		moveNumbersString = WorkWithString.addZeroInString(moveNumbersString,	mLengthOfNumbers);
		mNumberStep++;
		int moveNumber = Integer.parseInt(moveNumbersString);
		int[] digitsInNumber = WorkWithArrayForGame.getDigitsInNumber(
				moveNumber, mLengthOfNumbers);
		// Index 0 of the result is read as bulls and index 1 as cows.
		int[] numBullsAndCows = WorkWithArrayForGame.findNumbersBullsAndCows(mAIDigits, digitsInNumber);
		//числа быков и коров в виде строк
		String numBullsString = String.valueOf(numBullsAndCows[0]);
		String numCowsString = String.valueOf(numBullsAndCows[1]);
		//Раскрашиваем цифры хода по состоянию кнопок-подсказок
		for (int i = 0; i < NUM_OF_DIGITS; i++) {
			if (stateOfHelpButtons[i] == OVAL_STATE) {
				moveNumbersString = TextColor.changeAllChars(moveNumbersString, String.valueOf(i), getString(R.string.name_of_exist_number_color));
			} else if (stateOfHelpButtons[i] == CROSS_STATE) {
				moveNumbersString = TextColor.changeAllChars(moveNumbersString, String.valueOf(i), getString(R.string.name_of_not_exist_number_color));
			}
		}
		// Step 1 is odd, so the first guess goes to mOddSteps. Step 2 goes to mEvenSteps, and so
		// on.
		if (mNumberStep % 2 == 0) {
			mStringWithEvenPlayerMoves = mStringWithEvenPlayerMoves		+ "<br>" + moveNumbersString + " "	+ numCowsString + " " + getString(R.string.letter_cow) + " " + numBullsString + " "	+ getString(R.string.letter_bull);
			WorkWithString.setHtmlText(mEvenSteps, mStringWithEvenPlayerMoves);
		} else {
			mStringWithOddPlayerMoves = mStringWithOddPlayerMoves   + "<br>" + moveNumbersString + " " + numCowsString + " " + getString(R.string.letter_cow) + " " + numBullsString + " " + getString(R.string.letter_bull);
			WorkWithString.setHtmlText(mOddSteps, mStringWithOddPlayerMoves);
		}

		// The dialog_men format takes the guess, then cows, then bulls.
		String menStepString = String.format(getString(R.string.dialog_men), moveNumbersString, String.valueOf(numBullsAndCows[1]), String.valueOf(numBullsAndCows[0]));
		// The game ends when every digit is a bull or on step 10. A full match on step 10 counts
		// as WELL_DONE, because that check comes first.
		if (numBullsAndCows[0] == mLengthOfNumbers || mNumberStep == MAX_STEPS) {
			TextView guessedAiNumberTextView = findViewById(R.id.guess_ai_number_activity_game);
			guessedAiNumberTextView.setVisibility(View.VISIBLE);
			guessedAiNumberTextView.setText(String.format(getString(R.string.opponent_number), WorkWithString.addZeroInString(String.valueOf(mGuessedAINumber), mLengthOfNumbers)));
			if (numBullsAndCows[0] == mLengthOfNumbers) {
				mStatusOfGame = StatusesOfGameEnum.WELL_DONE;
				menStepString = String.format(getString(R.string.win_dialog_men), moveNumbersString);
			} else {
				mStatusOfGame = StatusesOfGameEnum.PITY;
			}
		}
		// With dialogs on, showGameDialog receives the status and step, even when the status is
		// still null. Without dialogs, finishGame runs only once the game has ended.
		if (mShowDialogs){
			showGameDialog(new String[]{menStepString}, mTextViewForLeftDialog,mTextViewForRightDialog,mStatusOfGame,mNumberStep);
		} else {
			if (mStatusOfGame != null) finishGame(mStatusOfGame,mNumberStep);
		}

		// Clears the input for the next guess.
		mGuessNumberEditText.setText("");
	}


	/**
	 * Метод для назатия на кнопку на экране
	 *
	 * @param v нажатая кнопка-подсказка
	 */
	@Override
	public void onClick(View v) {
		mButtonSound.seekTo(0);
		mButtonSound.start();
		// The button's label is its digit and also its index into stateOfHelpButtons.
		String numOfButtonString = ((Button) v).getText().toString();
		int numOfButton = Integer.valueOf(numOfButtonString);
		// Each press cycles the state NULL, OVAL, CROSS and back to NULL (none, present, absent)
		// and recolors the logged moves to match.
		if (stateOfHelpButtons[numOfButton] == NULL_STATE) {
			v.setBackgroundResource(R.drawable.oval);
			stateOfHelpButtons[numOfButton] = OVAL_STATE;
			mStringWithEvenPlayerMoves = TextColor.changeAllChars(mStringWithEvenPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color));
			// changeAllChars also wraps cow and bull counts that are the same digit;
			// returnChanging unwraps those space-delimited ones. Example: with digit 2, the 2 in
			// "1234" stays colored but the count " 2 " goes back to plain.
			mStringWithEvenPlayerMoves = TextColor.returnChanging(mStringWithEvenPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color));
			mStringWithOddPlayerMoves = TextColor.changeAllChars(mStringWithOddPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color));
			mStringWithOddPlayerMoves = TextColor.returnChanging(mStringWithOddPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color));

		} else if (stateOfHelpButtons[numOfButton] == OVAL_STATE) {
			v.setBackgroundResource(R.drawable.crest);
			stateOfHelpButtons[numOfButton] = CROSS_STATE;
			// Swaps the exist-color tags for not-exist ones. Count wraps were already undone when
			// the digit entered OVAL, so only guess digits change.
			mStringWithEvenPlayerMoves = TextColor.changeColor(mStringWithEvenPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color) , getString(R.string.name_of_not_exist_number_color));
			mStringWithOddPlayerMoves = TextColor.changeColor(mStringWithOddPlayerMoves, numOfButtonString, getString(R.string.name_of_exist_number_color) ,getString(R.string.name_of_not_exist_number_color));

		} else {
			v.setBackgroundResource(0);
			stateOfHelpButtons[numOfButton] = NULL_STATE;
			// Removing the not-exist tags turns the digit back into plain text, matching
			// NULL_STATE.
			mStringWithEvenPlayerMoves = TextColor.deleteFormat(mStringWithEvenPlayerMoves, numOfButtonString, getString(R.string.name_of_not_exist_number_color));
			mStringWithOddPlayerMoves = TextColor.deleteFormat(mStringWithOddPlayerMoves, numOfButtonString, getString(R.string.name_of_not_exist_number_color));
		}
		// Both columns are redrawn because every branch edits both strings.
		WorkWithString.setHtmlText(mOddSteps, mStringWithOddPlayerMoves);
		WorkWithString.setHtmlText(mEvenSteps, mStringWithEvenPlayerMoves);
	}

	public static Intent newIntent(Context context, int idOfLevel){
		// Stores the level under the key that onCreate reads to build the AI.
		Intent intent=new Intent(context, TrainActivity.class);
		intent.putExtra(LEVEL_OF_DIFFICULTY,idOfLevel);
		return intent;
	}
}
