/*
 * Static helpers that each fill a fresh ActivityManager.MemoryInfo on every call and return 0 for
 * a null context, so 0 can mean either no context or a real zero. getTotalMemory and
 * getTotalMemoryBytes return the same value in bytes. Only getAvailableMemoryMb converts to
 * megabytes.
 */
package com.ixnoto.studio.gameboosterultra.booster;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class MemoryInfoUtil {
    /**
     * TargetApi only silences lint; the totalMem field needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemoryMb(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Integer division truncates: 1572864000 bytes gives 1500 MB, and anything under
            // 1048576 bytes gives 0.
            return mi.availMem / (1024 * 1024);
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemoryBytes(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Same result as getTotalMemory: bytes, not megabytes.
            return mi.totalMem;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailableMemoryBytes(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        }
        return 0;
    }
}
