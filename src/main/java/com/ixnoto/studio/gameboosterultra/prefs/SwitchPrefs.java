/*
 * Wraps one private SharedPreferences file, named by the constructor argument, for boolean flags.
 * A single editor is created up front and reused for every write.
 */
package com.ixnoto.studio.gameboosterultra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SwitchPrefs {
    public static String PREFS_NAME = "switchkontrol";
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String prefsName;

    public SwitchPrefs(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply queues the disk write asynchronously, but prefs shows the new value immediately.
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // Keys that were never written read as false.
        return prefs.getBoolean(key, false);
    }
}
