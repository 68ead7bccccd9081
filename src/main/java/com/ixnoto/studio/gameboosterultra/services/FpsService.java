/*
 * Runs a started, unbound service that shows a floating frames-per-second meter over other apps
 * while it is alive. Starting it builds and shows the meter from the position and colour fields.
 * Destroying it removes the meter again.
 */
package com.ixnoto.studio.gameboosterultra.services;

import fps.meter.overlay.FpsMeter;
import fps.meter.overlay.OverlayPosition;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

public class FpsService extends Service {

    OverlayPosition position = OverlayPosition.TOP_RIGHT;
    int color = Color.RED;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Binding is not supported: the service is only started, so it returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The meter sits in the top-right corner in red, at size 19 and half transparent (alpha
        // 0.5), refreshing every 250 interval units.
        FpsMeter.with(getApplication())
                .position(position)
                .interval(250)
                .color(color)
                .size(19.0F)
                .alpha(0.5f)
                .show();

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // unused, so a null intent on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exception is caught and only logged at debug level, so destruction always completes.
        try{
            FpsMeter.finish();
        } catch (Exception e){
            Log.d("burada-fpsservice",e.toString());
        }

    }
}
