/*
 * Stand-in for Google Play Games (stubs/): achievements are kept in memory for this process, and
 * the achievements screen's intent carries them. Only what the game calls; the task is the real
 * Task API's.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;

public class AchievementsClient {

    /** The action of the achievements screen's intent. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /** Extra: the ids of the unlocked achievements (ArrayList of String). */
    public static final String EXTRA_UNLOCKED = "unlocked";
    /** Extra: the steps of each incremented achievement (HashMap of String to Integer). */
    public static final String EXTRA_STEPS = "steps";

    private static final ArrayList<String> sUnlocked = new ArrayList<>();
    private static final HashMap<String, Integer> sSteps = new HashMap<>();

    public void unlock(String id) {
        if (!sUnlocked.contains(id)) {
            sUnlocked.add(id);
        }
    }

    public void increment(String id, int numSteps) {
        sSteps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        intent.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(sUnlocked));
        intent.putExtra(EXTRA_STEPS, new HashMap<>(sSteps));
        return Tasks.forResult(intent);
    }
}
