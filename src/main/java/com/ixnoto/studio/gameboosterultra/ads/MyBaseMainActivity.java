/*
 * Prepares the ads SDK and AdManager when the main screen is created, loading an interstitial and
 * a banner. It releases AdManager on destroy. The base class gives this type a two-press exit on
 * back.
 */
package com.ixnoto.studio.gameboosterultra.ads;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public abstract class MyBaseMainActivity extends MyBaseActivityWithAds {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(MyBaseMainActivity.this, AdManager.getAppId(getApplicationContext()));
        AdManager.initialize(getApplicationContext());
        AdManager.loadInterstitial(this);
        AdManager.loadBanner(this);
    }
    @Override
    protected void onDestroy() {
        AdManager.release();
        super.onDestroy();
    }
}
