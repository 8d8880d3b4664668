/*
 * Drives the menu side of the app: the splash screen, background music, button sounds, the
 * settings dialog, Google sign-in and sign-out, achievements, and the game-type chooser. Volumes
 * and flags are seeded or checked directly in the "preferences" shared-preferences file. Sign-in
 * and achievement screens are checked as activities started for a result. Sign-in results are fed
 * back through receiveResult.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Меню, как его собирает MenuActivity: заставка, музыка, настройки, вход в Google, достижения,
 * выбор игры.
 */
public class MenuTest extends PhoneTestBase {

    /**
     * The request code the menu is expected to use when it starts sign-in.
     */
    private static final int SIGN_IN_CODE = 1001;

    private static MenuActivity startMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Idling runs work the menu posts on start, such as the automatic sign-in request that
        // several tests read.
        idle();
        return menu;
    }

    private static SharedPreferences storage() {
        // The file the app writes settings to, under the keys volume_music, volume_sound and
        // dialog_show.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherPlaysCowThenOpensMenu() {
        // The splash sound must take its volume from volume_sound, and nothing may start until the
        // sound has run its length.
        storage().edit().putFloat("volume_sound", 0.4f).commit();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(R.raw.cow, shadowOf(splash.mCowSoundPlayer).getSourceResId());
        assertEquals(0.4f, shadowOf(splash.mCowSoundPlayer).getLeftVolume(), 0);
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleFor(SOUND_LENGTH + 1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // After the sound, the splash screen starts the menu and finishes itself. The menu opens
        // on the main-menu fragment.
        assertTrue(splash.isFinishing());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertTrue(menu.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment_menu) instanceof MainMenuFragment);
    }

    @Test
    public void musicLoopsAndEveryButtonClicks() {
        storage().edit().putFloat("volume_music", 0.2f).commit();
        MenuActivity menu = startMenu();
        assertTrue(menu.mMusicMediaPlayer.isLooping());
        assertTrue(menu.mMusicMediaPlayer.isPlaying());
        assertEquals(R.raw.music, shadowOf(menu.mMusicMediaPlayer).getSourceResId());
        assertEquals(0.2f, shadowOf(menu.mMusicMediaPlayer).getLeftVolume(), 0);

        // Button sounds sound_0 to sound_3 sit in list order. The test only needs one of them
        // playing after a click, so it does not depend on which one the click picks.
        menu.findViewById(R.id.main_menu_rules_button).performClick();
        boolean clicked = false;
        for (int i = 0; i < 4; i++) {
            MediaPlayer sound = menu.mSoundOfButtons.get(i);
            assertEquals(menu.getResources().getIdentifier("sound_" + i, "raw", menu.getPackageName()),
                    shadowOf(sound).getSourceResId());
            clicked |= sound.isPlaying();
        }
        assertTrue(clicked);
    }

    @Test
    public void settingsPreviewAndAccept() {
        MenuActivity menu = startMenu();
        menu.findViewById(R.id.pref_button_activity_menu).performClick();
        PrefDialog dialog = (PrefDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.music_seek_bar_pref)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.sound_seek_bar_pref)).setProgress(70);
        assertEquals(0.3f, shadowOf(menu.mMusicMediaPlayer).getLeftVolume(), 1e-6);
        for (MediaPlayer sound : menu.mSoundOfButtons) {
            assertEquals(0.7f, shadowOf(sound).getLeftVolume(), 1e-6);
        }
        dialog.findViewById(R.id.dialog_show_checkbox_pref).performClick();
        dialog.findViewById(R.id.accept_button_dialog_pref).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0.3f, storage().getFloat("volume_music", 0), 1e-6);
        assertEquals(0.7f, storage().getFloat("volume_sound", 0), 1e-6);
        assertTrue(storage().getBoolean("dialog_show", false));

        // The same dialog object is shown again, with the accepted values already on its bars and
        // checkbox.
        menu.findViewById(R.id.pref_button_activity_menu).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(30, ((SeekBar) dialog.findViewById(R.id.music_seek_bar_pref)).getProgress());
        assertEquals(70, ((SeekBar) dialog.findViewById(R.id.sound_seek_bar_pref)).getProgress());
        assertTrue(((CheckBox) dialog.findViewById(R.id.dialog_show_checkbox_pref)).isChecked());
    }

    @Test
    public void settingsCancelRevertsPlayersAndBars() {
        // Stored 0.5 and 0.9 correspond to bar positions 50 and 90.
        storage().edit().putFloat("volume_music", 0.5f).putFloat("volume_sound", 0.9f).commit();
        MenuActivity menu = startMenu();
        menu.findViewById(R.id.pref_button_activity_menu).performClick();
        PrefDialog dialog = (PrefDialog) ShadowDialog.getLatestDialog();
        SeekBar music = dialog.findViewById(R.id.music_seek_bar_pref);
        SeekBar sound = dialog.findViewById(R.id.sound_seek_bar_pref);
        music.setProgress(10);
        sound.setProgress(20);
        // Cancel resets the bars and player volumes to the stored values and writes nothing.
        dialog.findViewById(R.id.cancel_button_dialog_pref).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(50, music.getProgress());
        assertEquals(90, sound.getProgress());
        assertEquals(0.5f, shadowOf(menu.mMusicMediaPlayer).getLeftVolume(), 1e-6);
        assertEquals(0.9f, shadowOf(menu.mSoundOfButtons.get(3)).getLeftVolume(), 1e-6);
        assertEquals(0.5f, storage().getFloat("volume_music", 0), 1e-6);
        assertEquals(0.9f, storage().getFloat("volume_sound", 0), 1e-6);
    }

    @Test
    public void failedSignInAsksAndNoStopsSilentSignIn() {
        MenuActivity menu = startMenu();
        // The menu asks to sign in as soon as it starts.
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SIGN_IN_CODE, signIn.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        // A cancelled sign-in shows an alert with the sign-in error and sets the button icon to
        // sign_out.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.sign_in_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.drawable.sign_out, imageOf(menu.findViewById(R.id.sign_in_button_activity_menu)));
        // Answering no turns off isSignInNeed, so the next menu start does not ask. A tap on the
        // sign-in button still starts sign-in and turns the flag back on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(SingletonSharedPreferences.get(menu).isSignInNeed());

        MenuActivity nextStart = startMenu();
        assertNull(shadowOf(nextStart).getNextStartedActivityForResult());
        nextStart.findViewById(R.id.sign_in_button_activity_menu).performClick();
        assertEquals(SIGN_IN_CODE, shadowOf(nextStart).getNextStartedActivityForResult().requestCode);
        assertTrue(preferences().isSignInNeed());
    }

    @Test
    public void signInWithAccountThenTapSignsOut() {
        MenuActivity menu = startMenu();
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount());
        // An OK result carrying an account signs in without an alert and shows the sign_in icon.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        assertTrue(GoogleGamesUtils.isSignedIn(menu));
        assertEquals(R.drawable.sign_in, imageOf(menu.findViewById(R.id.sign_in_button_activity_menu)));
        assertNull(ShadowDialog.getLatestDialog());

        // When signed in, the same button signs out, shows sign_out, and clears isSignInNeed.
        menu.findViewById(R.id.sign_in_button_activity_menu).performClick();
        idle();
        assertFalse(GoogleGamesUtils.isSignedIn(menu));
        assertEquals(R.drawable.sign_out, imageOf(menu.findViewById(R.id.sign_in_button_activity_menu)));
        assertFalse(SingletonSharedPreferences.get(menu).isSignInNeed());
    }

    @Test
    public void achievementsNeedSignIn() {
        MenuActivity menu = startMenu();
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        // While signed out, achievements only show a centred connection-error toast. After sign-in
        // they start the achievements screen with RC_ACHIEVEMENT_UI.
        menu.findViewById(R.id.main_menu_achievements_button).performClick();
        idle();
        assertEquals(menu.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount());
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        menu.findViewById(R.id.main_menu_achievements_button).performClick();
        idle();
        ShadowActivity.IntentForResult achievements = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(GoogleGamesUtils.RC_ACHIEVEMENT_UI, achievements.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
    }

    @Test
    public void playStacksChooserAndBackPopsIt() {
        MenuActivity menu = startMenu();
        View back = menu.findViewById(R.id.back_button_activity_menu);
        assertEquals(View.INVISIBLE, back.getVisibility());
        // Play puts the chooser in place of the main menu and shows the back button. Back pops the
        // chooser off again, so its views are gone and the play button is visible.
        menu.findViewById(R.id.main_menu_play_button).performClick();
        idle();
        assertTrue(menu.findViewById(R.id.choose_type_easy_button).isShown());
        assertFalse(menu.findViewById(R.id.main_menu_play_button).isShown());
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        idle();
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertTrue(menu.findViewById(R.id.main_menu_play_button).isShown());
        assertNull(menu.findViewById(R.id.choose_type_easy_button));
    }

    @Test
    public void bluetoothOnlyShowsToast() {
        MenuActivity menu = startChooser();
        // The Bluetooth choice only shows a centred toast and starts no activity.
        menu.findViewById(R.id.choose_type_bluetooth_button).performClick();
        assertEquals(menu.getString(R.string.function_will_add), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
