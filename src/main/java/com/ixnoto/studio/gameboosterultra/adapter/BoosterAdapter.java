/*
 * Shows a grid of installed apps as tiles and runs a "boost" for the app the user taps. Each tile
 * shows the app's icon and label, the icon of its assigned mode, and a check toggle. Tapping a
 * tile stores its position and package, copies the option strings of the matching mode, and opens
 * an options dialog with three actions: boost, apply a mode, or delete. The boost path goes from
 * the press dialog's turbo button, through an optional interstitial ad, to the booster dialog.
 * ApplyBoostTask then applies the stored settings, kills background processes while animating a
 * percentage, and launches the tapped app. The dialogs and the task share selectedPosition,
 * launchPackage and the option fields, so a tile tap must come before any dialog action.
 */
package com.ixnoto.studio.gameboosterultra.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.booster.MemoryUsage;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;
import com.ixnoto.studio.gameboosterultra.dialog.PolicyAccessDialog;
import com.ixnoto.studio.gameboosterultra.dialog.SelectModeDialog;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;
import com.ixnoto.studio.gameboosterultra.ui.RoundRectCornerImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

/**
 * One onClick handles the option dialog rows and the press dialog's turbo button, telling them
 * apart by view id. The context passed in must be an AppCompatActivity, because it is cast to
 * Activity and AppCompatActivity to read resources and show fragment dialogs.
 */
public class BoosterAdapter extends RecyclerView.Adapter implements View.OnClickListener, PolicyAccessDialog.PolicyAccessCallback, SelectModeDialog.ModeSelectedListener {

    /**
     * onModeSelected calls this with the app at selectedPosition and the mode the user picked in
     * SelectModeDialog.
     */
    public interface ModeListener {
        void onModeChanged(AppInfo appInfo, AppEntry mode);
    }

    /**
     * Set through setListener. onModeSelected calls it without a null check, so it must be set
     * before a mode can be picked.
     */
    private ModeListener listener;

    private Context context;
    private List<AppInfo> apps;
    /**
     * Index in apps of the tile tapped last. showPressDialog, showBoosterDialog, removeApp and
     * onModeSelected all read the app at this index.
     */
    private int selectedPosition;

    /**
     * Every show method builds a new Dialog and stores it here, so each field refers to the most
     * recent instance of its dialog.
     */
    private Dialog optionsDialog, pressDialog, boosterDialog;

    private RelativeLayout boosterLayout, applyModeLayout, deleteLayout;
    private ImageView rocketView;
    private int[] iconResIds;
    private AudioManager audioManager;
    private String selectedApps = "";
    /**
     * Package that finishBoost opens after a boost. It is set on a tile tap, at the same time as
     * selectedPosition.
     */
    private String launchPackage;

    private List<AppEntry> boostSettings;

    private TextView appNameView, sizeView, turboSpeedView, boosterNameView, boosterSizeView, percentView, boostingView;
    private RoundRectCornerImageView pressIconView;
    private RoundRectCornerImageView boosterIconView;
    /**
     * Each AppViewHolder constructor replaces this field, so the turbo button uses the ad started
     * by the holder created last.
     */
    private InterstitialAd interstitialAd;

    /**
     * These fields hold the raw option strings copied from the tapped app's AppEntry.
     * applySettings compares them against fixed values and then resets all of them to empty. An
     * empty or unknown value leaves that setting unchanged.
     */
    private String mobileDataOption = "";
    private String bluetoothOption = "";
    private String brightnessOption = "";
    private String rotationOption = "";
    private String syncOption = "";
    private String ringerOption = "";
    private boolean checkVisible;

    private WifiManager wifiManager;

    private Boolean pendingFlag;
    /**
     * Number of packages handed to killBackgroundProcesses in the current run. applySettings
     * resets it to 0 before its loop.
     */
    int killedCount = 0;

    MemoryUsage boostController;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only holders built by createHolder.
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AppViewHolder createHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);

        return new AppViewHolder(view);
    }


    /**
     * apps is kept and changed in place by updateApps and removeApp. Each entry of settings is
     * matched to an app by its id, and its iconIndex indexes iconResIds.
     */
    public BoosterAdapter(Context context, List<AppInfo> apps, boolean checkVisible, List<AppEntry> settings,
                          int[] iconResIds) {
        this.context = context;
        this.apps = apps;
        this.checkVisible = checkVisible;
        this.boostSettings = settings;
        this.iconResIds = iconResIds;
        // MemoryUsage is built from the same context. The only call made on it is getUsedMemoryMb,
        // when turbo is tapped.
        boostController = new MemoryUsage(context);
    }


    public void bindHolder(final AppViewHolder holder, final int position) {
        final AppInfo app = apps.get(position);
        // INVISIBLE rather than GONE, so the check view keeps its space and the tile layout stays
        // the same in both modes.
        holder.checkView.setVisibility(checkVisible ? View.VISIBLE : View.INVISIBLE);

        // Every AppEntry whose id equals the app's mode id loads its icon into modeView. If
        // several match, the last load to finish is the one shown. iconIndex must be a valid
        // index into iconResIds.
        for (int i = 0; i < boostSettings.size(); i++) {
            if (app.getModeId() == boostSettings.get(i).id) {
                Glide.with(context).asBitmap().load(iconResIds[boostSettings.get(i).iconIndex]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    public void applyBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.modeView.setImageBitmap(resource);
                    }
                });
            }
        }

        holder.nameView.setText(app.getLabel());

        try {
            // The icon comes from PackageManager. If the package is not installed,
            // NameNotFoundException is thrown and logged, and no new icon is loaded into iconView.
            Glide.with(context).load(context.getPackageManager().getApplicationIcon(app.getPackageName())).into(holder.iconView);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only even positions show the separator: 0, 2 and 4 show it, while 1, 3 and 5 hide it.
        if (position % 2 == 0) {
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.INVISIBLE);
        }

        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state of the tile flips, and the icon follows it on each toggle.
                if (app.getChecked()) {
                    app.setChecked(false);
                    Glide.with(context).load(R.drawable.un_check_circle).into(holder.checkView);
                } else {
                    app.setChecked(true);
                    Glide.with(context).load(R.drawable.icon_check_2).into(holder.checkView);
                }
            }
        });

        // The initial icon is set synchronously from the stored flag, so a recycled holder shows
        // its new app's state and not the previous one's.
        if (apps.get(position).getChecked()) {
            holder.checkView.setImageResource(R.drawable.icon_check_2);
        } else {
            holder.checkView.setImageResource(R.drawable.un_check_circle);
        }

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was bound. removeApp calls
                // notifyDataSetChanged, so the remaining tiles are rebound with their current
                // positions.
                selectedPosition = position;
                launchPackage = app.getPackageName();
                // The options below are copied after the dialog is shown but before any of its
                // rows can be clicked, because those clicks are handled later on the same UI
                // thread.
                showOptionsDialog();

                // The fields of the matching AppEntry are read as boost options: mobiData drives
                // WiFi, autoBackUp sync and sound the ringer. Where several entries match, the last
                // one wins.
                for (int i = 0; i < boostSettings.size(); i++) {
                    if (app.getModeId() == boostSettings.get(i).id) {
                        mobileDataOption = boostSettings.get(i).mobiData;
                        bluetoothOption = boostSettings.get(i).bluetooth;
                        brightnessOption = boostSettings.get(i).brightness;
                        rotationOption = boostSettings.get(i).rotation;
                        syncOption = boostSettings.get(i).autoBackUp;
                        ringerOption = boostSettings.get(i).sound;
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onModeSelected(AppEntry mode) {
        listener.onModeChanged(apps.get(selectedPosition), mode);
    }

    @Override
    public void openPolicySettings() {
        // Opens the system screen where the user grants Do Not Disturb access. showBoosterDialog
        // and setRingerMode check for this access on API 23 and above.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        context.startActivity(intent);
    }


    public class AppViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        private RelativeLayout clickLayout;
        private ImageView iconView, modeView, checkView;
        private TextView nameView;
        private View separatorView;

        public AppViewHolder(View itemView) {
            super(itemView);

            clickLayout = itemView.findViewById(R.id.rlClick);
            iconView = itemView.findViewById(R.id.imgIconAppMain);
            modeView = itemView.findViewById(R.id.imgModeMain);
            checkView = itemView.findViewById(R.id.cbMain);
            nameView = itemView.findViewById(R.id.txtNameGameMain);
            separatorView = itemView.findViewById(R.id.viewSeperate);
            // The context must be an Activity; a plain Context throws ClassCastException here.
            activity = (Activity) context;
            // Every new holder runs MobileAds.initialize and starts loading a fresh interstitial.
            MobileAds.initialize(context, activity.getResources().getString(R.string.ad_app_id));

            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(activity.getString(R.string.boost_now_gecis));
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * A null list leaves the contents as they are but still refreshes the grid. Otherwise the list
     * object given to the constructor is emptied and refilled in place, so any other holder of
     * that reference sees the change.
     */
    public void updateApps(List<AppInfo> apps) {
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    private void showOptionsDialog() {

        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        boosterLayout = optionsDialog.findViewById(R.id.rlBooster);
        applyModeLayout = optionsDialog.findViewById(R.id.rlApplyMode);
        deleteLayout = optionsDialog.findViewById(R.id.rlDelete);

        // All three rows share this adapter's onClick, which tells them apart by view id.
        boosterLayout.setOnClickListener(this);
        applyModeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        optionsDialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBooster:
                // The press dialog is shown first, then the options dialog is dismissed if it is
                // still open.
                showPressDialog();
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                break;
            case R.id.rlApplyMode:
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                SelectModeDialog dialog = new SelectModeDialog();
                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                // The listener is attached after show. The dialog reports the chosen mode to
                // onModeSelected, which forwards it with the app at selectedPosition.
                dialog.setModeSelectedListener(this);
                break;

            case R.id.rlDelete:
                removeApp();
                break;

            case R.id.txt_turbo_speed:
                // If the interstitial is ready, the booster dialog waits until the ad is closed.
                // Otherwise the booster dialog opens at once. Either way, the press dialog is
                // dismissed straight away.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showBoosterDialog();
                        }
                    });
                } else {
                    showBoosterDialog();
                }
                boostController.getUsedMemoryMb();
                if (pressDialog.isShowing()) {
                    pressDialog.dismiss();
                }
                break;
        }
    }

    private void removeApp() {
        // Example: with the stored value "a;b;c;" and "b" selected, ";a;b;c;" becomes ";a;c;", and
        // substring(1) gives "a;c;".
        selectedApps = PrefUtils.getString(context, "app_selected", "");
        // Only the whole "package;" entry is removed, not the end of a longer package name.
        selectedApps = (";" + selectedApps).replace(";" + apps.get(selectedPosition).getPackageName() + ";", ";").substring(1);
        AppListDbHelper database = new AppListDbHelper(context);
        // The package name is read before apps.remove, because after the removal the same index
        // points at the next app.
        database.deleteApp(apps.get(selectedPosition).getPackageName());
        apps.remove(selectedPosition);
        notifyDataSetChanged();
        // The preference is written after the list and database are updated; the string computed
        // above does not depend on that order.
        PrefUtils.putString(context, "app_selected", selectedApps);

        if (optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    private void showPressDialog() {
        pressDialog = new Dialog(context);
        pressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pressDialog.setContentView(R.layout.dialog_press_icon_app);
        pressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pressDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        pressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        appNameView = pressDialog.findViewById(R.id.txtNameApp);
        sizeView = pressDialog.findViewById(R.id.txtSize);
        pressIconView = pressDialog.findViewById(R.id.imgIconAppPress);
        turboSpeedView = pressDialog.findViewById(R.id.txt_turbo_speed);

        appNameView.setText(apps.get(selectedPosition).getLabel());
        // The size is appended to the "Size:" prefix with no separator.
        sizeView.setText("Size:" + apps.get(selectedPosition).getSize());
        try {
            pressIconView.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        turboSpeedView.setOnClickListener(this);
        pressDialog.show();
    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }


    private void showBoosterDialog() {
        // Builds and shows the booster dialog, filled with the selected app's label, size and
        // icon, then starts ApplyBoostTask if the needed access is available.
        boosterDialog = new Dialog(context);
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);
        boosterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boosterDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        boosterDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        boosterNameView = boosterDialog.findViewById(R.id.txtNameBooster);
        boosterSizeView = boosterDialog.findViewById(R.id.txtSizeBooster);
        percentView = boosterDialog.findViewById(R.id.txtPercentBoosting);
        rocketView = boosterDialog.findViewById(R.id.imv_Rocker);
        boosterIconView = boosterDialog.findViewById(R.id.imgIconAppBooster);
        boostingView = boosterDialog.findViewById(R.id.txtBoosting);

        boosterNameView.setText(apps.get(selectedPosition).getLabel());
        boosterSizeView.setText("Size:" + apps.get(selectedPosition).getSize());
        boostingView.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));

        try {
            boosterIconView.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boosterDialog.show();
        // On API 23 and above, the task starts only if notification policy access is already
        // granted. Otherwise PolicyAccessDialog is shown, the booster dialog stays open, and this
        // call starts no task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // The string argument is passed to applySettings, which does not read it.
                new ApplyBoostTask().execute("", null, null);
            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                policyAccessDialog.setCallback(this);
            }
        } else {
            new ApplyBoostTask().execute("", null, null);

        }
    }

    public void launchApp(Context context, String packageName) {
        // The app is launched only when its package is both installed and enabled; otherwise
        // nothing happens.
        if (isInstalled(context, packageName) && isAppEnabled(context, packageName)) {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(i);
        }
    }

    private boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES is requested only to look the package up. A NameNotFoundException
            // means the package is not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private boolean isAppEnabled(Context context, String packageName) {
        // Stays false when the package cannot be found, so launchApp does nothing for it.
        boolean appStatus = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appStatus;
    }

    /**
     * When a change is needed, returns what enable or disable returned, which reports whether the
     * change was started. Returns true when the adapter is already in the requested state.
     */
    public boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }


    /**
     * Values outside 0 to 255 are dropped without any write. applySettings passes 127 for "50%"
     * and 254 for "100%".
     */
    public void setBrightness(int brightness) {
        if (brightness >= 0 && brightness <= 255) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }


    /**
     * title_on maps to RINGER_MODE_NORMAL and title_off maps to RINGER_MODE_SILENT. Any other
     * string, empty included, maps to RINGER_MODE_VIBRATE.
     */
    public void setRingerMode(String ringerMode) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // On API 23 and above, the ringer is changed only with Do Not Disturb access. Without it,
        // a PolicyAccessDialog is shown instead and the mode stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                if (ringerMode.equals(context.getResources().getString(R.string.title_on))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (ringerMode.equals(context.getResources().getString(R.string.title_off))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                policyAccessDialog.setCallback(this);
            }
        } else {
            if (ringerMode.equals(context.getResources().getString(R.string.title_on))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (ringerMode.equals(context.getResources().getString(R.string.title_off))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    /**
     * Sets the device-wide master auto-sync flag through ContentResolver.
     */
    public void setAutoSync(Boolean sync) {
        if (sync) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }

    }

    public void setAutoRotate(Context context, boolean enabled) {
        // Writes 1 to turn automatic rotation on and 0 to turn it off.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }


    /**
     * setWifiEnabled is called only when the current state differs from the one requested.
     */
    public void setWifi(boolean enable) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isEnabled = wifiManager.isWifiEnabled();
        if (enable && !isEnabled) {
            wifiManager.setWifiEnabled(true);
        } else if (!enable && isEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }


    /**
     * doInBackground runs applySettings on a worker thread. onProgressUpdate and onPostExecute run
     * on the UI thread, which is why the dialog views are touched only in updateProgress and
     * finishBoost.
     */
    public class ApplyBoostTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            return applySettings(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            finishBoost(integer);

        }

        /**
         * Each option changes its setting only when it equals one of the values checked below; any
         * other value leaves that setting alone. After the settings, it kills background processes
         * and reports progress for each package it kills.
         */
        protected Integer applySettings(String... params) {

            /**
             * Turn on and off Bluetooth
             */
            if (bluetoothOption.equals("bluetooth_off")) {
                setBluetooth(false);

            } else if (bluetoothOption.equals("bluetooth_on")) {
                setBluetooth(true);
            }

            /**
             * Turn on and off WiFi
             */
            if (mobileDataOption.equals("mobidata_off")) {
                setWifi(false);
            } else if (mobileDataOption.equals("mobidata_on")) {
                setWifi(true);
            }

            /**
             * Set brightness with 2 fix value and auto mode
             */
            if (brightnessOption.equals("50%")) {
                // The brightness mode is switched to manual before the value is written, so
                // automatic brightness does not override the fixed level.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(127);
            } else if (brightnessOption.equals("100%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(254);
            } else if (brightnessOption.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            /**
             * Set auto rotate mode on and off
             */
            if (rotationOption.equals("rotation_off")) {
                setAutoRotate(context, false);
            } else if (rotationOption.equals("rotation_on")) {
                setAutoRotate(context, true);
            }

            /**
             * Set Auto sync on and off
             */
            if (syncOption.equals("backup_off")) {
                setAutoSync(false);
            } else if (syncOption.equals("backup_on")) {
                setAutoSync(true);
            }

            /**
             *Set mode Ringer/Vibrate/Silent
             */
            if (ringerOption.equals(context.getString(R.string.title_off))) {
                setRingerMode(context.getString(R.string.title_off));
            } else if (ringerOption.equals(context.getString(R.string.title_on))) {
                setRingerMode(context.getString(R.string.title_on));
            } else if (ringerOption.equals(context.getString(R.string.vibrate))) {
                setRingerMode(context.getString(R.string.vibrate));
            }

            // The options are cleared after use. A second boost without a new tile tap therefore
            // changes no settings and only kills processes.
            killedCount = 0;
            mobileDataOption = "";
            bluetoothOption = "";
            brightnessOption = "";
            rotationOption = "";
            syncOption = "";
            ringerOption = "";

            // Flags 0 lists every installed application, system packages included. Its size is the
            // divisor for the percentage below.
            List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(0);

            ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo appInfo : appList) {
                // Skips packages with FLAG_SYSTEM set and the package named "mypackage"; every
                // other package is passed to killBackgroundProcesses.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 || appInfo.packageName.equals("mypackage")) {
                   /* Can't kill system apps */
                } else {
                    {
                        activityManager.killBackgroundProcesses(appInfo.packageName);
                        killedCount++;
                        Log.d("!1212", "" + killedCount);

                        // The first value is the percentage of installed packages killed so far.
                        // The second value is never read.
                        publishProgress(killedCount * 100 / appList.size(), 100);
                    }

                }
            }
            // The null result reaches onPostExecute, and finishBoost does not read it.
            return null;
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            // Values above 100 are not shown. The bottom padding grows 10 px per percent, so 37%
            // raises the image by 370 px.
            if (values[0] <= 100) {
                // percentView and rocketView belong to the booster dialog shown most recently.
                percentView.setText(values[0] + " %");
                rocketView.setPadding(0, 0, 0, values[0] * 10);
            }
        }

        protected void finishBoost(Integer integer) {
            super.onPostExecute(integer);

            // This Handler is created in onPostExecute on the UI thread, so the runnable also runs
            // there, 500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    percentView.setText("100%");
                    // Opens the package taken from the latest tile tap, provided it is installed
                    // and enabled.
                    launchApp(context, launchPackage);
                    try {
                        // Any exception from dismissing is caught and ignored, so launching the
                        // app is never undone by a failed dismiss.
                        if (boosterDialog.isShowing()) {
                            boosterDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
    }
}
