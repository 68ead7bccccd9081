/*
 * Four static getters read ActivityManager.MemoryInfo and return raw byte counts. The Alt variants
 * compute exactly what their non-Alt counterparts do. A null context yields 0 rather than an
 * exception.
 */
package com.ixnoto.studio.gameboosterultra.booster;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class MemorySizeUtil {
    /**
     * TargetApi only silences lint; totalMem needs API 16, so callers on older devices must not
     * reach this.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemoryValue(Context context) {
        if (context != null) {
            ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemoryValue(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem in bytes, unconverted; divide by 1048576 for MB as MemoryUsage does.
            return mi.availMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemoryValueAlt(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Identical to getTotalMemoryValue.
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemoryValueAlt(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        }
        return 0;
    }
}
