/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here.
 * The callbacks an app may override; the stand-in never calls them, since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
