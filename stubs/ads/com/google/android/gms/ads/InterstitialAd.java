/*
 * Stand-in for the ad network's full-screen ad, which can't be had here: loadAd makes it loaded,
 * and show() closes it at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loaded at once, with no onAdLoaded call, unlike the real ad.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is shown, and onAdClosed comes at once, not when the user dismisses it.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
