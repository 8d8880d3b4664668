/*
 * Stand-in for Google Mobile Ads (stubs/): there is no ad network here. Only what the game calls.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing, as there is no network to send it to.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
