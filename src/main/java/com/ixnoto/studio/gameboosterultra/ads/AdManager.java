/*
 * Holds one interstitial ad in a static field and offers static ways to load and show it, plus a
 * banner loader. init always builds a new ad and starts loading it; loadInterstitial builds one
 * only when none is held; release clears the field so the next loadInterstitial builds again. The
 * callback variant of showInterstitial calls back either when the ad is closed or right away.
 */
package com.ixnoto.studio.gameboosterultra.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixnoto.studio.gameboosterultra.R;

/**
 * Static ad helpers. The interstitial loaded by init or loadInterstitial is kept here, so it can be
 * shown from a callback call that has no Activity. When no ad is loaded (always offline), the
 * callback runs at once, so the caller's job goes on.
 */
public class AdManager {

    private static InterstitialAd interstitialAd;

    public static String getAppId(Context context) {
        return context.getString(R.string.ad_app_id);
    }

    public static void init(Context context) {
        // The application context is kept, so no Activity outlives its screen in this field.
        Context appContext = context.getApplicationContext();
        // Each init call replaces any ad held before with a new one and a new load request.
        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId(appContext.getString(R.string.boost_now_gecis));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same as init.
     */
    public static void initialize(Context context) {
        init(context);
    }

    public static void loadInterstitial(Activity activity) {
        // Once an ad is held, later calls load nothing new until release clears the field.
        if (interstitialAd == null) {
            init(activity);
        }
    }

    /** Loads the banner of the activity's layout, where it has one under the id adView. */
    public static void loadBanner(Activity activity) {
        View adView = activity.findViewById(R.id.adView);
        if (adView instanceof AdView) {
            ((AdView) adView).loadAd(new AdRequest.Builder().build());
        }
    }

    public static void release() {
        interstitialAd = null;
    }

    public static void showInterstitial(Activity activity) {
        // Nothing happens while the ad is still loading or has not been created.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void showInterstitial(final AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set just before show, so the callback runs only once the user closes
            // the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    callback.onResult(null, 0);
                }
            });
            interstitialAd.show();
        } else {
            callback.onResult(null, 0);
        }
    }

    /**
     * Same as showInterstitial with a callback.
     */
    public static void showAd(AdCallback callback) {
        showInterstitial(callback);
    }
}
