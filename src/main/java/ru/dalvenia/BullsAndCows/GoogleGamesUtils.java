/*
 * Shows the Google Play Games achievements screen when a Google account is signed in, and a
 * centered long error toast when none is.
 */
package ru.dalvenia.BullsAndCows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

public class GoogleGamesUtils {
    /**
     * Request code given to startActivityForResult, so the caller's onActivityResult can tell this
     * screen's result apart.
     */
    public static final int RC_ACHIEVEMENT_UI = 9003;

    private GoogleGamesUtils() {
    }

    public static boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public static void showAchievements(final Activity activity) {
        if (isSignedIn(activity)) {
            // The achievements intent arrives asynchronously, and only a successful task starts
            // the screen; a failed task shows nothing.
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
        } else {
            Toast toast = Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
