/*
 * Static helpers that read and write single values in the private SharedPreferences file named by
 * PrefKeys.SHARE_PER_KEY. Each write opens a fresh editor and commits before returning.
 */
package com.ixnoto.studio.gameboosterultra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PrefKeys.SHARE_PER_KEY, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key,value);
        // commit writes to disk on the calling thread, so these setters block until the write
        // finishes.
        editor.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * value is unboxed when it is passed to putInt, so a null Integer throws.
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * A null defaultValue throws when it is unboxed.
     */
    public static int getInt(Context context, String key, Integer defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean value = false;
        // Any exception, such as the ClassCastException thrown when the key holds a non-boolean
        // value, makes this method return true rather than defaultValue.
        try {
             value = getPrefs(context).getBoolean(key, defaultValue);
        }catch (Exception e){
            value = true;
        }
        return value;
    }
}
