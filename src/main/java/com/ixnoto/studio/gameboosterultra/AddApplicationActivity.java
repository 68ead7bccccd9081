/*
 * Builds the list of launcher apps, marks those already chosen, and lets the user pick the games
 * for the main screen. loadApps fills the shared apps list, which is sorted in place and handed to
 * AppListAdapter. The selection the adapter keeps lives in each AppInfo's selected flag, and that
 * is what the save step reads. Changing the sort reorders the same list and tells the adapter to
 * redraw. On save the chosen packages are written to the preference, and packages that were
 * dropped since loading are deleted from AppListDbHelper.
 */
package com.ixnoto.studio.gameboosterultra;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.adapter.AppListAdapter;
import com.ixnoto.studio.gameboosterultra.app.AppConstants;
import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.app.AppSorter;
import com.ixnoto.studio.gameboosterultra.app.FormatUtils;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launcher apps so the user can choose the games shown on the main screen. Save writes
 * the chosen packages to "app_selected" as "pkg;pkg;" and returns RESULT_OK; back saves nothing.
 */
public class AddApplicationActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private TextView backImage;
    private RadioGroup sortGroup;
    private RecyclerView appRecycler;
    private Button saveButton;
    private AppListAdapter appAdapter;
    /**
     * The adapter holds this very list, so sorting it in place reorders what is shown, as long as
     * the adapter is notified.
     */
    private List<AppInfo> apps = new ArrayList<>();
    /**
     * A snapshot taken when the list loads; saveSelection compares against it to find packages
     * that were unchecked.
     */
    private Set<String> savedPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_application);
        backImage = findViewById(R.id.imgBackAddApp);
        sortGroup = findViewById(R.id.rdGroupSortAddApp);
        appRecycler = findViewById(R.id.recyclerAddApp);
        saveButton = findViewById(R.id.btnSaveAddApp);
        backImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        sortGroup.setOnCheckedChangeListener(this);

        loadApps();
        // The layout starts with the name button checked, which is also the adapter's own mode.
        AppSorter.sortApps(AppConstants.SORT_NAME, apps);
        appAdapter = new AppListAdapter(apps);
        appRecycler.setLayoutManager(new LinearLayoutManager(this));
        appRecycler.setAdapter(appAdapter);
    }

    /**
     * Reads every launcher activity, as MainActivity does, and marks the packages already saved
     * in "app_selected".
     */
    private void loadApps() {
        // "a;b;" splits to [a, b], since String.split drops trailing empty strings, but an empty
        // preference gives [""], so the set may hold one empty string.
        savedPackages = new LinkedHashSet<>(Arrays.asList(
                PrefUtils.getString(this, "app_selected", "").split(";")));
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            CharSequence label = resolveInfo.loadLabel(packageManager);
            // Entries with no package name or label are left out of the list.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setLabel(label.toString());
            appInfo.setIcon(resolveInfo.loadIcon(packageManager));
            // The size field holds the APK size text, as on the main screen.
            appInfo.setSize(FormatUtils.formatMegabytes(
                    new File(resolveInfo.activityInfo.applicationInfo.publicSourceDir).length()));
            // Stays 0 when the package lookup fails, so such apps sort as if installed at epoch 0.
            long installTime = 0;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                installTime = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Epoch milliseconds stored as decimal text.
            appInfo.setInstallDate(installTime + "");
            appInfo.setSelected(savedPackages.contains(packageName));
            apps.add(appInfo);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String sort;
        switch (checkedId) {
            case R.id.rdSortNameAddApp:
                sort = AppConstants.SORT_NAME;
                break;
            case R.id.rdSortInstallAddApp:
                sort = AppConstants.SORT_INSTALL;
                break;
            // Any other id, such as -1 when the group is cleared, leaves the order unchanged.
            default:
                return;
        }
        AppSorter.sortApps(sort, apps);
        // The adapter shows the install date instead of the size while sorted by install time.
        appAdapter.getSortCallback().onNameChanged(sort);
        // Needed because the sort changed the list behind the adapter's back.
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackAddApp:
                onBackPressed();
                break;
            case R.id.btnSaveAddApp:
                saveSelection();
                break;
        }
    }

    /**
     * A package listed once per launcher activity is written once. Packages that were saved
     * before and are now unchecked also leave the stored grid, since MainActivity only adds rows.
     */
    private void saveSelection() {
        // LinkedHashSet drops repeated packages and keeps the order in which they are shown.
        Set<String> chosen = new LinkedHashSet<>();
        for (AppInfo app : apps) {
            if (app.isSelected()) {
                chosen.add(app.getPackageName());
            }
        }
        StringBuilder selected = new StringBuilder();
        for (String packageName : chosen) {
            // Each name is followed by ";", giving "a;b;", the format loadApps splits.
            selected.append(packageName).append(";");
        }
        AppListDbHelper appStorage = new AppListDbHelper(this);
        for (String packageName : savedPackages) {
            // The isEmpty check skips the empty string that an empty preference leaves in
            // savedPackages.
            if (!packageName.isEmpty() && !chosen.contains(packageName)) {
                appStorage.deleteApp(packageName);
            }
        }
        // The preference is written only after the stale rows are deleted, and before the result
        // is returned.
        PrefUtils.putString(this, "app_selected", selected.toString());
        setResult(RESULT_OK);
        finish();
    }
}
