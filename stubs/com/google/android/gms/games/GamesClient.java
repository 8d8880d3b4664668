/*
 * Stand-in for Google Play Games (stubs/): it keeps the view that popups would be shown over.
 * Only what the game calls.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    private static View sViewForPopups;

    public void setViewForPopups(View view) {
        sViewForPopups = view;
    }
}
