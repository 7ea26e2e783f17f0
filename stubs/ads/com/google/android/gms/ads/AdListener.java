/*
 * Stand-in for the ad network's listener, which can't be had here: the ad stand-ins call it.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the real AdListener has more, such as onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
