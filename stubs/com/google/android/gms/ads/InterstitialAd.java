/*
 * Stand-in for Google Mobile Ads (stubs/): there is no ad network here, so an ad never loads,
 * every request ends in onAdFailedToLoad and isLoaded() stays false. Only what the game calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The request went through but no ad came back. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
