/*
 * Plays games against the computer through the real activities. A level is chosen in the menu and
 * a number typed in GuessingActivity, which starts GameActivity. The other tests start
 * GameActivity directly with the player number 0123, a fixed secret 0456 and a forced first
 * computer guess. Moves are typed on the on-screen keyboard. The tests follow the messages shown
 * after a move, the help buttons that recolour digits, and the end of the game: statistics in
 * preferences, achievements and DialogEndGame.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Игра с компьютером, как её собирает игра: ввод числа в GuessingActivity, ходы в GameActivity,
 * сообщения, кнопки-подсказки и конец игры с DialogEndGame.
 */
public class GameTest extends PhoneTestBase {

    /**
     * Kept in a field so a test can drive the activity's lifecycle after the game starts, as
     * leavingDuringMessagesEndsNoGame does.
     */
    private ActivityController<GameActivity> mGameController;

    private static int backgroundOf(View view) {
        // Returns 0 when the view has no background, otherwise the drawable resource it was
        // created from.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Игра с числом игрока 0123; компьютер загадал 0456, а первым ходом назовёт aiFirstStep. */
    private GameActivity startGame(int level, int aiFirstStep) {
        Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(), "0123", level);
        mGameController = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity game = mGameController.get();
        // The number and its digit array are overwritten together so both describe the same
        // secret, 0456.
        game.mGuessedAINumber = 456;
        game.mAIDigits = new int[]{0, 4, 5, 6};
        // A single candidate makes aiFirstStep the computer's first guess.
        game.mAI.arrayWithNumbers = new ArrayList<>(List.of(aiFirstStep));
        return game;
    }

    private static void signIn() {
        // Hands the sign-in API a result that carries an account. Tests that check achievements
        // call this before playing.
        Auth.GoogleSignInApi.getSignInResultFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount()));
    }

    private static Intent achievements(Activity activity) {
        // The returned intent's extras list the unlocked achievement ids and the achievements that
        // received steps.
        return Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .getAchievementsIntent().getResult();
    }

    /** Диалог конца игры: картинка и звук по результату. */
    static DialogEndGame endDialog(StatusesOfGameEnum status, int image, int sound) {
        DialogEndGame dialog = (DialogEndGame) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(status, dialog.mStatusOfGame);
        assertEquals(image, imageOf(dialog.findViewById(R.id.status_of_dialog_end)));
        // The end-game sound must match the result and already be playing when the dialog shows.
        assertEquals(sound, shadowOf(dialog.mEndGameSoundPlayer).getSourceResId());
        assertTrue(dialog.mEndGameSoundPlayer.isPlaying());
        return dialog;
    }

    @Test
    public void numberEntryStartsGameAtChosenLevel() throws Exception {
        MenuActivity menu = startChooser();
        Intent guessing = null;
        for (int level : new int[]{R.id.choose_type_easy_button, R.id.choose_type_normal_button,
                R.id.choose_type_hard_button}) {
            // Each level button opens GuessingActivity carrying that level's id. The loop leaves
            // the hard-level intent in guessing, and the level check on the started game relies on
            // it.
            menu.findViewById(level).performClick();
            guessing = shadowOf(menu).getNextStartedActivity();
            assertEquals(GuessingActivity.class.getName(), guessing.getComponent().getClassName());
            assertEquals(level, guessing.getIntExtra("level_of_difficulty", 0));
        }

        GuessingActivity activity = Robolectric.buildActivity(GuessingActivity.class, guessing).setup().get();
        KeyboardView.OnKeyboardActionListener keys = keyboard(activity, R.id.activity_guess_keyboard);
        EditText number = activity.findViewById(R.id.activity_guess_number);
        // Digits go in at the cursor. With "13" and the cursor at 1, typing "2" gives "123" and
        // moves the cursor to 2, just past the new digit.
        keys.onText("1");
        keys.onText("3");
        number.setSelection(1);
        keys.onText("2");
        assertEquals("123", number.getText().toString());
        assertEquals(2, number.getSelectionStart());
        // A digit already in the number is refused with a toast.
        keys.onText("2");
        assertEquals(activity.getString(R.string.error_repeat_digit), ShadowToast.getTextOfLatestToast());
        // Enter with fewer than four digits only shows a toast. The text stays and no activity
        // starts.
        keys.onKey(KEY_ENTER, null);
        assertEquals(activity.getString(R.string.error_num_digits), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("123", number.getText().toString());
        number.setSelection(0);
        // Delete with the cursor at 0 has nothing before it to remove, so "0" typed at the end
        // then gives "1230".
        keys.onKey(KEY_DELETE, null);
        number.setSelection(3);
        keys.onText("0");
        keys.onText("5");
        // A fifth digit is refused.
        assertEquals(activity.getString(R.string.error_four_digits), ShadowToast.getTextOfLatestToast());
        assertEquals("1230", number.getText().toString());
        number.setSelection(2);
        // Delete removes the character before the cursor. At position 2 of "1230" that is "2",
        // leaving "130".
        keys.onKey(KEY_DELETE, null);
        assertEquals("130", number.getText().toString());
        keys.onKey(KEY_CLEAR, null);
        assertEquals("", number.getText().toString());

        enter(keys, "0123");
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The number travels as a string, so the leading zero of "0123" survives. The input field
        // is cleared once the game starts.
        assertEquals("0123", game.getStringExtra("men_number"));
        assertEquals(R.id.choose_type_hard_button, game.getIntExtra("level_of_difficulty", 0));
        assertEquals("", number.getText().toString());
    }

    @Test
    public void guessIsScoredComputerAnswersAndMessagesRun() throws Exception {
        // The first guess is traced against the secret 0456. The player's 5467 has 4 in place, and
        // 5 and 6 present elsewhere, giving 1 bull and 2 cows (К is cows, Б is bulls). The
        // computer's 3210 has all of 0123's digits, none in place, giving 4 cows.
        GameActivity game = startGame(R.id.choose_type_normal_button, 3210);
        assertEquals(game.getString(R.string.your_number) + "\n0123", textOf(game, R.id.guess_number_activity_game));
        enter(keyboard(game, R.id.activity_guess_keyboard), "5467");
        assertEquals("\n5467 2 К 1 Б", textOf(game, R.id.player_steps_game_activity));
        assertEquals("\n3210 4 К 0 Б", textOf(game, R.id.ai_steps_game_activity));

        idle();
        TextView first = game.findViewById(R.id.text_for_cow_dialog_activity_game);
        TextView second = game.findViewById(R.id.text_for_bull_dialog_activity_game);
        View keyboard = game.findViewById(R.id.activity_guess_keyboard);
        // With messages on, the player's result shows first and the keyboard is hidden.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        assertEquals(String.format(game.getString(R.string.dialog_men), "5467", "2", "1"), first.getText().toString());
        // A tap on the layout switches to the computer's result. That message hides after 3
        // seconds, the keyboard returns, and the status stays null because nobody has guessed yet.
        game.findViewById(R.id.parent_layout_activity_game).performClick();
        idle();
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(String.format(game.getString(R.string.dialog_ai), "3210", "4", "0"), second.getText().toString());
        idleFor(3000);
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertNull(game.mStatusOfGame);
    }

    @Test
    public void checkBoxTurnsMessagesOff() throws Exception {
        // The third argument is the settings checkbox. With it set, no messages follow a move and
        // the keyboard stays visible.
        preferences().savePreferences(0.5f, 1f, true);
        GameActivity game = startGame(R.id.choose_type_easy_button, 3210);
        enter(keyboard(game, R.id.activity_guess_keyboard), "5467");
        idle();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.text_for_cow_dialog_activity_game).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.activity_guess_keyboard).getVisibility());
    }

    @Test
    public void helpButtonsCycleAndRecolourGuesses() throws Exception {
        GameActivity game = startGame(R.id.choose_type_hard_button, 3210);
        KeyboardView.OnKeyboardActionListener keys = keyboard(game, R.id.activity_guess_keyboard);
        enter(keys, "5467");
        String plain = game.mStringWithAllPlayerMoves;
        View five = game.findViewById(R.id.activity_game_help_number_5);
        // Each click on a help digit cycles its mark. The mark goes oval (green digit), crest (red
        // digit), then none, which restores the plain text. Only the guess digits in the moves
        // string are recoloured.
        five.performClick();
        assertEquals(R.drawable.oval, backgroundOf(five));
        assertEquals("<br><font color=\"green\">5</font>467 2 К 1 Б", game.mStringWithAllPlayerMoves);
        five.performClick();
        assertEquals(R.drawable.crest, backgroundOf(five));
        assertEquals("<br><font color=\"red\">5</font>467 2 К 1 Б", game.mStringWithAllPlayerMoves);
        five.performClick();
        assertEquals(0, backgroundOf(five));
        assertEquals(plain, game.mStringWithAllPlayerMoves);

        // Счёт коров и быков не красится, даже если это та же цифра
        game.findViewById(R.id.activity_game_help_number_2).performClick();
        assertEquals(plain, game.mStringWithAllPlayerMoves);
        // Новый ход красится по уже отмеченным цифрам
        game.findViewById(R.id.activity_game_help_number_7).performClick();
        game.mAI.arrayWithNumbers = new ArrayList<>(List.of(1032));
        enter(keys, "7890");
        assertTrue(game.mStringWithAllPlayerMoves.endsWith("<br><font color=\"green\">7</font>890 1 К 0 Б"));
    }

    @Test
    public void winShowsNumberSavesStatisticsAndAchievements() throws Exception {
        preferences().savePreferences(0.5f, 1f, true);
        signIn();
        // The player guesses 0456 on the first move, while the computer's 9876 shares nothing with
        // 0123, so the player wins at step 1. That counts as one win, a shortest game of 1 and a
        // streak of 1. It unlocks the lucky and alf achievements and adds steps to bullmedallist.
        GameActivity game = startGame(R.id.choose_type_hard_button, 9876);
        enter(keyboard(game, R.id.activity_guess_keyboard), "0456");
        assertEquals(StatusesOfGameEnum.WIN, game.mStatusOfGame);
        assertEquals(View.VISIBLE, game.findViewById(R.id.guess_ai_number_activity_game).getVisibility());
        assertEquals(String.format(game.getString(R.string.opponent_number), "0456"),
                textOf(game, R.id.guess_ai_number_activity_game));
        assertEquals(1, preferences().getNumWins());
        assertEquals(1, preferences().getShortestParty());
        assertEquals(1, preferences().getWinsConsecutive());
        List<String> unlocked = achievements(game).getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED);
        assertTrue(unlocked.contains(game.getString(R.string.achievement_lucky)));
        assertTrue(unlocked.contains(game.getString(R.string.achievement_alf)));
        HashMap<?, ?> steps = (HashMap<?, ?>) achievements(game).getSerializableExtra(AchievementsClient.EXTRA_STEPS);
        assertTrue(steps.containsKey(game.getString(R.string.achievement_bullmedallist)));

        DialogEndGame dialog = endDialog(StatusesOfGameEnum.WIN, R.drawable.win, R.raw.winsound);
        // Closing the dialog leaves the finished board visible: the navigation panel replaces the
        // keyboard.
        dialog.findViewById(R.id.cancel_button_dialog_end).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, game.findViewById(R.id.panel_with_navigation_buttons_activity_game).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.activity_guess_keyboard).getVisibility());
        game.findViewById(R.id.menu_button_activity_game).performClick();
        Intent menu = shadowOf(game).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu is reached with CLEAR_TOP rather than as a new screen on top of the game.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Ещё раз возвращает к вводу числа: экран игры закрывается
        game.findViewById(R.id.replay_button_activity_game).performClick();
        // Replay finishes the game screen without starting anything, so the earlier number-entry
        // screen comes back.
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void loseAfterMessagesEndsStreak() throws Exception {
        preferences().addConsecutiveWin();
        signIn();
        // The computer's first guess 123 is the player's number while 5467 misses, so the game is
        // lost at once.
        GameActivity game = startGame(R.id.choose_type_easy_button, 123);
        enter(keyboard(game, R.id.activity_guess_keyboard), "5467");
        assertEquals(StatusesOfGameEnum.LOSE, game.mStatusOfGame);
        // With messages on, no dialog yet. Without any tap, the idle and two 3-second waits carry
        // the game past both messages. Only then are the loss and the broken streak (1 to 0) saved
        // and the dialog shown.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        idleFor(3000);
        idleFor(3000);
        assertEquals(1, preferences().getNumLoses());
        assertEquals(0, preferences().getWinsConsecutive());
        assertTrue(achievements(game).getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED)
                .contains(game.getString(R.string.achievement_loser)));
        DialogEndGame dialog = endDialog(StatusesOfGameEnum.LOSE, R.drawable.lost, R.raw.losesound);
        dialog.findViewById(R.id.menu_button_dialog_end).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothGuessingInOneRoundIsDraw() throws Exception {
        preferences().savePreferences(0.5f, 1f, true);
        preferences().addConsecutiveWin();
        // Both sides guess right in the same round: a draw. It is counted, and the streak of 1 is
        // left as it was.
        GameActivity game = startGame(R.id.choose_type_normal_button, 123);
        enter(keyboard(game, R.id.activity_guess_keyboard), "0456");
        assertEquals(StatusesOfGameEnum.DRAW, game.mStatusOfGame);
        assertEquals(1, preferences().getNumDraws());
        assertEquals(1, preferences().getWinsConsecutive());
        DialogEndGame dialog = endDialog(StatusesOfGameEnum.DRAW, R.drawable.draw, R.raw.standoffsound);
        dialog.findViewById(R.id.replay_button_dialog_end).performClick();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void leavingDuringMessagesEndsNoGame() throws Exception {
        GameActivity game = startGame(R.id.choose_type_easy_button, 123);
        enter(keyboard(game, R.id.activity_guess_keyboard), "5467");
        assertEquals(StatusesOfGameEnum.LOSE, game.mStatusOfGame);
        // Destroying the screen while messages are still showing means the loss, though already
        // set as the status, is never saved and no dialog appears.
        mGameController.pause().stop().destroy();
        idleFor(6000);
        assertEquals(0, preferences().getNumLoses());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
