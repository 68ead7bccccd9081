/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no package registry
 * serves. It holds only what this app calls. No ad ever loads: isLoaded() is always false and
 * show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing loads, and no listener the app sets is told of a failure, so nothing is reported. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is dropped, whereas the SDK keeps it to report ad events.
     */
    public void setAdListener(AdListener listener) {
    }
}
