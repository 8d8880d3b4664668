/*
 * Base screen for a guessing game. It loads the game layout, requests an interstitial ad, creates
 * a click sound at the stored volume, and hands the on-screen KeyboardView to a KeyboardHelper
 * that reports back through callBackFromKeyBoard. Subclasses call createHelpKeyboard to wire ten
 * digit buttons and use showGameDialog to flash messages over the keyboard. At the end of a dialog
 * sequence, finishGame saves statistics and shows the end dialog, and replay goes through
 * startAdvertisementGoogleAdds. A single Handler carries every timed dialog step so that onDestroy
 * can drop them together.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class GameAbstractActivity extends AppCompatActivity implements
        KeyboardHelper.CallBackForKeyboardEnter,
        View.OnClickListener {
    /**
     * One help button per decimal digit, so indexes 0 to 9 of the state array are the digits
     * themselves.
     */
    protected static final int NUM_OF_DIGITS = 10;
    /**
     * The three marks a help button can carry in the state array; a subclass cycles them NULL,
     * OVAL, CROSS, then back to NULL.
     */
    protected static final int NULL_STATE = 0;
    protected static final int CROSS_STATE = 1;
    protected static final int OVAL_STATE = 2;
    /**
     * The digit index is appended to form the resource id name, for example
     * "activity_game_help_number_7".
     */
    private static final String NAME_OF_HELP_KEYBOARD = "activity_game_help_number_";
    /**
     * Time in milliseconds before a shown message is hidden or the next one in a sequence appears.
     */
    private static final int DELAY_FOR_DIALOG = 3000;
    private KeyboardView mKeyboardView;
    /**
     * Created during construction on the main thread, so its posts run there.
     */
    private Handler mDialogHandler = new Handler();
    private RelativeLayout mParentRelativeLayout;
    private EditText mGuessNumberEditText;
    /**
     * Position of the next string in a sequence dialog; it is shared with mShowDialogRunnable and
     * reset to 0 on each call.
     */
    private int mIndexOfString = 0;
    /**
     * Kept in a field so the runnable can repost itself and the tap listener can remove it.
     */
    Runnable mShowDialogRunnable;
    MediaPlayer mButtonSound;
    /**
     * Screen opened after the ad; when it is null, the activity only finishes.
     */
    Intent mNewGameIntent;
    InterstitialAd mInterstitialAd;

    public void setIntentForAdvertisement(Intent intent) {
        mNewGameIntent = intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        createAdvertisementGoogleAdds();
        SingletonSharedPreferences singletonSharedPreferences = SingletonSharedPreferences.get(this);
        float volumeOfSound = singletonSharedPreferences.getVolumeOfSound();
        mButtonSound = MediaPlayer.create(this, R.raw.sound_4);
        mButtonSound.setVolume(volumeOfSound, volumeOfSound);
        // Must follow creation of mButtonSound, because the player is handed to KeyboardHelper.
        createKeyboard();

    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public EditText getGuessNumberEditText() {
        return mGuessNumberEditText;
    }


    private void createKeyboard() {
        mGuessNumberEditText = findViewById(R.id.activity_game_guess_number_edit_text);
        mGuessNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field still handles the touch itself, then the system soft keyboard is
                // hidden, so input comes only from the custom KeyboardView; returning true
                // consumes the event.
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        mParentRelativeLayout = findViewById(R.id.parent_layout_activity_game);
        Keyboard keyboard = new Keyboard(this, R.xml.keyboard_game);
        mKeyboardView = findViewById(R.id.activity_guess_keyboard);
        mKeyboardView.setKeyboard(keyboard);
        KeyboardHelper keyboardHelper = new KeyboardHelper(
                GameAbstractActivity.this,
                mKeyboardView,
                mGuessNumberEditText,
                mButtonSound);
        keyboardHelper.registerCallBack(this);
    }

    MediaPlayer getButtonSound() {
        return mButtonSound;
    }

    /**
     * Looks up each button by its composed name, makes this activity its click listener, and
     * returns a new array with every digit in NULL_STATE for the caller to keep.
     */
    protected int[] createHelpKeyboard() {
        int[] stateOfHelpButtons = new int[NUM_OF_DIGITS];
        int id;
        for (int i = 0; i < NUM_OF_DIGITS; i++) {

            String buttonName = NAME_OF_HELP_KEYBOARD + i;
            id = getResources().getIdentifier(
                    buttonName, "id", getPackageName());
            Button buttonNum = findViewById(id);
            buttonNum.setOnClickListener(this);

            stateOfHelpButtons[i] = NULL_STATE;
        }
        return stateOfHelpButtons;
    }


    /**
     * Shows one message over the keyboard for DELAY_FOR_DIALOG milliseconds, then hides it and
     * restores the keyboard.
     */
    protected void showGameDialog(String stringForTextView, TextView textView) {
        textView.setText(stringForTextView);
        textView.setVisibility(View.VISIBLE);
        mKeyboardView.setVisibility(View.INVISIBLE);
        Runnable hideDialog = new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.INVISIBLE);
                mKeyboardView.setVisibility(View.VISIBLE);
            }
        };
        mDialogHandler.postDelayed(hideDialog, DELAY_FOR_DIALOG);
        mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the pending hide before posting it makes a tap end the message at once,
                // without a second timed run.
                mDialogHandler.removeCallbacks(hideDialog);
                mDialogHandler.post(hideDialog);
            }
        });
    }

    /**
     * Plays the strings in order and alternates the views: even indexes go to textViewFirst and
     * odd indexes to textViewSecond. Each step waits DELAY_FOR_DIALOG, and a tap on the parent
     * layout advances it at once. With two strings, the first view shows string 0, three seconds
     * later the second view shows string 1, and three seconds after that the end branch runs.
     */
    protected void showGameDialog(final String[] stringsForTextView,
                                  final TextView textViewFirst,
                                  final TextView textViewSecond,
                                  final StatusesOfGameEnum statusOfGame,
                                  final int numSteps) {
        mIndexOfString = 0;
        mShowDialogRunnable = new Runnable() {
            public void run() {
                // An empty array reaches the end branch on the first run.
                if (!(stringsForTextView.length == mIndexOfString)) {
                    mKeyboardView.setVisibility(View.INVISIBLE);
                    TextView textView;
                    if (mIndexOfString % 2 == 0) {
                        textView = textViewFirst;
                        textViewSecond.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.VISIBLE);

                    } else {
                        textView = textViewSecond;
                        textViewFirst.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }
                    // The text is rendered as HTML, so newlines become <br>.
                    WorkWithString.setHtmlText(textView,
                            stringsForTextView[mIndexOfString].replace("\n", "<br>"));
                    mIndexOfString += 1;
                    // The runnable schedules itself until every string has been shown.
                    mDialogHandler.postDelayed(mShowDialogRunnable, DELAY_FOR_DIALOG);
                } else {
                    // End of the sequence: the tap listener is removed. A non-null status ends the
                    // game; otherwise the keyboard returns for the next move.
                    textViewSecond.setVisibility(View.INVISIBLE);
                    textViewFirst.setVisibility(View.INVISIBLE);
                    mParentRelativeLayout.setOnClickListener(null);
                    if (statusOfGame != null) {
                        finishGame(statusOfGame, numSteps);
                    } else {
                        mKeyboardView.setVisibility(View.VISIBLE);
                    }

                }
            }
        };
        mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the queued step first makes a tap advance exactly one message, instead
                // of also leaving the timed step to fire and skip one.
                mDialogHandler.removeCallbacks(mShowDialogRunnable);
                mDialogHandler.post(mShowDialogRunnable);
            }
        });
        mDialogHandler.post(mShowDialogRunnable);
    }

    /**
     * Saves the result, then shows an end dialog that back or outside taps cannot cancel. If the
     * dialog is cancelled, the keyboard is replaced by a navigation panel with menu and replay
     * buttons.
     */
    protected void finishGame(StatusesOfGameEnum statusOfGame, int numSteps) {
        SingletonSharedPreferences singletonSharedPreferences =
                SingletonSharedPreferences.get(getApplicationContext());
        singletonSharedPreferences.saveStatistics(statusOfGame, numSteps);
        DialogEndGame dialogEndGame = new DialogEndGame(this, statusOfGame, mButtonSound);
        dialogEndGame.setCancelable(false);
        dialogEndGame.show();
        dialogEndGame.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LinearLayout panelWithButton = findViewById(R.id.panel_with_navigation_buttons_activity_game);
                getKeyboardView().setVisibility(View.INVISIBLE);
                panelWithButton.setVisibility(View.VISIBLE);
                Button toMenuButton = findViewById(R.id.menu_button_activity_game);
                toMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mButtonSound.seekTo(0);
                        mButtonSound.start();
                        startActivity(MenuActivity.newIntent(getBaseContext()));
                    }
                });
                Button replayButton = findViewById(R.id.replay_button_activity_game);
                replayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mButtonSound.seekTo(0);
                        mButtonSound.start();
                        // For PITY and WELL_DONE, replay leads to the training screen; for other
                        // statuses, the intent given to setIntentForAdvertisement is kept.
                        if (statusOfGame == StatusesOfGameEnum.PITY || statusOfGame == StatusesOfGameEnum.WELL_DONE) {
                            mNewGameIntent = TrainActivity.newIntent(getBaseContext(), R.id.choose_type_training_button);
                        }
                        startAdvertisementGoogleAdds();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages and the end of the game they lead to are dropped with the screen.
        mDialogHandler.removeCallbacksAndMessages(null);
        // Subclasses and KeyboardHelper hold this same player, so releasing it here ends it for
        // all of them.
        mButtonSound.stop();
        mButtonSound.release();
        mButtonSound = null;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The outcome arrives through the listener set in createAdvertisementGoogleAdds.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If an ad is ready, it is shown and navigation waits for onAdClosed. Otherwise the activity
     * finishes at once and opens mNewGameIntent when it is set.
     */
    protected void startAdvertisementGoogleAdds() {
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if(mNewGameIntent != null) {
            finish();
            startActivity(mNewGameIntent);
        } else {
            finish();
        }
    }

    /**
     * Creates the ad, attaches a listener and starts the first load during onCreate. Closing the
     * ad preloads another and then performs the same navigation as the fallback in
     * startAdvertisementGoogleAdds.
     */
    private void createAdvertisementGoogleAdds() {
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.id_of_advertisement));

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if(mNewGameIntent != null) {
                    finish();
                    startActivity(mNewGameIntent);
                } else {
                    finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };
        mInterstitialAd.setAdListener(adListener);
        requestNewInterstitial();

    }


}
