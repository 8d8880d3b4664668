/*
 * Stand-in for Google Mobile Ads (stubs/): there is no ad network here. Only what the game calls.
 */
package com.google.android.gms.ads;

/**
 * Hears what becomes of an interstitial ad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
