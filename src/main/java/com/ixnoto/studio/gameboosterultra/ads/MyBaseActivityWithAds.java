package com.ixnoto.studio.gameboosterultra.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base screen that shows an interstitial when content is set, then checks connectivity every 4
 * seconds.
 */
public abstract class MyBaseActivityWithAds extends AppCompatActivity {
    protected boolean adsEnabled = true;
    protected Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Ads start here, not in onCreate, so a subclass must set adsEnabled to false before calling
     * setContentView.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        if (adsEnabled) {
            AdManager.showInterstitial(this);
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                wasOnline = true;
            }
            handler.post(adCheckTask);

        }
    }
    boolean wasOnline = false;
    /**
     * Shows an interstitial only when the network is up now but was down at the previous check.
     * wasOnline just records the last connectivity result.
     */
    Runnable adCheckTask = new Runnable() {
        @Override
        public void run() {
            // Kiểm tra trạng thái quảng cáo
            if (!wasOnline && NetworkUtils.isNetworkAvailable(getApplicationContext())){
                AdManager.showInterstitial(MyBaseActivityWithAds.this);
            }
            else if (wasOnline){
                NetworkUtils.isNetworkAvailable(getApplicationContext());
            }
            // Cập nhật lại wasOnline sau khi kiểm tra
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                wasOnline = true;
            } else {
                wasOnline = false;
            }
            // Lặp lại kiểm tra sau 4 giây
            handler.postDelayed(adCheckTask, 4000);
        }
    };
    /**
     * Ends the 4-second loop with the screen, however it is closed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(adCheckTask);
        super.onDestroy();
    }
    private boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {

        // Stops the 4-second loop and anything else posted to this handler.
        handler.removeCallbacksAndMessages(null);
        // Only main screens ask for a second press within 2 seconds, and that second press
        // releases AdManager.
        if (!(this instanceof MyBaseMainActivity)){
            super.onBackPressed();
            return;
        }
        if (backPressedOnce) {
            AdManager.release();
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000); // Reset sau 2 giây
    }
}
