/*
 * Shows a screen with a switch and a button for an FPS feature, both remembered in SwitchPrefs.
 * Turning the switch on creates a notification channel when the platform needs one, posts a
 * notification and stores fps_switch as true; turning it off only stores false. The button flips
 * the stored fps_on_off flag and starts or stops FpsService to match, so the flag and the service
 * stay paired only while nothing else changes either of them.
 */
package com.ixnoto.studio.gameboosterultra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixnoto.studio.gameboosterultra.prefs.SwitchPrefs;
import com.ixnoto.studio.gameboosterultra.services.FpsService;

public class FpsActivity extends AppCompatActivity {
    Switch fpsSwitch;
    Button fpsButton;
    SwitchPrefs prefStore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fps);
        fpsSwitch=findViewById(R.id.fpsswitch);
        fpsButton=findViewById(R.id.btn_fps_on_off);
        prefStore = new SwitchPrefs(FpsActivity.this, SwitchPrefs.PREFS_NAME);
        // The saved state is applied before the listener is attached below, so restoring it does
        // not post a notification.
        if (prefStore.getBoolean("fps_switch"))
            fpsSwitch.setChecked(true);
        else
            fpsSwitch.setChecked(false);
        fpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (fpsSwitch.isChecked()) {
                    showFpsNotification();
                } else {
                    prefStore.putBoolean("fps_switch",false);
                }
            }
        });
        // The stored flag, not the button, decides the action: false means start the service and
        // store true; true means stop it and store false.
        fpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(prefStore.getBoolean("fps_on_off")==false){
                    prefStore.putBoolean("fps_on_off",true);
                    Intent intent=new Intent(getApplicationContext(), FpsService.class);
                    startService(intent);
                }
                else{
                    prefStore.putBoolean("fps_on_off",false);
                    Intent intent=new Intent(getApplicationContext(), FpsService.class);
                    stopService(intent);
                }
            }
        });
    }



    /**
     * The builder must pass the same channel id that is created here, or on API 26 and up the
     * notification is not shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showFpsNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
            NotificationChannel channel = new NotificationChannel("kanal_id","kanalad",importance);
            channel.setDescription("kanal_desc");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this
                , "kanal_id")
                .setSmallIcon(R.drawable.fps_icon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getString(R.string.fpsnotification))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // notificationId is a unique int for each notification that you must define
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Id 1 is fixed, so turning the switch on again replaces the earlier notification rather
        // than adding another.
        notificationManager.notify(1, mBuilder.build());
        Log.d("burada","fps_swticc");
        prefStore.putBoolean("fps_switch",true);

    }


    /**
     * Handles a click on the imgBackMode view by going back; any other id is ignored.
     */
    public void onClick(View view) {
        int clicked=view.getId();
        if(clicked==R.id.imgBackMode){
            onBackPressed();
        }
    }
}
