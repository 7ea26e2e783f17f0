/*
 * Stand-in for the ad network's native ad view, which can't be had here: the app names the type
 * and uses none of it.
 */
package com.google.android.gms.ads;

/**
 * Empty and not a View here, unlike the real class.
 */
public class NativeExpressAdView {
}
