/*
 * Runs the main screen of a game booster: it seeds three default booster profiles on first run,
 * shows the user's chosen apps in a two-column grid, and lets the user add apps, delete checked
 * apps, sort the list and assign a profile to one or many apps. The package names the user picked
 * live in the "app_selected" preference as a string with each name followed by ";". loadApps
 * copies matching launcher apps into AppListDbHelper and then reads the grid's rows back from that
 * storage. Profiles come from SettingDbHelper and are handed to each new BoosterAdapter, which
 * reports back through ModeListener, while SwitchNotifier delivers the selection toggle. A Timer
 * and a battery BroadcastReceiver keep the RAM gauge and the battery texts current until
 * onDestroy.
 */
package com.ixnoto.studio.gameboosterultra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoto.studio.gameboosterultra.adapter.BoosterAdapter;
import com.ixnoto.studio.gameboosterultra.ads.AdCallback;
import com.ixnoto.studio.gameboosterultra.ads.AdManager;
import com.ixnoto.studio.gameboosterultra.ads.MyBaseActivityWithAds;
import com.ixnoto.studio.gameboosterultra.app.AppConstants;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.app.AppSorter;
import com.ixnoto.studio.gameboosterultra.app.FormatUtils;
import com.ixnoto.studio.gameboosterultra.app.IconResources;
import com.ixnoto.studio.gameboosterultra.app.SwitchNotifier;
import com.ixnoto.studio.gameboosterultra.booster.BoostActivity;
import com.ixnoto.studio.gameboosterultra.booster.MemoryInfoUtil;
import com.ixnoto.studio.gameboosterultra.booster.MemorySizeUtil;
import com.ixnoto.studio.gameboosterultra.callback.ToggleCallback;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;
import com.ixnoto.studio.gameboosterultra.dialog.SelectModeDialog;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;
import com.ixnoto.studio.gameboosterultra.services.NotificationReceiver;
import com.ixnoto.studio.gameboosterultra.services.SettingService;
import com.ixnoto.studio.gameboosterultra.ui.PopupActivity;
import com.google.android.gms.ads.MobileAds;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the listener for several sources at once: drawer menu items, view clicks, the
 * sort radio group, per-app mode changes from BoosterAdapter, the profile picked in
 * SelectModeDialog and the selection toggle from SwitchNotifier.
 */
public class MainActivity extends MyBaseActivityWithAds implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, BoosterAdapter.ModeListener,
        SelectModeDialog.ModeSelectedListener, ToggleCallback {

    //<----------------------------------------Views---------------------------------------------->

    private ImageButton addButton;       //THÊM APP
    /**
     * No click listener is set on this button here; it is only reset to rotation 0 before the
     * boost screen opens.
     */
    private ImageButton optimizeButton;
    private RecyclerView appRecycler;
    private TextView emptyText;
    /**
     * Visible only while selection mode is on. Whenever selection mode ends it is hidden again and
     * addButton is shown in its place.
     */
    private LinearLayout applyPanel;            //panel chon app
    private LinearLayout applyButton;
    private LinearLayout deleteLayout;
    private LinearLayout boostLayout;
    private NotificationManager notificationManager;
    private UsageStatsManager usageStatsManager;
    /**
     * Cached copy of the "app_selected" preference, for example "a.b;c.d;". loadApps refreshes it
     * and deleteSelectedApps rewrites it.
     */
    private String selectedPackages;

    //<----------------------------------------Model---------------------------------------------->

    private String sortOrder;
    /**
     * Kept as a field across the loop in loadApps. If reading the time fails for one app, that app
     * gets the value left by the app scanned before it, or 0 if none was read yet.
     */
    private long firstInstallTime;
    /**
     * The rows shown in the grid. The same list object is passed to every BoosterAdapter built
     * here and is cleared and refilled in place rather than replaced.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private List<String> includedPackages = new ArrayList<>();
    private List<String> excludedPackages = new ArrayList<>();

    /**
     * Rebuilt on each pass of deleteSelectedApps. Each entry is the running ";"-terminated string
     * of checked names up to that point.
     */
    private List<String> deletedPackages = new ArrayList<>();
    private DateFormat dateFormat = new SimpleDateFormat();
    private BoosterAdapter appAdapter;
    /**
     * Passed to each new BoosterAdapter. It becomes true only in onToggled(true) and is set back
     * to false by onModeSelected, deleteSelectedApps and the imgMore click.
     */
    private boolean selectionMode = false;
    private boolean notificationEnabled;
    /**
     * Loop cursor and name accumulator for deleteSelectedApps; both are reset at the start of each
     * call.
     */
    private int deleteIndex = 0;
    private String deletedNames = "";
    /**
     * Booster profiles read from SettingDbHelper and given to every adapter so each app tile can
     * show or change its mode.
     */
    private List<AppEntry> profiles = new ArrayList<>();
    private AppEntry selectedProfile;
    /**
     * Storage for the apps shown in the grid, keyed by package name in insertApp, updateApp and
     * deleteApp.
     */
    private AppListDbHelper appStorage;
    /**
     * Storage for booster profiles; onCreate seeds it when it is empty.
     */
    private SettingDbHelper profileStorage;


    TextView levelText;
    TextView voltageText;
    TextView temperatureText;
    /**
     * Filled once a second by the RAM timer with used memory as a percentage.
     */
    CircleProgressbar ramProgress;
    /**
     * Created in startRamTimer and cancelled in onDestroy.
     */
    Timer refreshTimer;
    TextView netRamText;
    TextView ramPercentText;

    private Dialog aboutDialog;
    private Dialog sortDialog;
    private TextView authorText;
    private TextView privacyText;
    private TextView emailText;
    private TextView closeButton;
    private TextView cancelSortText;
    private TextView okSortText;
    private RadioGroup sortGroup;
    private RadioButton recentRadio;
    private RadioButton nameRadio;
    private RadioButton installRadio;
    /**
     * Counts back presses made while the drawer is closed. No code here resets it, so after the
     * first warning toast every later back press leaves the screen.
     */
    private int backPressCount = 0;

    /**
     * The order of steps matters. The storage helpers must exist before profiles are read, and
     * profiles must be loaded before initViews and refreshAppList build the adapter with them.
     * initViews must bind the views that refreshAppList and updateEmptyState then touch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, AdManager.getAppId(getApplicationContext()));
        AdManager.init(getApplicationContext());
        AdManager.getAppId(this);
        AdManager.init(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appStorage = new AppListDbHelper(this);
        profileStorage = new SettingDbHelper(this);
        // Seeds the three default profiles only when the profile store has no rows, so later
        // launches do not add them again.
        if (profileStorage.getSettingCount() == 0) {
            profileStorage.insertSetting(new AppEntry(getResources().getString(R.string.title_name_long_play),
                    getResources().getString(R.string.title_long_play),
                    2,
                    "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off",
                    getResources().getString(R.string.title_off)
            ));
            profileStorage.insertSetting(new AppEntry(getResources().getString(R.string.title_name_power_play),
                    getResources().getString(R.string.title_power_play),
                    3,
                    "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on",
                    getResources().getString(R.string.title_on)
            ));
            profileStorage.insertSetting(new AppEntry(getResources().getString(R.string.title_name_offline_play),
                    getResources().getString(R.string.title_offline_play),
                    6,
                    "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off",
                    getResources().getString(R.string.title_on)
            ));
        }
        // Read after seeding, so the list holds at least the three defaults on first run.
        profiles = profileStorage.getAllSettings();
        initViews();
        refreshAppList();
        cancelNotification();
        // SettingService is started each time this screen is created.
        startService(new Intent(this, SettingService.class));
        updateEmptyState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Notification policy access and WRITE_SETTINGS only exist from API 23. The dialog is
        // shown only there, and only when at least one of the two is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted() || !Settings.System.canWrite(this)) {
                final Dialog openDialog = new Dialog(this);
                openDialog.setContentView(R.layout.dialog_notification_access);
                // Back and outside touches are disabled, so the OK text is the only way to close
                // this dialog.
                openDialog.setCancelable(false);
                openDialog.setCanceledOnTouchOutside(false);
                @SuppressLint({"MissingInflatedId", "LocalSuppress"})
                final TextView notification = openDialog.findViewById(R.id.txt_OkDialogNotification_access);
                openDialog.show();
                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One tap opens the notification policy settings and then, right after,
                        // the write-settings screen for this package, so both requests are started
                        // together.
                        openDialog.cancel();
                        Intent intentSetting = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intentSetting);
                        requestWriteSettings();
                    }
                });
            }
        }
    }

    /**
     * Binds the views and listeners, registers the battery receiver and starts the RAM timer. It
     * must run before anything that touches appRecycler, emptyText or the panels.
     */
    private void initViews() {
        appRecycler = findViewById(R.id.recyclerApp);
        emptyText = findViewById(R.id.txtStrOne);
        applyPanel = findViewById(R.id.llApplyView);
        applyButton = findViewById(R.id.llApply);
        deleteLayout = findViewById(R.id.llDelete);
        addButton = findViewById(R.id.imgBtnAdd);
        optimizeButton = findViewById(R.id.imgBtnOptimize);
        boostLayout = findViewById(R.id.lyt_hizlandir);
        levelText = findViewById(R.id.TxtLevel);
        voltageText = findViewById(R.id.TxtVoltage);
        temperatureText = findViewById(R.id.TxtTemperature);
        ramProgress = findViewById(R.id.progress_circular_ram);
        netRamText = findViewById(R.id.net_ram);
        ramPercentText = findViewById(R.id.ram_percent);
        applyButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Hands this activity to SwitchNotifier so that onToggled is delivered here.
        SwitchNotifier.getInstance().setListener(this);
        // Opening BoostActivity first resets the optimize button's rotation to 0.
        boostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optimizeButton.setRotation(0);
                final Intent intent = new Intent(getApplicationContext(), BoostActivity.class);
                startActivity(intent);
            }
        });
        // A registration failure is only logged, and the screen carries on without battery
        // readings.
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered and then every change after that.
            registerReceiver(this.batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Log.d("burada-hataappfragment", e.toString());
        }

        startRamTimer();
    }

    private void startRamTimer() {
        // The first run is after 1 ms, then one run every 1000 ms on the Timer's own thread. The
        // body is posted to the UI thread because it updates views.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Used RAM in MB is total bytes divided by 1048576, minus
                        // getAvailableMemoryMb. For example, 4294967296 total bytes (4096 MB)
                        // minus 1536 gives 2560.
                        int usedRamMb = (int) ((MemoryInfoUtil.getTotalMemory(getApplicationContext()) / 1048576) - MemoryInfoUtil.getAvailableMemoryMb(getApplicationContext()));
                        // The size of one percent of RAM in whole MB. Integer division truncates,
                        // so 4096 MB gives 40, not 40.96.
                        int onePercentRamMb = (int) (MemoryInfoUtil.getTotalMemory(getApplicationContext()) / 1024 / 1024 / 100);
                        // Keeps the divisions below from dividing by zero when total memory is
                        // under 100 MB and one percent rounds down to 0.
                        if (onePercentRamMb == 0) {
                            onePercentRamMb = 1;
                        }
                        // Float percentage for the animated gauge; with the numbers above, 2560 /
                        // 40 gives 64.0.
                        final float percentage = (float) usedRamMb / (float) onePercentRamMb;
                        ramProgress.setProgressWithAnimation(percentage);
                        // The label uses integer division and drops any fraction; for example,
                        // 2570 / 40 shows "64".
                        ramPercentText.setText(usedRamMb / onePercentRamMb + "");
                        MemorySizeUtil.getTotalMemoryValue(getApplicationContext());
                        MemorySizeUtil.getAvailableMemoryValue(getApplicationContext());
                        MemorySizeUtil.getTotalMemoryValue(getApplicationContext());
                    }
                });
            }
        }, 1, 1000);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and the exit counter is left as it is.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backPressCount == 0) {
                backPressCount += 1;
                Toast.makeText(MainActivity.this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            } else {
                // The "notification" preference is read again on each exit, so a change made in
                // settings takes effect without restarting this screen.
                notificationEnabled = PrefUtils.getBoolean(this, "notification", false);
                if (notificationEnabled) {
                    Intent intent = new Intent(this, NotificationReceiver.class);
                    sendBroadcast(intent);
                }
                // AdManager.release runs before the default back handling finishes the activity.
                AdManager.release();
                super.onBackPressed();
            }
        }
    }

    private void shareApp() {
        // Builds a plain-text share whose body is the download title plus this package's store
        // page, and lets the user choose the target in a chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = this.getString(R.string.title_dowload) + "https://play.google.com/store/apps/details?id=" + getPackageName();
        String shareSub = this.getString(R.string.app_name);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, this.getString(R.string.share_with)));
    }

    private void showAboutDialog() {
        // A new dialog is built on each call, and its views are stored in fields. Each text view
        // is wired to one action: close, open the developer page, show the bundled privacy page,
        // or compose feedback email.
        aboutDialog = new Dialog(this);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.setContentView(R.layout.dialog_info_app);
        authorText = aboutDialog.findViewById(R.id.txtAuthor);
        privacyText = aboutDialog.findViewById(R.id.txtPrivacy);
        emailText = aboutDialog.findViewById(R.id.txtEmail);
        closeButton = aboutDialog.findViewById(R.id.btnOK);
        final Window window = aboutDialog.getWindow();
        // The layout is set after setContentView. It widens the dialog to the screen width and
        // keeps its height to its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog.cancel();
            }
        });

        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAuthor = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intentAuthor);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy text is a local asset page shown in a WebView dialog through
                // showWebPage.
                showWebPage("file:///android_asset/giz.html", "Privacy Policy");
            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes a String array even for a single address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        getString(R.string.title_link_email)
                });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_feedback) + " " + getString(R.string.app_name));
                emailIntent.setType("text/html");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.title_choser_email)));
            }
        });
        aboutDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch opens a screen or runs an action. After any branch, including an unknown id,
        // the drawer is closed and true is returned, so the item counts as handled.
        int id = item.getItemId();
        if (id == R.id.nav_mode) {
            // ModeActivity is started inside the callback, so it opens only after the interstitial
            // flow reports back, whatever the result or error.
            AdManager.showInterstitial(new AdCallback() {
                @Override
                public void onResult(Object data, int error) {
                    Intent intentMode = new Intent(getApplicationContext(), ModeActivity.class);
                    startActivity(intentMode);
                }
            }
            );
        } else if (id == R.id.nav_service) {
            Intent intentFps = new Intent(getApplicationContext(), FpsActivity.class);
            startActivity(intentFps);
        } else if (id == R.id.nav_settings) {
            Intent intentSetting = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intentSetting);
        } else if (id == R.id.nav_rate) {
            try {
                // The market: scheme needs an installed store app. If nothing handles it, the
                // ActivityNotFoundException branch opens the same page over https instead.
                Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intentRate);
            } catch (ActivityNotFoundException anfe) {
                Intent intentRate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intentRate);
            }
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_about) {
            showAboutDialog();
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showApplyDialog() {
        // The chosen profile comes back through onModeSelected, which this activity receives as
        // the dialog's listener.
        final SelectModeDialog selectModeDialog = new SelectModeDialog();
        selectModeDialog.show(getSupportFragmentManager(), "");
        selectModeDialog.setModeSelectedListener(this);
    }

    /**
     * On API 23 and up it returns true when WRITE_SETTINGS is granted; otherwise it opens the
     * grant screen and returns false. Below API 23 it returns false.
     */
    private boolean hasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                return true;
            } else {
                requestWriteSettings();
                return false;
            }
        }
        return false;
    }

    private void requestWriteSettings() {
        // Opens the write-settings page for this package with request code 1. onActivityResult
        // reloads only for AppConstants.REQUEST_CODE, so this result triggers a reload only if
        // that constant is also 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Intent openSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            openSettings.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(openSettings, 1);
        }
    }

    private void showSortDialog() {
        // A new dialog is built on each call. OK and Cancel go to onClick and the radio group goes
        // to onCheckedChanged. The button for the current sortOrder is checked before the dialog
        // is shown.
        sortDialog = new Dialog(this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        final Window settingsWindow = sortDialog.getWindow();
        settingsWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        okSortText = sortDialog.findViewById(R.id.txtOkSort);
        cancelSortText = sortDialog.findViewById(R.id.txtCancel);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        nameRadio = sortDialog.findViewById(R.id.rdName);
        installRadio = sortDialog.findViewById(R.id.rdTimeInstallation);
        okSortText.setOnClickListener(this);
        cancelSortText.setOnClickListener(this);
        sortGroup.setOnCheckedChangeListener(this);
        // sortOrder is already set here, because refreshAppList in onCreate and onResume both load
        // it before the user can open this dialog.
        if (sortOrder.equals("recent")) {
            recentRadio.setChecked(true);
        } else if (sortOrder.equals("name")) {
            nameRadio.setChecked(true);
        } else if (sortOrder.equals("install")) {
            installRadio.setChecked(true);
        }
        sortDialog.show();
    }

    private void loadApps() {
        // The saved selection is read afresh, so deletions saved by deleteSelectedApps take effect
        // on this scan.
        selectedPackages = PrefUtils.getString(this, "app_selected", "");
        PackageManager packageManager = getPackageManager();
        // Intent.CATEGORY_LAUNCHER giup lists tat ca ung dung ngoai tru ui he thong
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An app with several launcher activities appears once per activity, so insertApp can be
        // called more than once for the same package.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            String label = (String) resolveInfo.loadLabel(packageManager);
            // Entries with an empty package name or an empty label are skipped.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setLabel(label);
                appInfo.setChecked(true);
                // The size field stores the APK file size, formatted in megabytes.
                appInfo.setSize(FormatUtils.formatMegabytes((int) new File(resolveInfo.activityInfo.applicationInfo.publicSourceDir).length()));

                try {
                    //Lấy thông tin về gói ứng dụng để xác định thời gian cài đặt
                    final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    // The install time is read by reflection from the PackageInfo field, in
                    // milliseconds since the epoch. A missing package or field is only printed and
                    // the scan continues.
                    firstInstallTime = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                // Stored as the decimal string of the millisecond value, for example
                // "1500000000000".
                appInfo.setInstallDate(firstInstallTime + "");
                // Only launcher apps whose package name is a whole entry of the saved
                // "app_selected" string are written to storage. The visible list always comes
                // from storage, not from this scan.
                boolean selected = (";" + selectedPackages).contains(";" + packageName + ";");
                // For example, with selectedPackages "a.b;c.d;" the prefixed string ";a.b;c.d;"
                // contains ";c.d;" but not ";c;", so a name that is only part of a saved entry
                // never matches.
                if (selected) {
                    appStorage.insertApp(appInfo);
                }
            }
        }
        // apps is cleared here as well as in callers, so a call without clearing first still does
        // not duplicate rows.
        apps.clear();
        apps.addAll(appStorage.getAllApps());
        // Every row read back from storage is checked with setChecked(true). deleteSelectedApps and
        // onModeSelected act only on checked entries, so an app is left out of those actions only
        // if it has been unchecked before they run.
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setChecked(true);
        }
    }

    private void updateEmptyState() {
        // This only switches to the empty message and never shows the list again; callers make the
        // recycler visible themselves.
        if (apps.size() == 0) {
            appRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAppList() {
        // Reads the saved sort order, reloads and sorts apps, and builds the adapter and
        // two-column grid on the first call only. Later calls pass the new list through
        // updateApps.
        sortOrder = PrefUtils.getString(this, "load_text_sort", "name");
        loadApps();
        AppSorter.sortApps(sortOrder, apps);
        if (appAdapter == null) {
            appRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
            appAdapter.setListener(this);
            appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            appRecycler.setAdapter(appAdapter);
        } else {
            appAdapter.updateApps(apps);     //cap nhap giao dien ng dung
        }
    }

    public void cancelNotification() {
        // Only notifications posted by this app can be cancelled this way. Id 999 is removed if it
        // is showing and nothing happens otherwise.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(999);
    }

    /**
     * ACTION_BATTERY_CHANGED extras: temperature in tenths of a degree Celsius, voltage in
     * millivolts, and level as a count out of the "scale" extra. A missing extra reads as 0.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Integer division drops the tenths, so 357 shows as "35° C". Char 0x00B0 is the
            // degree sign.
            temperatureText.setText(((intent.getIntExtra("temperature", 0) / 10)) + Character.toString((char) 0x00B0) + " C");
            // Dividing by 1000f keeps the fraction, so 4123 shows as "4.123 V".
            voltageText.setText(((intent.getIntExtra("voltage", 0)) / 1000f) + " V");
            // The level is shown as received, without dividing by the scale extra.
            levelText.setText(Integer.toString(intent.getIntExtra("level", 0)));
        }
    };


    @Override    //view.OnClickListener
    public void onClick(View view) {
        // Handles clicks on the main screen's views and on the sort dialog's OK and Cancel, all
        // dispatched by view id.
        switch (view.getId()) {
            case R.id.imgMore:
                // If selection mode is on, it is ended first by rebuilding the adapter in normal
                // mode, and then PopupActivity opens.
                if (selectionMode) {
                    selectionMode = false;
                    appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
                    appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                    appRecycler.setAdapter(appAdapter);
                    appAdapter.setListener(this);
                    applyPanel.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
                Intent info = new Intent(MainActivity.this, PopupActivity.class);
                startActivity(info);
                // The custom transition must be set right after startActivity to apply to that
                // launch.
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                break;

            case R.id.imgBtnAdd:
                // This also runs whatever the ad result. The request code must match the check in
                // onActivityResult for the list to reload after apps are added.
                AdManager.showInterstitial(new AdCallback() {
                    @Override
                    public void onResult(Object data, int error) {
                        Intent addApp= new Intent(getApplicationContext(), AddApplicationActivity.class);
                        startActivityForResult(addApp, AppConstants.REQUEST_CODE);
                    }
                }
                );
                break;

            case R.id.txtOkSort:
                // OK sorts by the sortOrder chosen in the radio group and only then saves it.
                // Cancel below leaves the list alone, but sortOrder keeps any radio change until
                // onResume or refreshAppList reads the preference again.
                AppSorter.sortApps(sortOrder, apps);
                appAdapter.notifyDataSetChanged();
                dismissSortDialog();
                PrefUtils.putString(this, "load_text_sort", sortOrder);
                break;

            case R.id.txtCancel:
                dismissSortDialog();
                break;

            case R.id.llDelete:
                // Deletes every app that is still checked; loadApps marks all rows checked, so
                // nothing is skipped unless the adapter unchecked it first.
                deleteSelectedApps();
                break;

            case R.id.navHeard:
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.llApply:
                //Khi kết thúc chọn app
                applyPanel.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                showApplyDialog();
                break;
        }
    }

    /**
     * Removes each checked app from the saved selection and from storage, then reloads the rows
     * and rebuilds the grid in normal mode.
     */
    private void deleteSelectedApps() {
        deleteIndex = 0;
        deletedNames = "";
        deletedPackages.clear();
        while (deleteIndex < apps.size()) {                                         //Lấy danh sách các ứng dụng đã chọn
            // selectedPackages holds package names, each followed by ";". Removing the whole
            // "name;" entry here keeps the deleted app from being re-added by the next loadApps.
            if (apps.get(deleteIndex).getChecked()) selectedPackages =
                    (";" + selectedPackages).replace(";" + apps.get(deleteIndex).getPackageName() + ";", ";").substring(1);

            if (apps.get(deleteIndex).getChecked()) {
                // deletedNames grows with each checked name, so each added entry is the whole
                // string so far. Checking a and b adds "a;" and then "a;b;".
                deletedNames += apps.get(deleteIndex).getPackageName() + ";";
                deletedPackages.add(deletedNames);
            }
            deleteIndex++;
        }

        // The shortened selection is saved before storage is edited and reloaded, so the loadApps
        // call below does not insert the deleted apps again.
        PrefUtils.putString(this, "app_selected", selectedPackages);
        // cap nhat CSDL
        for (int i = 0; i < deletedPackages.size(); i++) {
            for (int j = 0; j < apps.size(); j++) {
                // Each entry is prefixed with ";" and searched for ";name;", the same whole-entry
                // match used in loadApps.
                if ((";" + deletedPackages.get(i)).contains(";" + apps.get(j).getPackageName() + ";")) {
                    appStorage.deleteApp(apps.get(j).getPackageName());
                    apps.remove(j);
                }
            }
        }
        applyPanel.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        // The list is rebuilt from storage after the deletes, so the grid reflects what storage
        // now holds.
        apps.clear();
        loadApps();
        // The list is shown here, and updateEmptyState at the end swaps back to the empty message
        // if no rows remain.
        appRecycler.setVisibility(View.VISIBLE);                      //hien thi list apps
        emptyText.setVisibility(View.GONE);
        selectionMode = false;
        appAdapter = new BoosterAdapter(this, apps, false, profiles, IconResources.ids);
        appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        AppSorter.sortApps(sortOrder, apps);
        appAdapter.setListener(this);
        appRecycler.setAdapter(appAdapter);
        updateEmptyState();
    }

    private void dismissSortDialog() {
        // Expects showSortDialog to have run at least once, since sortDialog is only assigned
        // there.
        if (sortDialog.isShowing()) sortDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add-app screen started from the imgBtnAdd click returns RESULT_OK.
        // A cancelled add changes nothing here.
        if (requestCode == AppConstants.REQUEST_CODE && resultCode == RESULT_OK) {
            reloadApps();
        }
    }

    private void reloadApps() {
        // Reads both apps and profiles again, so changes made on other screens show up. A new
        // adapter is built only when rows exist; otherwise the empty message is shown.
        apps.clear();
        loadApps();
        profiles.clear();
        profiles = profileStorage.getAllSettings();
        if (apps.size() == 0) {
            appRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            appRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
            appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            appAdapter.setListener(this);
            // The list is sorted after the adapter is created and before it is attached to the
            // recycler.
            AppSorter.sortApps(sortOrder, apps);
            appRecycler.setAdapter(appAdapter);
        }
    }

    @Override
    public void onToggled(boolean selected) {
        // A true value enters selection mode, showing the apply panel and rebuilding the adapter
        // with selectionMode on. A false value opens the sort dialog instead.
        if (selected) {
            applyPanel.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            selectionMode = true;
            appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
            appAdapter.setListener(this);
            appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            appRecycler.setAdapter(appAdapter);
        } else {
            showSortDialog();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only sortOrder in memory changes here; the list is sorted and the choice saved when OK
        // is tapped. Ids without a case leave sortOrder unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rdName:
                sortOrder = "name";
                break;

            case R.id.rdTimeInstallation:
                sortOrder = "install";
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display is loaded twice, once by
        // refreshAppList and again here.
        sortOrder = PrefUtils.getString(this, "load_text_sort", "name");
        reloadApps();
    }

    /**
     * The RAM timer and the battery receiver end with the screen.
     */
    @Override
    protected void onDestroy() {
        refreshTimer.cancel();
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * The chosen profile's id is written to every checked app, with the package name as key.
     * The list is then re-read from storage and the adapter rebuilt with selectionMode false,
     * which leaves selection mode.
     */
    @Override
    public void onModeSelected(AppEntry profile) {
        // Cleared before the rebuild below, so the new adapter is created in normal mode.
        selectionMode = false;
        selectedProfile = profile;
        for (int i = 0; i < apps.size(); i++) {
            Log.d("!1221", "" + apps.get(i).getChecked());
            if (apps.get(i).getChecked()) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(apps.get(i).getPackageName());
                appInfo.setLabel(apps.get(i).getLabel());
                appInfo.setSize(apps.get(i).getSize());
                appInfo.setInstallDate(apps.get(i).getInstallDate());
                // Only the profile's id is stored for the app; its other settings stay in the
                // profile store.
                appInfo.setModeId(profile.id);
                // A fresh AppInfo is built so that only the listed fields plus the new mode id
                // are passed to updateApp.
                appStorage.updateApp(appInfo, apps.get(i).getPackageName());

            }
        }

        apps.clear();
        // Rows are read back so the grid shows the stored mode ids, and each row is checked again
        // for the next bulk action.
        apps.addAll(appStorage.getAllApps());
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setChecked(true);
        }
        appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
        appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        appRecycler.setAdapter(appAdapter);
        appAdapter.setListener(this);
        applyPanel.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * This is the single-app version of onModeSelected. It stores the mode id for one
     * package and then rebuilds the list from storage.
     */
    @Override
    public void onModeChanged(AppInfo app, AppEntry mode) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(app.getPackageName());
        appInfo.setLabel(app.getLabel());
        appInfo.setSize(app.getSize());
        appInfo.setInstallDate(app.getInstallDate());
        appInfo.setModeId(mode.id);
        // The package name is both the value written and the key of the row being updated.
        appStorage.updateApp(appInfo, app.getPackageName());
        apps.clear();
        apps.addAll(appStorage.getAllApps());
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setChecked(true);
        }
        // This rebuild keeps the current selectionMode, unlike onModeSelected, yet the apply panel
        // is hidden below either way.
        appAdapter = new BoosterAdapter(this, apps, selectionMode, profiles, IconResources.ids);
        appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        appRecycler.setAdapter(appAdapter);
        appAdapter.setListener(this);
        applyPanel.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }

    private void showWebPage(String url, String title) {
        // A new cancelable dialog is built on each call, and its close button or back dismisses
        // it.
        final Dialog privacyDialog = new Dialog(this);
        privacyDialog.setContentView(R.layout.dialog);
        privacyDialog.setCancelable(true);
        final Button closePrivacy = privacyDialog.findViewById(R.id.close_license);
        TextView titleView = privacyDialog.findViewById(R.id.title_source);
        titleView.setText(title);
        closePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.cancel();
            }
        });
        WebView privacyPage = privacyDialog.findViewById(R.id.webView);
        // The page loads inside the dialog's WebView, so links in it stay within the dialog.
        privacyPage.loadUrl(url);
        privacyDialog.show();
    }
}
