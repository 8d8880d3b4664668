/*
 * Screen where the player types a secret number on an in-app keyboard and then moves on to a game.
 * KeyboardHelper checks the input and calls back into callBackFromKeyBoard on Enter. That method
 * sends the number and the level id from the launch intent to either the Bluetooth game or the
 * local game. The back button and the keyboard share one MediaPlayer, which this activity creates
 * and releases.
 */
package ru.dalvenia.BullsAndCows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

public class GuessingActivity extends Activity implements KeyboardHelper.CallBackForKeyboardEnter {

    /**
     * Extra key that newIntent writes the level id under and callBackFromKeyBoard reads back.
     */
    private static final String LEVEL_OF_DIFFICULTY = "level_of_difficulty";
    EditText mGuessNumberEditText;
    MediaPlayer mButtonSound;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same player is used by KeyboardHelper, so releasing it here ends button sounds for
        // both.
        mButtonSound.stop();
        mButtonSound.release();
        mButtonSound = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Input comes only from the KeyboardView, so the system keyboard is kept hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_guessing);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SingletonSharedPreferences singletonSharedPreferences = SingletonSharedPreferences.get(this);
        float volumeOfSound = singletonSharedPreferences.getVolumeOfSound();
        mButtonSound =  MediaPlayer.create(GuessingActivity.this, R.raw.sound_4);
        mButtonSound.setVolume(volumeOfSound, volumeOfSound);

        mGuessNumberEditText = findViewById(R.id.activity_guess_number);

        mGuessNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Passing the event on lets the view still move the cursor, hiding the system
                // keyboard stops it from appearing, and returning true consumes the touch.
                view.onTouchEvent(motionEvent);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                return true;

            }
        });

        ImageView backButton = findViewById(R.id.activity_guess_back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuessingActivity.this.onBackPressed();
                mButtonSound.seekTo(0);
                mButtonSound.start();
            }
        });


        Keyboard keyboard = new Keyboard(this, R.xml.keyboard_guess);
        KeyboardView keyboardView = findViewById(R.id.activity_guess_keyboard);
        keyboardView.setKeyboard(keyboard);
        // The helper becomes the KeyboardView's listener and edits mGuessNumberEditText directly;
        // registering this activity routes a valid Enter to callBackFromKeyBoard.
        KeyboardHelper keyboardHelper = new KeyboardHelper(this, keyboardView, mGuessNumberEditText, mButtonSound);
        keyboardHelper.registerCallBack(this);

    }

    /**
     * idOfLevel is compared with R.id values later, so callers pass one; either of the two
     * Bluetooth menu ids selects the Bluetooth game.
     */
    public static Intent newIntent(Context context, int idOfLevel) {

        Intent intent = new Intent(context, GuessingActivity.class);
        intent.putExtra(LEVEL_OF_DIFFICULTY, idOfLevel);

        return intent;

    }

    @Override
    public void callBackFromKeyBoard() {

        String guessedNumber = mGuessNumberEditText.getText().toString();
        // The field is emptied, so on coming back to this screen the entry starts blank.
        mGuessNumberEditText.setText("");

        // A missing extra gives 0, which matches neither Bluetooth id and so leads to
        // GameActivity.
        int levelOfDifficulty = getIntent().getIntExtra(LEVEL_OF_DIFFICULTY, 0);

        if (levelOfDifficulty == R.id.join_bluetooth_game_menu ||
                levelOfDifficulty == R.id.create_bluetooth_game_menu) {

            startActivity(GameBluetoothActivity.newIntent(this, guessedNumber, levelOfDifficulty));

        } else {
            startActivity(GameActivity.newIntent(this, guessedNumber, levelOfDifficulty));
        }

    }
}
