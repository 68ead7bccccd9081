/*
 * Computes used RAM in megabytes as MemTotal from /proc/meminfo minus ActivityManager's available
 * memory. Each getUsedMemoryMb call first runs BoosterManager.killBackgroundApps, so reading
 * memory also clears background apps. The last result is cached in a field and reset to 0 after
 * any failure.
 */
package com.ixnoto.studio.gameboosterultra.booster;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MemoryUsage {

    /**
     * Last value from getUsedMemoryMb; 0 after any Throwable.
     */
    private int cachedUsedMb;
    private Context context;

    public MemoryUsage(Context context) {
        this.context = context;
    }

    public int getUsedMemoryMb() {
        // Remove apps running in the system
        BoosterManager.getInstance().killBackgroundApps(context);

        // Read the used memory
        try {
            final Context appContext = context.getApplicationContext();
            // Any Throwable, including a null first line of /proc/meminfo, ends here and gives 0.
            cachedUsedMb = (int) calculateUsedMemory(appContext);
        } catch (final Throwable t) {
            cachedUsedMb = 0;
        }
        return cachedUsedMb;
    }

    /**
     * Example: a first line of "MemTotal: 3841228 kB" loses its non-digits, giving 3841228 / 1024
     * = 3751 MB; with 1500 MB available, 2251 is returned.
     */
    public static long calculateUsedMemory(final Context context) throws Throwable {
        // Read MemTotal from /proc/meminfo
        long totalMemory = 0;
        try {
            final RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            try {
                // Assumes the first line is MemTotal in kB; readLine returning null throws a
                // NullPointerException, which is not caught here.
                totalMemory = Long.parseLong(reader.readLine().
                        replaceAll("\\D+", "")) / 1024L;
            } catch (final IOException ex) {
                // On a read error the total counts as 0, so the result is minus the available MB.
                return 0 - getAvailableMemoryMb(context);
            } finally {
                reader.close();
            }
        } catch (final IOException ex) {
            return 0 - getAvailableMemoryMb(context);
        }

        return totalMemory - getAvailableMemoryMb(context);
    }

    public static long getAvailableMemoryMb(final Context appContext) {
        final ActivityManager activityManager = (ActivityManager) appContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // 1048576 is 1024 * 1024, converting bytes to MB with truncation.
        return memoryInfo.availMem / 1048576L;
    }
}
