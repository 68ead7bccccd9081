package com.ixnoto.studio.gameboosterultra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static SharedPreferences getPrefs(Context context) {
        // Every helper opens this one private file, "share_per".
        SharedPreferences pref = context.getSharedPreferences(PrefKeys.SHARE_PER_KEY, Context.MODE_PRIVATE);
        return pref;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key,value);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }

    public static String getString2(Context context, String key, String df) {
        return getPrefs(context).getString(key, df);
    }

    /**
     * A null value throws when it is unboxed.
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * A null df throws when it is unboxed.
     */
    public static int getInt2(Context context, String key, Integer df) {
        return getPrefs(context).getInt(key, df);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean df) {
        boolean value = false;
        try {
             value = getPrefs(context).getBoolean(key, df);
        }catch (Exception e){
            value = true;
        }
        return value;
    }
}
