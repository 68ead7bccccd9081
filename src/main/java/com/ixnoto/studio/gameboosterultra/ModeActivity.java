/*
 * Keeps a list of modes in SettingDbHelper and shows them in a vertical RecyclerView through
 * ModeAdapter. On first run, when the store is empty, three preset modes are written before
 * loading. Adding a mode first goes through AdManager, then opens the edit screen with default
 * values; the returned extras are copied into an AppEntry that is either inserted or written over
 * the stored one, and the list is rebuilt each time.
 */
package com.ixnoto.studio.gameboosterultra;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnoto.studio.gameboosterultra.adapter.ModeAdapter;
import com.ixnoto.studio.gameboosterultra.ads.AdCallback;
import com.ixnoto.studio.gameboosterultra.ads.AdManager;
import com.ixnoto.studio.gameboosterultra.ads.MyBaseActivityWithAds;
import com.ixnoto.studio.gameboosterultra.app.AppConstants;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.app.IconResources;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;

import java.util.ArrayList;

/**
 * Lists the modes stored by SettingDbHelper and opens AddAndUpdateModeActivity to add one. Its
 * results come back under AppConstants.REQUEST_CODE.
 */
public class ModeActivity extends MyBaseActivityWithAds implements View.OnClickListener {
    RecyclerView modeList;
    RelativeLayout addModeLayout;
    ModeAdapter modeAdapter;
    SettingDbHelper modeStore;
    ArrayList<AppEntry> modes = new ArrayList<>();
    int modeCount;
    String modeTitle,modeName,mobiData,bluetooth,brightness,rotation,autoBackUp,sendView,modePosition;
    int soundLevel;
    AppEntry currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        initViews();
        loadModes();
    }

    private void initViews() {
        modeList = findViewById(R.id.recyclerMode);
        addModeLayout = findViewById(R.id.rlAddMode);
        modeStore = new SettingDbHelper(this);
        addModeLayout.setOnClickListener(this);
    }

    private void loadModes() {
        // Seeding happens only at count zero, so the presets are written once and come back only
        // if every stored mode is gone.
        modeCount = modeStore.getSettingCount();
        if (modeCount == 0) {

            // The presets use the same token strings as the add defaults, such as mobidata_on and
            // 50%.
            modeStore.insertSetting(new AppEntry(getResources().getString(R.string.title_name_long_play),getResources().getString(R.string.title_long_play)
                   ,2,"mobidata_on","bluetooth_off","50%","rotation_on","backup_off",getResources().getString(R.string.title_off)));

            modeStore.insertSetting(new AppEntry(getResources().getString(R.string.title_name_power_play),getResources().getString(R.string.title_power_play)
                    ,3,"mobidata_on","bluetooth_off","100%","rotation_on","backup_on",getResources().getString(R.string.title_on)));

            modeStore.insertSetting(new AppEntry(getResources().getString(R.string.title_name_offline_play),getResources().getString(R.string.title_offline_play)
                    ,6,"mobidata_off","bluetooth_off","100%","rotation_on","backup_off",getResources().getString(R.string.title_on)));

        }
        // The list and adapter are replaced on each call, which is how saved changes show up after
        // onActivityResult.
        modes = modeStore.getAllSettings();
        modeAdapter = new ModeAdapter(ModeActivity.this, modes, IconResources.ids);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        modeList.setLayoutManager(llm);
        modeList.setAdapter(modeAdapter);
    }

    @Override
    public void onClick(View view) {
        int clicked = view.getId();
        switch (clicked) {
            case R.id.rlAddMode:
                openAddMode();
                break;
            case R.id.imgBackMode:
                onBackPressed();
                break;
        }
    }


private void openAddMode() {
    // The edit screen opens only from inside the ad callback; its data and number arguments are
    // ignored.
    AdManager.showAd(new AdCallback() {
        @Override
        public void onResult(Object data, int number) {
            Intent intent = new Intent(getApplicationContext(), AddAndUpdateModeActivity.class);
            // These keys, including the spellings positon and brighy, are the ones
            // fillModeFromIntent reads back, so renaming one side alone loses that value.
            intent.putExtra("send_view", "add");
            intent.putExtra("title", getResources().getString(R.string.title_custom_model));
            // Must be a numeric string, because it comes back through Integer.parseInt, which
            // throws NumberFormatException otherwise.
            intent.putExtra("positon", "0");
            intent.putExtra("mobidata", "mobidata_off");
            intent.putExtra("bluetooth", "bluetooth_off");
            intent.putExtra("brighy", "50%");
            intent.putExtra("rotation", "rotation_off");
            intent.putExtra("auto_back_up", "backup_off");
            intent.putExtra("sound", getResources().getString(R.string.title_off));
            startActivityForResult(intent, AppConstants.REQUEST_CODE);
        }
    });

}

    /**
     * Writes every editable field of currentMode from the result extras, so currentMode must
     * already be set; a missing extra becomes null, except positon, which makes parseInt throw.
     */
    private void fillModeFromIntent(Intent data) {
        currentMode.name = data.getStringExtra("name_mode");
        currentMode.title = data.getStringExtra("title");
        currentMode.iconIndex = Integer.parseInt(data.getStringExtra("positon"));
        currentMode.mobiData = data.getStringExtra("mobidata");
        currentMode.bluetooth = data.getStringExtra("bluetooth");
        currentMode.brightness = data.getStringExtra("brighy");
        currentMode.rotation = data.getStringExtra("rotation");
        currentMode.autoBackUp = data.getStringExtra("auto_back_up");
        currentMode.sound = data.getStringExtra("sound");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // send_view picks the path: update reuses the AppEntry sent back under id, and any
                // other value builds a new entry and inserts it.
                sendView = data.getStringExtra("send_view");
                if (sendView.equals("update")) {
                    currentMode = (AppEntry) data.getSerializableExtra("id");
                    fillModeFromIntent(data);
                    modeStore.updateSetting(currentMode);
                    loadModes();

                } else {
                    // A fresh entry gets its fields only from the extras, unlike the update path,
                    // which keeps whatever fillModeFromIntent does not set.
                    currentMode = new AppEntry();
                    fillModeFromIntent(data);
                    modeStore.insertSetting(currentMode);
                    loadModes();
                }
            }
        }
    }
}
