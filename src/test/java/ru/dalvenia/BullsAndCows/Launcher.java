/*
 * Runs the whole app in Robolectric as a phone and saves a PNG of every screen it reaches. It
 * starts from the manifest's launch intent. After each screen it waits just over one sound length
 * on the main looper, then follows whatever activity that screen started. The walk stops when a
 * screen starts nothing or starts an intent with no explicit component.
 */
package ru.dalvenia.BullsAndCows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Запуск игры (README): Robolectric играет роль телефона. Лаунчер находит в манифесте активити
 * MAIN/LAUNCHER, запускает её, даёт доиграть звук заставки (телефон сообщает плееру длину каждого
 * звука) и сохраняет PNG каждого экрана в target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /** Длина каждого звука на этом "телефоне", мс */
    private static final int SOUND_LENGTH = 1000;

    @Test
    public void start() throws Exception {
        // Every sound source reports 1000 ms, so anything timed to the end of a sound, such as the
        // splash sound, finishes within the wait below.
        ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_LENGTH, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = start(intent);
        while (screen != null) {
            save(screen);
            // One millisecond past the sound length, so work due at the sound's end has run before
            // the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_LENGTH + 1));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Экраны Google (вход в аккаунт) здесь не показать: лаунчер останавливается на них
            screen = next == null || next.getComponent() == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded and driven through setup. Idling the
        // looper then runs work the activity posted while starting.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Draws the decor view into an ARGB bitmap of the window's size. Each screen is written to
        // target/<class name>.png and replaces the file from an earlier run. FileOutputStream
        // throws if target does not exist.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Экран " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
