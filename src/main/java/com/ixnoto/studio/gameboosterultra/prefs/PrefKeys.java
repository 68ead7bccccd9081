/*
 * Preference names and keys: SHARE_PER_KEY names the SharedPreferences file that PrefUtils opens,
 * and the others are key strings for stored values.
 */
package com.ixnoto.studio.gameboosterultra.prefs;

public class PrefKeys {
    public static final String SHARE_PER_KEY = "share_per";
    public static final String LOAD_TEXT_SORT_KEY = "load_text_sort";
    public static final String APP_SELECTED_KEY = "app_selected";
    public static final String NOTIFICATION_KEY = "notification";
    public static final String SAVE_POSITION_KEY = "save_position";
}
