package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Экран игры по Bluetooth. Игра по Bluetooth пока не предлагается (кнопка выбора игры показывает
 * function_will_add), поэтому здесь только то, что называет GuessingActivity.
 */
public class GameBluetoothActivity extends AppCompatActivity {
    private static final String EXTRAS_MEN_NUMBER = "men_number";
    private static final String LEVEL_OF_DIFFICULTY = "level_of_difficulty";

    public static Intent newIntent(Context context, String menNumber, int idOfLevel) {
        Intent intent = new Intent(context, GameBluetoothActivity.class);
        intent.putExtra(LEVEL_OF_DIFFICULTY, idOfLevel);
        intent.putExtra(EXTRAS_MEN_NUMBER, menNumber);
        return intent;
    }
}
