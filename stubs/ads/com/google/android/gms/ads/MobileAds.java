/*
 * Stand-in for the ad network's set-up call, which can't be had here: there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the real set-up call.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
