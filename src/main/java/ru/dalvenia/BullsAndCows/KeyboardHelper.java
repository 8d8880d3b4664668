/*
 * Turns key events from a KeyboardView into edits of an EditText, with a sound on each key. The
 * input is kept at no more than mMaxLengthOfNumber digits, and no digit may appear twice. Enter
 * calls the registered callback only when the length is exactly the maximum. In every other case a
 * centered toast is shown.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {

    EditText mEditText;
    /**
     * primaryCode values handled in onKey: Enter, clear all and delete one character.
     */
    private static final int KEY_OF_ENTER_KEYBOARD = 100;
    private static final int KEY_OF_CLEAR_ALL_KEYBOARD = -10;
    private static final int KEY_OF_DELETE_ONE_SYMBOL_KEYBOARD = -1;
    private Context mContext;
    /**
     * Defaults to 4 and can be changed with setMaxLengthOfNumber; it is used both as the insert
     * limit and as the required length for Enter.
     */
    private int mMaxLengthOfNumber = 4;
    MediaPlayer mButtonSound;

    KeyboardHelper(Context context, KeyboardView keyboardView, EditText editText, MediaPlayer buttonSound) {

        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        mEditText = editText;
        mContext = context;
        mButtonSound = buttonSound;

    }

    interface CallBackForKeyboardEnter {
        void callBackFromKeyBoard();
    }

    /**
     * Must be set through registerCallBack before a full-length Enter arrives, because onKey calls
     * it without checking.
     */
    CallBackForKeyboardEnter mCallBackForKeyboardEnter;

    void registerCallBack(CallBackForKeyboardEnter callBackForKeyboardEnter) {

        mCallBackForKeyboardEnter = callBackForKeyboardEnter;

    }

    public void setMaxLengthOfNumber(int maxLengthOfNumber) {
        mMaxLengthOfNumber = maxLengthOfNumber;
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        mButtonSound.seekTo(0);
        mButtonSound.start();

        switch (primaryCode) {

            case KEY_OF_ENTER_KEYBOARD:
                String stringInEditText = mEditText.getText().toString();
                // Enter with, say, "123" while the maximum is 4 shows the digit-count toast and
                // stops; only "1234" reaches the callback.
                if (stringInEditText.length() != mMaxLengthOfNumber) {

                    Toast toast = Toast.makeText(mContext, mContext.getString(R.string.error_num_digits), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;

                }
                mCallBackForKeyboardEnter.callBackFromKeyBoard();
                break;

            case KEY_OF_CLEAR_ALL_KEYBOARD:
                mEditText.setText("");
                break;

            case KEY_OF_DELETE_ONE_SYMBOL_KEYBOARD:
                stringInEditText = mEditText.getText().toString();
                int currentPosition = mEditText.getSelectionStart();
                if(currentPosition != 0) {
                    // Removes the character before the cursor: "1234" with the cursor at 2 becomes
                    // "1" + "34" = "134", and the cursor moves to 1. At position 0 there is
                    // nothing to remove.
                    stringInEditText = stringInEditText.substring(0, currentPosition - 1) + stringInEditText.substring(currentPosition);
                    mEditText.setText(stringInEditText);
                    mEditText.setSelection(currentPosition - 1);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onText(CharSequence text) {

        mButtonSound.seekTo(0);
        mButtonSound.start();

        String stringInEditText = mEditText.getText().toString();

        // The length check comes first, so a full field gives the four-digits toast even when the
        // digit is a repeat.
        if (stringInEditText.length() == mMaxLengthOfNumber) {

            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.error_four_digits), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else if (stringInEditText.contains(text)){

            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.error_repeat_digit), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }else {

            int currentPosition = mEditText.getSelectionStart();
            // Inserts at the cursor: "12" with the cursor at 1 plus "5" gives "152", and the
            // cursor moves to 2, after the new digit.
            stringInEditText = stringInEditText.substring(0, currentPosition) + text + stringInEditText.substring(currentPosition);
            mEditText.setText(stringInEditText);
            mEditText.setSelection(currentPosition + 1);

        }
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
