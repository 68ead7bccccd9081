/*
 * Lazily created singleton that reports memory figures and asks ActivityManager to kill background
 * processes. killBackgroundApps takes package names from running tasks, from this app's own tasks
 * on Lollipop and later, and from the importance reason component of running processes, then asks
 * for finalization and garbage collection. MemoryUsage calls it before each memory read.
 */
package com.ixnoto.studio.gameboosterultra.booster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class BoosterManager {

    private static final long BYTES_PER_MB=1024*1024;

    private static BoosterManager instance;

    public static BoosterManager getInstance() {
        if (instance == null) {
            instance = new BoosterManager();
        }
        return instance;
    }

    /**
     * Returns [total MB, free MB, used percent] by position, so callers must index it in that
     * order. The percent uses long integer division: total 4096 MB with 1024 MB available gives
     * 100*1024/4096 = 25 free, so 75 used.
     */
    public List<Integer> getMemoryStats(Activity context){
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        int total   = (int) (info.totalMem/BYTES_PER_MB);
        int free    = (int) ((info.availMem)/BYTES_PER_MB);
        double freePercent = (100*(info.availMem/BYTES_PER_MB)/(info.totalMem/BYTES_PER_MB));
        int percent = (int)(100-freePercent);
        List<Integer> stats = new ArrayList<>();
        stats.add(total);stats.add(free);stats.add(percent);
        return stats;
    }

    public void killBackgroundApps(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes up to 100 running tasks and uses the package of each task's top activity.
        List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo recentTask : recentTasks) {
            String packageName = recentTask.topActivity.getPackageName();
            am.killBackgroundProcesses(packageName);
        }
        // On Android 5.0+, also go through the app tasks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks lists only the calling app's own tasks.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {

                // The task's top activity is only read on Android 6.0+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.killBackgroundProcesses(task.getTaskInfo().topActivity.getPackageName());
                }
            }
        }

        for (ActivityManager.RunningAppProcessInfo runningProcess : am.getRunningAppProcesses()) {
            if (runningProcess.importanceReasonComponent != null &&
                    runningProcess.importanceReasonComponent.getPackageName() != null)
                am.killBackgroundProcesses(runningProcess.importanceReasonComponent.getPackageName());
        }

        // Finalization and GC act only on this app's own runtime.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
