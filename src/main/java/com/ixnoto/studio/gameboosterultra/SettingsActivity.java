/*
 * Lets the user turn an app notification on or off with a switch, storing the choice in PrefUtils
 * under notification. At start the stored value sets the switch, and if it is true the
 * notification is posted again; when the switch changes, the new value is saved and the
 * notification is posted or cancelled. Each post opens MainActivity when tapped and removes itself
 * once tapped. Both posting paths build the same channel and notification, so a change to one
 * should be made to the other.
 */
package com.ixnoto.studio.gameboosterultra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.ixnoto.studio.gameboosterultra.ads.MyBaseActivityWithAds;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;

public class SettingsActivity extends MyBaseActivityWithAds implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchCompat notificationSwitch;
    /**
     * Holds the value read at start; later switch changes are saved to PrefUtils but not copied
     * here.
     */
    private boolean isEnabled;
    private NotificationManager mNotificationManager;
    // One fixed id, so posting again replaces the notification and switching off cancels it.
    private final int notificationId = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bindViews();
        // Initialize notification
        setupNotification();
    }

    /**
     * The listener is attached before setupNotification calls setChecked, so restoring true onto a
     * switch that starts unchecked also runs onCheckedChanged and posts twice; the shared id makes
     * the second post replace the first.
     */
    private void bindViews() {
        notificationSwitch = findViewById(R.id.stNotification);

        // Set up listeners
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    private void setupNotification() {
        isEnabled = PrefUtils.getBoolean(this, "notification", false);
        notificationSwitch.setChecked(isEnabled);
        if (isEnabled) {
            // Create the PendingIntent
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // The request code comes from the current time cut to int, so each call asks for its
            // own PendingIntent rather than reusing one with the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notificationIntent, 0);
            //  Build the notification
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
                // The channel id is the notification id as text, so API 26+ keeps one channel.
                // The builder must pass the same string.
                NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), getString(R.string.app_name), importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, String.valueOf(notificationId))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.tappp))
                            .setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // The manager stays in a field so that a later switch-off can cancel through it.
            mNotificationManager.notify(notificationId, builder.build());

        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.stNotification) {
            // Saved first, on every change, so the next onCreate restores the latest switch state.
            PrefUtils.putBoolean(this, "notification", isChecked);
            // Switching on posts the notification, switching off cancels it.
            if (isChecked) {


                // Create the PendingIntent
                Intent notificationIntent = new Intent(this, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                        notificationIntent, 0);
                //  Build the notification
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Recreating a channel with an existing id does not add a second one, so this can
                // run on every switch-on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
                    NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), getString(R.string.app_name), importance);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, String.valueOf(notificationId))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.tappp))
                                .setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                mNotificationManager.notify(notificationId, builder.build());
                Log.d("!121", "tytyt");
            } else {
                // Cancel the current notification
                mNotificationManager.cancel(notificationId);
            }

        }
    }

    @Override
    public void onClick(View view) {
        int clicked = view.getId();
        if (clicked == R.id.imgBackSetting) {
            onBackPressed();
        }

    }
}
