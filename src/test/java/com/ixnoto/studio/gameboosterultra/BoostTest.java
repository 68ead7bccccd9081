/*
 * Drives whole user paths through Robolectric: boosting a game from its main-screen tile, and the
 * cleaner screen. Each case first prepares the fake device: install adds packages to the shadow
 * PackageManager, the selection preference and an AppListDbHelper row are seeded, and policy or
 * usage access is set in shadows. MainActivity is started only after that, because it reads all of
 * it when it is set up. Clicks go through the real views and dialogs, and the shadow looper is
 * advanced so delayed steps run. The results are read from Settings, the shadows' records of kills
 * and started activities, and toasts.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.booster.BoostActivity;
import com.ixnoto.studio.gameboosterultra.booster.BoosterManager;
import com.ixnoto.studio.gameboosterultra.booster.MemoryUsage;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** J7 (boost a game from its tile) and J8 (the cleaner), then the memory rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private static final String GAME = "com.example.racer";
    /**
     * ColorDrawable does not override equals, so asserting on this icon passes only when this same
     * instance reaches the view.
     */
    private static final Drawable ICON = new ColorDrawable(Color.GREEN);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boostWithPolicyAccessAppliesModeKillsAndLaunches() throws Exception {
        MainActivity main = mainWithGame(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        ContentResolver cr = main.getContentResolver();
        // The opposite of default mode 1: wifi on, bluetooth off, 50%, rotation on, sync off, silent.
        wifi.setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 10);
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        ContentResolver.setMasterSyncAutomatically(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Runs AsyncTask work directly on the calling thread, so its results are in place once the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Dialog press = tapBoost(main);
        assertEquals("Racer", text(press, R.id.txtNameApp));
        // The row seeded in mainWithGame carries "0.50 MB", which also matches the 512 × 1024-byte
        // APK that install writes.
        assertEquals("Size:0.50 MB", text(press, R.id.txtSize));
        assertEquals(ICON, ((ImageView) press.findViewById(R.id.imgIconAppPress)).getDrawable());
        press.findViewById(R.id.txt_turbo_speed).performClick();
        Dialog booster = ShadowDialog.getLatestDialog();
        // Tapping turbo closes the press dialog and opens the booster dialog.
        assertFalse(press.isShowing());
        assertEquals("Racer", text(booster, R.id.txtNameBooster));
        // One second lets the booster's delayed steps, the kill, the settings changes and the game
        // launch, all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shadow remembers only the last package passed to killBackgroundProcesses, so either
        // the game or this app is accepted.
        assertTrue(Arrays.asList(GAME, app.getPackageName()).contains(
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage()));
        assertTrue(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // 127 is half of the 0–255 brightness scale, rounded down: 255 × 50 / 100 = 127.
        assertEquals(127, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        assertEquals("100%", text(booster, R.id.txtPercentBoosting));
        // The rocket rose 10 px a percent of the installed packages killed: this app and the
        // game, not the system package.
        int installed = app.getPackageManager().getInstalledApplications(0).size();
        // For example, with 4 installed packages, 2 × 100 / 4 = 50 percent, which gives 500 px;
        // integer division cuts the percent before it is multiplied by 10.
        assertEquals(2 * 100 / installed * 10, booster.findViewById(R.id.imv_Rocker).getPaddingBottom());
        // getNextStartedActivity removes the intent it returns, so this is the game's launch.
        assertEquals(GAME, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(booster.isShowing());
    }

    @Test
    public void boostWithoutPolicyAccessAsksForIt() throws Exception {
        MainActivity main = mainWithGame(false);
        tapBoost(main).findViewById(R.id.txt_turbo_speed).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkPolicyAccess).performClick();
        idle();
        // Without access, OK in the policy dialog opens the notification-policy settings.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A further second starts nothing more, so the game is not launched without access.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cleanerWithoutUsageAccessSendsToSettings() throws Exception {
        ActivityController<BoostActivity> cleaner = openCleaner();
        BoostActivity boost = cleaner.get();
        View detective = boost.findViewById(R.id.detective);
        // The detective moves on a real-time Timer; run the main looper one task at a time so
        // idling does not play the animation to its end.
        for (int i = 0; i < 100 && detective.getAnimation() == null; i++) {
            Thread.sleep(30);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(detective.getAnimation());
        // Closed, the screen moves the detective no more.
        cleaner.destroy();
        idle();
        detective.clearAnimation();
        // Waits long enough for the real-time Timer to fire again, so any task it posts after
        // destroy is queued.
        Thread.sleep(1200);
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Every queued task must leave the detective without an animation.
            assertNull(detective.getAnimation());
        }
        String info = text(boost.getWindow().getDecorView(), R.id.quantity_text);
        assertEquals("Model: " + Build.MODEL + "\nManufacturer: " + Build.MANUFACTURER + "\nDevice: " + Build.DEVICE + "\n", info);
        assertNotNull(boost.findViewById(R.id.adView));
        // With no usage access the cleaner shows the give_perm toast and opens the usage-access
        // settings.
        assertEquals(boost.getString(R.string.give_perm), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(boost).getNextStartedActivity().getAction());
    }

    @Test
    public void cleanerWithUsageAccessKillsRecentAppsThenFinishes() throws Exception {
        install(GAME, "Racer", 0);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The same usage entry is added for both intervals, so the game is found whichever one the
        // cleaner queries; timestamps from 0 to Long.MAX_VALUE cover any time range it asks for.
        for (int interval : new int[]{UsageStatsManager.INTERVAL_BEST, UsageStatsManager.INTERVAL_DAILY}) {
            shadowOf(usm).addUsageStats(interval, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(GAME).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BoostActivity boost = openCleaner().get();
        idle();
        View root = boost.getWindow().getDecorView();
        assertEquals("Racer", text(root, R.id.cleaning_app));
        // The shadow's last killed package is the game taken from the usage stats.
        assertEquals(GAME, shadowOf((ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.boost_success_layout).getVisibility());
        // A second idle lets the success layout be measured before its height is checked.
        idle();
        // Laid out, OK has room to be seen and tapped (the ad banner takes none).
        assertTrue(boost.findViewById(R.id.ok_boost).getHeight() > 0);
        boost.findViewById(R.id.ok_boost).performClick();
        // OK shows the optimizasyon toast and finishes the screen.
        assertEquals(boost.getString(R.string.optimizasyon), ShadowToast.getTextOfLatestToast());
        assertTrue(boost.isFinishing());
    }

    @Test
    public void memoryStatsAreTotalFreeAndUsedPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3800 << 20 is 3800 MB in bytes.
        info.totalMem = 3800L << 20;
        info.availMem = 1500L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Used memory is 3800 − 1500 = 2300 MB, and 2300 / 3800 is 60.53%, so the expected 61
        // shows the percent is rounded up rather than cut to 60.
        assertEquals(Arrays.asList(3800, 1500, 61), BoosterManager.getInstance().getMemoryStats(activity));
    }

    @Test
    public void usedMemoryIsMemTotalLessAvailable() throws Throwable {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 700L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        long totalMb;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is "MemTotal: N kB"; removing every non-digit leaves
            // N, and dividing by 1024 gives MB. This needs a host that has /proc.
            totalMb = Long.parseLong(r.readLine().replaceAll("\\D+", "")) / 1024;
        }
        assertEquals((int) (totalMb - 700), new MemoryUsage(app).getUsedMemoryMb());
        // Each read closes /proc/meminfo again: 50 reads leave no file open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) MemoryUsage.calculateUsedMemory(app);
        // The margin of 25 leaves room for descriptors the JVM opens meanwhile, while 50 unclosed
        // reads would go past it.
        assertTrue(new File("/proc/self/fd").list().length - open < 25);
    }

    /** Installs a launcher app whose APK file is 0.50 MB, and a system package. */
    private void install(String pkg, String label, int flags) throws Exception {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // 512 × 1024 bytes, which is 0.50 MB.
            f.setLength(512 * 1024);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, ICON);
        // Only packages with no flags get a launcher activity, so the system package never shows
        // up in launcher queries.
        if (flags == 0) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** The game is chosen and given mode 1 (first seeded default mode) before the main screen starts. */
    private MainActivity mainWithGame(boolean policyAccess) throws Exception {
        install(GAME, "Racer", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        // Same "pkg;" format that AddApplicationActivity writes.
        PrefUtils.putString(app, "app_selected", GAME + ";");
        AppInfo row = new AppInfo();
        row.setPackageName(GAME);
        row.setLabel("Racer");
        row.setSize("0.50 MB");
        row.setModeId(1);
        // Stored before MainActivity starts, so its grid shows the game as soon as it is set up.
        new AppListDbHelper(app).insertApp(row);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(policyAccess);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the game's tile, then Boost in its options dialog; returns the press dialog. */
    private Dialog tapBoost(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerApp);
        // Position 0 is the only game in the grid.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlClick).performClick();
        // The latest dialog is the game's options dialog, which the tile click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBooster).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private ActivityController<BoostActivity> openCleaner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the start, so the intent is taken and used to build
        // BoostActivity.
        main.findViewById(R.id.lyt_hizlandir).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BoostActivity.class, next).setup();
    }

    private static void idle() {
        // 100 ms of looper time, enough for posted work without playing longer timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
