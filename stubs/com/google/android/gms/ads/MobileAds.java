/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no package registry
 * serves. It holds only what this app calls. No ad ever loads and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in has no ad service to reach. */
    public static void initialize(Context context, String appId) {
    }
}
