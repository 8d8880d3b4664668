/*
 * Prepares every Robolectric test in this package and gives them shared helpers. Before each test,
 * every sound the app plays gets a fixed length, the preferences singleton is dropped so that the
 * next preferences() call rebuilds it on the current test application, and any Google account is
 * signed out. The static helpers start screens, read texts and drawable ids, move the main looper
 * on, and press keys by calling the KeyboardView listener directly. They depend on setUpPhone
 * having run first.
 */
package ru.dalvenia.BullsAndCows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Общая подготовка тестов: Robolectric - телефон, который знает длину каждого звука; настройки
 * читаются заново для каждого теста, вход в Google сброшен.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {

    /**
     * Each sound reports this length in milliseconds, so a test has to move the clock past it
     * before anything that waits for a sound to end will run.
     */
    static final int SOUND_LENGTH = 1000;
    /**
     * Key codes handed to onKey as the primary code; enter() sends KEY_ENTER.
     */
    static final int KEY_ENTER = 100;
    static final int KEY_CLEAR = -10;
    static final int KEY_DELETE = -1;

    @Before
    public void setUpPhone() throws Exception {
        // The info has duration SOUND_LENGTH and a preparation delay of 0, and it is the same for
        // every data source, so any raw sound resource can be played.
        ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_LENGTH, 0));
        // Синглтон живёт между тестами в одной JVM и держит контекст прошлого теста
        Field instance = SingletonSharedPreferences.class.getDeclaredField("singletonSharedPreferences");
        // The field is private, so it is cleared through reflection; if the field is renamed,
        // getDeclaredField throws and every test fails here in setup.
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears the last signed-in account so that no test inherits a sign-in from an earlier
        // one; the returned task is not awaited.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    static SingletonSharedPreferences preferences() {
        return SingletonSharedPreferences.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageOf(View view) {
        // Gives the resource id the drawable was built from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Меню без попытки входа в Google, с выбором игры поверх него. */
    static MenuActivity startChooser() {
        // This has to be saved before buildActivity, because setup() runs the whole
        // create-start-resume sequence.
        preferences().saveSignInNeed(false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.main_menu_play_button).performClick();
        // Runs the work the click posted, so the chooser is on screen when the menu is returned.
        idle();
        return menu;
    }

    static void idle() {
        // Runs only tasks that are due now; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Слушатель клавиатуры, до которого доходят нажатия клавиш KeyboardView. */
    static KeyboardView.OnKeyboardActionListener keyboard(Activity activity, int keyboardId) throws Exception {
        // The getter is protected, so it is reached through reflection on the view with the given
        // id.
        Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        return (KeyboardView.OnKeyboardActionListener) getter.invoke(activity.findViewById(keyboardId));
    }

    /** Набирает цифры клавишами и нажимает Ввод. */
    static void enter(KeyboardView.OnKeyboardActionListener keyboard, String digits) {
        // Sends each digit as its own onText call, one key press per digit; "0456" gives four
        // calls and then Enter.
        for (char digit : digits.toCharArray()) {
            keyboard.onText(String.valueOf(digit));
        }
        keyboard.onKey(KEY_ENTER, new int[]{KEY_ENTER});
    }
}
