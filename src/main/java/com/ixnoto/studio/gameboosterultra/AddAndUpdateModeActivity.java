/*
 * Edits one mode's settings, from the values in the starting intent to a result intent for the
 * caller. onCreate fills the widgets and the fields sendView, title, iconIndex, brightness and
 * sound from the extras. The user then changes them: the icon through ImageAdapter's select
 * callback, brightness through BrightnessDialogFragment's text callback, and the switches and
 * sound group directly. saveMode reads the widgets and fields back into one Intent. bindViews must
 * run before showExtras, because showExtras writes into the views it finds.
 */
package com.ixnoto.studio.gameboosterultra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.adapter.ImageAdapter;
import com.ixnoto.studio.gameboosterultra.app.AppConstants;
import com.ixnoto.studio.gameboosterultra.app.IconResources;
import com.ixnoto.studio.gameboosterultra.app.ProgressNotifier;
import com.ixnoto.studio.gameboosterultra.callback.PositionCallback;
import com.ixnoto.studio.gameboosterultra.callback.TextCallback;
import com.ixnoto.studio.gameboosterultra.ui.BrightnessDialogFragment;

/**
 * Edits one mode. ModeActivity starts it with send_view "add" and ModeAdapter with "update" (plus
 * the stored AppEntry under "id"). Save returns every value under the keys it came with; back
 * returns no result.
 */
public class AddAndUpdateModeActivity extends AppCompatActivity implements View.OnClickListener,
        PositionCallback, TextCallback {

    private TextView backImage;
    private EditText nameEdit;
    private TextView titleView;
    private RecyclerView iconRecycler;
    private SwitchCompat wifiSwitch;
    private SwitchCompat bluetoothSwitch;
    private SwitchCompat rotationSwitch;
    private SwitchCompat syncSwitch;
    private TextView brightnessView;
    private RadioGroup soundGroup;
    private Button saveButton;
    private ImageAdapter imageAdapter;

    /**
     * Decides on save whether the stored entry under the id key is sent back; it is read once and
     * never changed here.
     */
    private String sendView;
    /**
     * Passed back unchanged; this screen only shows it.
     */
    private String title;
    /**
     * Selected icon position; it starts from the intent and then follows onPositionChanged.
     */
    private int iconIndex;
    /**
     * Has no widget state of its own, so the last text from the dialog is kept here for saveMode.
     */
    private String brightness;
    /**
     * Overwritten on save only when a sound button is checked, so it otherwise keeps the value
     * that came in.
     */
    private String sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_mode);
        bindViews();
        showExtras(getIntent());
    }

    private void bindViews() {
        backImage = findViewById(R.id.imgBackAddMode);
        nameEdit = findViewById(R.id.edtNameAddMode);
        titleView = findViewById(R.id.txtTitleAddMode);
        iconRecycler = findViewById(R.id.recyclerIconAddMode);
        wifiSwitch = findViewById(R.id.stWifiAddMode);
        bluetoothSwitch = findViewById(R.id.stBluetoothAddMode);
        rotationSwitch = findViewById(R.id.stRotationAddMode);
        syncSwitch = findViewById(R.id.stSyncAddMode);
        brightnessView = findViewById(R.id.txtBrightnessAddMode);
        soundGroup = findViewById(R.id.rdGroupSoundAddMode);
        saveButton = findViewById(R.id.btnSaveAddMode);
        // Only back, brightness and save need clicks; the switches and radio group keep their own
        // state, which saveMode reads.
        backImage.setOnClickListener(this);
        brightnessView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * "positon" carries the icon index as text; "name_mode" is sent only on update.
     */
    private void showExtras(Intent intent) {
        sendView = intent.getStringExtra(AppConstants.SEND_VIEW_KEY);
        title = intent.getStringExtra(AppConstants.TITLE_KEY);
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, so both
        // callers must send it; "3" becomes index 3.
        iconIndex = Integer.parseInt(intent.getStringExtra(AppConstants.POSITION_KEY));
        brightness = intent.getStringExtra(AppConstants.BRIGHTNESS_KEY);
        sound = intent.getStringExtra(AppConstants.SOUND_KEY);

        // On add this extra is absent, and a null text leaves the field empty.
        nameEdit.setText(intent.getStringExtra(AppConstants.NAME_MODE_KEY));
        titleView.setText(title);
        brightnessView.setText(brightness);
        // Calling equals on the constant lets an absent extra simply leave the switch off; any
        // value other than the ON constant also means off.
        wifiSwitch.setChecked(AppConstants.MOBIDATA_ON.equals(intent.getStringExtra(AppConstants.MOBIDATA_KEY)));
        bluetoothSwitch.setChecked(AppConstants.BLUETOOTH_ON.equals(intent.getStringExtra(AppConstants.BLUETOOTH_KEY)));
        rotationSwitch.setChecked(AppConstants.ROTATION_ON.equals(intent.getStringExtra(AppConstants.ROTATION_KEY)));
        syncSwitch.setChecked(AppConstants.BACKUP_ON.equals(intent.getStringExtra(AppConstants.AUTO_BACKUP_KEY)));
        // The stored value is compared with the localized labels; a value that matches none leaves
        // every button unchecked.
        if (getString(R.string.title_on).equals(sound)) {
            soundGroup.check(R.id.rdSoundOnAddMode);
        } else if (getString(R.string.title_off).equals(sound)) {
            soundGroup.check(R.id.rdSoundOffAddMode);
        } else if (getString(R.string.vibrate).equals(sound)) {
            soundGroup.check(R.id.rdSoundVibrateAddMode);
        }

        imageAdapter = new ImageAdapter(this, IconResources.ids);
        imageAdapter.setSelectListener(this);
        // The highlight is moved before the list is first bound, since the adapter does not
        // redraw on its own when it changes.
        ProgressNotifier.getInstance().setListener(imageAdapter.asSelector());
        ProgressNotifier.getInstance().setProgress(iconIndex);
        // The icon list scrolls horizontally.
        iconRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void onPositionChanged(int position) {
        // No range check is done here; the last selection made wins.
        iconIndex = position;
    }

    /**
     * Receives "50%", "100%" or the auto label from the brightness dialog; cancel sends nothing.
     */
    @Override
    public void onTextChanged(String text) {
        brightness = text;
        brightnessView.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackAddMode:
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.txtBrightnessAddMode:
                BrightnessDialogFragment dialog = new BrightnessDialogFragment();
                dialog.setListener(this);
                // The dialog's choice comes back through onTextChanged, since this activity is its
                // listener.
                dialog.show(getSupportFragmentManager(), AppConstants.DIALOG_BOTTOM_TAG);
                break;
            case R.id.btnSaveAddMode:
                saveMode();
                break;
        }
    }

    private void saveMode() {
        // With nothing checked, getCheckedRadioButtonId returns -1, no case matches, and sound
        // keeps its incoming value.
        switch (soundGroup.getCheckedRadioButtonId()) {
            case R.id.rdSoundOnAddMode:
                sound = getString(R.string.title_on);
                break;
            case R.id.rdSoundOffAddMode:
                sound = getString(R.string.title_off);
                break;
            case R.id.rdSoundVibrateAddMode:
                sound = getString(R.string.vibrate);
                break;
        }
        Intent result = new Intent();
        result.putExtra(AppConstants.SEND_VIEW_KEY, sendView);
        if (AppConstants.UPDATE_KEY.equals(sendView)) {
            // The id object from the starting intent goes back as is, so the caller can match the
            // row it sent.
            result.putExtra(AppConstants.ID_KEY, getIntent().getSerializableExtra(AppConstants.ID_KEY));
        }
        result.putExtra(AppConstants.NAME_MODE_KEY, nameEdit.getText().toString());
        result.putExtra(AppConstants.TITLE_KEY, title);
        // Sent as text, mirroring the parseInt done in showExtras.
        result.putExtra(AppConstants.POSITION_KEY, String.valueOf(iconIndex));
        result.putExtra(AppConstants.MOBIDATA_KEY, wifiSwitch.isChecked() ? AppConstants.MOBIDATA_ON : AppConstants.MOBIDATA_OFF);
        result.putExtra(AppConstants.BLUETOOTH_KEY, bluetoothSwitch.isChecked() ? AppConstants.BLUETOOTH_ON : AppConstants.BLUETOOTH_OFF);
        result.putExtra(AppConstants.BRIGHTNESS_KEY, brightness);
        result.putExtra(AppConstants.ROTATION_KEY, rotationSwitch.isChecked() ? AppConstants.ROTATION_ON : AppConstants.ROTATION_OFF);
        result.putExtra(AppConstants.AUTO_BACKUP_KEY, syncSwitch.isChecked() ? AppConstants.BACKUP_ON : AppConstants.BACKUP_OFF);
        result.putExtra(AppConstants.SOUND_KEY, sound);
        // The result must be set before finish so the caller receives it.
        setResult(RESULT_OK, result);
        finish();
    }
}
