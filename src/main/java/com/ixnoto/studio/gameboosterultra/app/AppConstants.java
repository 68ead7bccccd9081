/*
 * Shared string and int constants: the sort types read by AppSorter, paired on/off values for
 * per-mode switches, the 50% and 100% levels, a dialog fragment tag, and keys for passing or
 * storing mode fields.
 */
package com.ixnoto.studio.gameboosterultra.app;

public class AppConstants {
    public static final String ADD_ACTION = "add";
    public static final int REQUEST_CODE = 200;
    /**
     * AppSorter reorders only for SORT_NAME and SORT_INSTALL, so passing SORT_RECENT leaves the
     * list in its given order.
     */
    public static final String SORT_RECENT = "recent";
    public static final String SORT_NAME = "name";
    public static final String SORT_INSTALL = "install";
    public static final String PERCENT_50 = "50%";
    public static final String PERCENT_100 = "100%";
    public static final String DIALOG_BOTTOM_TAG = "dialog_fragment_bottom";
    public static final String MOBIDATA_ON = "mobidata_on";
    public static final String MOBIDATA_OFF = "mobidata_off";
    public static final String BLUETOOTH_ON = "bluetooth_on";
    public static final String BLUETOOTH_OFF = "bluetooth_off";
    public static final String ROTATION_ON = "rotation_on";
    public static final String ROTATION_OFF = "rotation_off";
    public static final String BACKUP_ON = "backup_on";
    public static final String BACKUP_OFF = "backup_off";
    /**
     * Keys are matched by their literal string value, not their constant name. Changing a value
     * such as "positon" or "brighy" detaches it from anything already saved or sent under the old
     * string.
     */
    public static final String ID_KEY = "id";
    public static final String NAME_MODE_KEY = "name_mode";
    public static final String TITLE_KEY = "title";
    public static final String POSITION_KEY ="positon";
    public static final String MOBIDATA_KEY = "mobidata";
    public static final String BLUETOOTH_KEY = "bluetooth";
    public static final String BRIGHTNESS_KEY = "brighy";
    public static final String ROTATION_KEY = "rotation";
    public static final String AUTO_BACKUP_KEY =  "auto_back_up";
    public static final String SOUND_KEY = "sound";
    public static final String SEND_VIEW_KEY = "send_view";
    public static final String UPDATE_KEY = "update";
}
