/*
 * Drives TrainActivity through its keyboard listener with the computer's number fixed to 0456. One
 * test opens training from the menu chooser, waits out the intro, wins with the first guess and
 * gets the WELL_DONE end dialog. The other misses ten times, reaches PITY, sees the number
 * revealed and replays into a new training. Both confirm that the statistics stay at zero.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Тренировка: игрок угадывает число компьютера не больше чем за 10 ходов; статистика не меняется.
 */
public class TrainTest extends PhoneTestBase {

    /** Тренировка, в которой компьютер загадал 0456. */
    private static TrainActivity startTraining(Intent intent) {
        // setup() has already run onCreate, so any number chosen there is overwritten; the number
        // and its digit array are set together so that they match.
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();
        train.mGuessedAINumber = 456;
        train.mAIDigits = new int[]{0, 4, 5, 6};
        return train;
    }

    private static void assertStatisticsUntouched() {
        // Wins, losses and the shortest game remain 0 after any training result.
        assertEquals(0, preferences().getNumWins());
        assertEquals(0, preferences().getNumLoses());
        assertEquals(0, preferences().getShortestParty());
    }

    @Test
    public void trainingFromChooserShowsIntroAndEndsWellDone() throws Exception {
        MenuActivity menu = startChooser();
        menu.findViewById(R.id.choose_type_training_button).performClick();
        // Robolectric records the intent without launching it; it is then passed to buildActivity.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), intent.getComponent().getClassName());

        TrainActivity train = startTraining(intent);
        idle();
        TextView first = train.findViewById(R.id.text_for_cow_dialog_activity_game);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(train.getString(R.string.AimTrainFirstDialog), first.getText().toString());
        // The clock moves 6000 ms in two steps before the keyboard is expected to be visible.
        idleFor(3000);
        idleFor(3000);
        assertEquals(View.VISIBLE, train.findViewById(R.id.activity_guess_keyboard).getVisibility());

        // 0456 is the computer's number, so the first move wins and the number is revealed.
        enter(keyboard(train, R.id.activity_guess_keyboard), "0456");
        assertEquals(StatusesOfGameEnum.WELL_DONE, train.mStatusOfGame);
        assertEquals(String.format(train.getString(R.string.opponent_number), "0456"),
                textOf(train, R.id.guess_ai_number_activity_game));
        idle();
        // The end dialog is checked after 3000 ms, which is longer than the 1000 ms each sound
        // lasts.
        idleFor(3000);
        GameTest.endDialog(StatusesOfGameEnum.WELL_DONE, R.drawable.well_done, R.raw.winsound);
        assertStatisticsUntouched();
    }

    @Test
    public void tenMissesEndInPityAndReplayStartsNewTraining() throws Exception {
        preferences().savePreferences(0.5f, 1f, true);
        TrainActivity train = startTraining(
                TrainActivity.newIntent(RuntimeEnvironment.getApplication(), R.id.choose_type_training_button));
        KeyboardView.OnKeyboardActionListener keys = keyboard(train, R.id.activity_guess_keyboard);
        // Against 0456, guess 1234 shares only the 4 (wrong position), giving 1 cow and 0 bulls;
        // guess 5678 shares 5 and 6, both misplaced, giving 2 cows.
        enter(keys, "1234");
        enter(keys, "5678");
        // After two moves the first is shown in the player-moves view and the second in the
        // opponent-moves view, with cows written before bulls.
        assertEquals("\n1234 1 К 0 Б", textOf(train, R.id.title_player_moves_game_activity));
        assertEquals("\n5678 2 К 0 Б", textOf(train, R.id.title_opponent_moves_game_activity));
        // Moves 3 to 9 also miss, so after nine moves the game still has no status.
        for (int step = 3; step <= 9; step++) {
            enter(keys, "1234");
        }
        assertNull(train.mStatusOfGame);
        // The tenth miss ends the game in PITY, and the number is revealed.
        enter(keys, "1234");
        assertEquals(StatusesOfGameEnum.PITY, train.mStatusOfGame);
        assertEquals(String.format(train.getString(R.string.opponent_number), "0456"),
                textOf(train, R.id.guess_ai_number_activity_game));
        assertStatisticsUntouched();

        DialogEndGame dialog = GameTest.endDialog(StatusesOfGameEnum.PITY, R.drawable.pity, R.raw.losesound);
        // Replay finishes this activity and starts a new TrainActivity.
        dialog.findViewById(R.id.replay_button_dialog_end).performClick();
        assertTrue(train.isFinishing());
        Intent replay = shadowOf(train).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), replay.getComponent().getClassName());
    }
}
