/*
 * On any broadcast it receives, this posts one ongoing notification that opens MainActivity with
 * its parent back stack when tapped. On Android 8 and later it also registers the channel the
 * notification is posted to.
 */
package com.ixnoto.studio.gameboosterultra.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixnoto.studio.gameboosterultra.MainActivity;
import com.ixnoto.studio.gameboosterultra.R;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Used both on the builder and when creating the channel. The two must match or the
     * notification has no channel to post to.
     */
    private static final String CHANNEL_ID = "Channel2019";

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resultIntent = new Intent(context, MainActivity.class);

        // Adding the parent stack means pressing Back from the opened MainActivity follows its
        // declared parents instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
        // replaces its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder = new Notification.Builder(context);

        // The channel must be set before the notification is built
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // With setOngoing(true) and setAutoCancel(false), the notification stays in the shade
        // after a tap and cannot be swiped away.
        Notification notification = notificationBuilder.setContentTitle(context.getString(R.string.title_click_to_start))
                .setTicker("New Message Alert!")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Re-creating an existing channel on every broadcast does not reset the importance the
        // user chose, so repeating it is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // notificationID allows you to update the notification later on.
        notificationManager.notify(999, notification);

    }
}
