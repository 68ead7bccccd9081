/*
 * Keeps a sticky started service alive. When the user swipes the app's task away, it schedules its
 * own restart through AlarmManager. If the "notification" preference is on, it also broadcasts to
 * NotificationReceiver, which posts the ongoing notification. onTaskRemoved reads appContext,
 * which is set in onStartCommand, so the service must have been started before its task is
 * removed.
 */
package com.ixnoto.studio.gameboosterultra.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;

public class SettingService extends Service {

    /**
     * Assigned only in onStartCommand and read in onTaskRemoved for the preference lookup.
     */
    private Context appContext;
    private boolean notificationEnabled;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only startService is meant to be used.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = getApplicationContext();
        return START_STICKY;
    }

    private void sendNotificationReceiver() {
        // The explicit component intent delivers the broadcast only to NotificationReceiver.
        Intent broadcastIntent = new Intent(this, NotificationReceiver.class);
        this.sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Intent restartServiceIntent = new Intent(getApplicationContext(), SettingService.class);
        // Request code 1001 identifies this restart intent. FLAG_ONE_SHOT lets the PendingIntent
        // be used only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP measures the trigger time on the since-boot clock and wakes the
        // device to fire it.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                500L,
                restartServicePendingIntent);


        // Reads false when the preference was never saved, so no notification is sent by default.
        notificationEnabled = PrefUtils.getBoolean(appContext, "notification", false);
        if (notificationEnabled)
            sendNotificationReceiver();
    }

}
