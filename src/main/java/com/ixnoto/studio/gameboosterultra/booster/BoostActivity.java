/*
 * Shows the device model, manufacturer and device name, loads a banner ad and an interstitial ad,
 * and clears background apps on every resume. Clearing runs in a background CleanupTask, which
 * walks recently used non-system apps, shows each app's label and asks ActivityManager to kill
 * that app's background processes, then reveals a success layout. On Lollipop and later the task
 * only starts once usage access is granted; otherwise the user is sent to the usage access
 * settings, and returning runs onResume again. A Timer animates the detective image once a second
 * through the UI thread until onDestroy cancels it.
 */
package com.ixnoto.studio.gameboosterultra.booster;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoto.studio.gameboosterultra.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BoostActivity extends AppCompatActivity {

    /**
     * Bound in bindViews and written by CleanupTask on the UI thread; onCreate always runs before
     * onResume, so the views are bound before any task starts.
     */
    TextView cleaningAppText;
    LinearLayout successLayout;

    /*Ads */
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Captured once in onCreate, before the first layout pass, and then reused as start values by
     * every animation the timer starts.
     */
    float detectiveX, detectiveY;

    // Instance of MemoryUsage class
    private MemoryUsage memoryReader;
    /**
     * Created in onCreate and cancelled in onDestroy, so no task posts to a destroyed screen.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        TextView info=findViewById(R.id.quantity_text);
        info.append("Model: "+Build.MODEL+"\n");
        info.append("Manufacturer: "+Build.MANUFACTURER+"\n");
        info.append("Device: "+Build.DEVICE+"\n");

        // Initialised here so the banner and interstitial requests below run after it.
        MobileAds.initialize(this,
                getString(R.string.ad_app_id));
        adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.boost_now_gecis));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loaded up front so it may be ready when OK is pressed; the click handler checks isLoaded
        // and only logs if it is not.
        interstitialAd.loadAd(adRequest);

        // Initialise the memory reader
        memoryReader = new MemoryUsage(getApplicationContext());

        bindViews();

        // Nhảy thôi
        final ImageView detectiveView = findViewById(R.id.detective);
        detectiveX = detectiveView.getX();
        detectiveY = detectiveView.getY();

        // Show the interstitial and close the screen
        final Button okBoost = findViewById(R.id.ok_boost);

        okBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.optimizasyon), Toast.LENGTH_LONG).show();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // Runs whether or not the interstitial was shown, so the screen always closes on
                // OK.
                finish();
            }
        });

        // The first read also kills background apps; its value is not used.
        memoryReader.getUsedMemoryMb();

        // The timer moves the detective image to a random position every second

        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so view work is posted with runOnUiThread;
        // first run after 1 ms, then every 1000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       final Random r = new Random();
                        // Each offset is a random integer from 0 to 99.
                        int x = r.nextInt(100);
                        int y = r.nextInt(100);

                        TranslateAnimation animation = new TranslateAnimation(detectiveY, x, detectiveX, y);
                        // Lasts 1000 ms, the same as the timer period, so each animation is
                        // replaced about as it ends.
                        animation.setDuration(1000);
                        detectiveView.startAnimation(animation);
                    }
                });
            }
        }, 1,  1000);
    }

    /**
     * Runs cat on /proc/meminfo and reads its output in chunks of up to 1024 bytes, echoing each
     * chunk to stdout and appending it to the result. On IOException it returns what was read so
     * far, which may be empty.
     */
    public String readMemInfo() {
        String result="";
        try {
            String cmd[] = {"/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process process = pb.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while((count = in.read(re)) != -1){
                System.out.println(new String(re, 0, count));
                result = result + (new String(re, 0, count));
            }
            in.close();
        } catch(IOException ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same steps as readMemInfo, applied to /proc/cpuinfo.
     */
    private String readCpuInfo() {
        String result="";
        try {
            String cmd[] = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process process = pb.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while((count = in.read(re)) != -1){
                System.out.println(new String(re, 0, count));
                result = result + (new String(re, 0, count));
            }
            in.close();
        } catch(IOException ex){
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The detective timer ends with the screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before Lollipop no usage access is needed, so cleanup starts straight away on each
        // resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            new CleanupTask().execute();
        } else {
            try {
                // While access is missing, each resume reopens the settings screen; after the user
                // grants it and comes back, the next onResume starts the task.
                if (!hasUsageAccess()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.give_perm),
                            Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } else {
                    new CleanupTask().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Usage access counts as granted when usage stats can be read
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasUsageAccess() {
        // Queries from time 0 to now; an empty list counts as no access, so a device with no usage
        // history also reads as not granted.
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0,
                System.currentTimeMillis());
        return !usageStatsList.isEmpty();
    }

    private void bindViews() {
        cleaningAppText = findViewById(R.id.cleaning_app);
        successLayout = findViewById(R.id.boost_success_layout);
    }

    /**
     * Started afresh on each resume. onPreExecute fetches ActivityManager on the UI thread,
     * doInBackground publishes label and package for each app it clears, onProgressUpdate shows
     * the label, and onPostExecute shows the success layout.
     */
    private class CleanupTask extends AsyncTask<Void, String, Void> {

        ActivityManager activityManager;

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only values[0], the app label, is shown; the package name in values[1] is not
            // displayed.
            cleaningAppText.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            successLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    assert am != null;
                    // Reads up to 128 running tasks and uses each task's base activity package.
                    List<ActivityManager.RunningTaskInfo> services = am.getRunningTasks(128);
                    for (ActivityManager.RunningTaskInfo service : services) {
                        String packageName = service.baseActivity.getPackageName();
                        if (!isSystemPackage(packageName)) {
                            // A NameNotFoundException here is not caught locally; it reaches the
                            // outer catch and stops the walk for all remaining tasks.
                            String info =
                                    (String) getPackageManager().getApplicationLabel(getPackageManager()
                                            .getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                            publishProgress(info, packageName);
                            activityManager.killBackgroundProcesses(packageName);
                            // Spaces updates 90 ms apart, so 20 apps take at least 1.8 s.
                            Thread.sleep(90);
                        }
                    }
                } else {
                    UsageStatsManager usageStatsManager =
                            (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                    Date now = new Date();
                    assert usageStatsManager != null;
                    // Window is the last minute, now minus 60000 ms to now, queried with daily
                    // buckets.
                    List<UsageStats> usageStats =
                            usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                                    now.getTime() - 60 * 1000, now.getTime());
                    for (UsageStats stats : usageStats) {
                        String packageName = stats.getPackageName();
                        if (!isSystemPackage(packageName)) {
                            String info;
                            try {
                                info = (String) getPackageManager().getApplicationLabel(getPackageManager()
                                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e) {
                                // No longer installed: skipped, the other apps are still cleared.
                                continue;
                            }
                            publishProgress(info, packageName);
                            activityManager.killBackgroundProcesses(packageName);
                            Thread.sleep(90);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the walk; doInBackground
                // still returns normally, so onPostExecute shows the success layout.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Compares the package's first signature with that of the platform package "android"; true
     * only when they match. An unknown package or one with no signatures gives false, so it is
     * treated as non-system.
     */
    public boolean isSystemPackage(String packageName) {
        boolean returnValue = false;
        try {
            PackageInfo homePackageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            PackageInfo androidPackageInfo = getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (homePackageInfo != null && homePackageInfo.signatures != null) {
                returnValue = androidPackageInfo.signatures[0].equals(homePackageInfo.signatures[0]);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return returnValue;
    }

}
