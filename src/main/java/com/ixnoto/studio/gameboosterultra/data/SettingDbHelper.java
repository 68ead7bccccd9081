/*
 * Stores mode settings, one AppEntry per row, in a table named after DATABASE_NAME with an
 * autoincrement Id. getAllSettings maps columns by position, updateSetting matches rows by Id and
 * deleteSetting by mode name. onUpgrade drops the table and recreates it, so a version bump loses
 * all rows.
 */
package com.ixnoto.studio.gameboosterultra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoto.studio.gameboosterultra.app.AppEntry;

import java.util.ArrayList;

public class SettingDbHelper extends SQLiteOpenHelper {

    // Database info
    private static final String DATABASE_NAME         = "Setting_mode";
    private static final int    DATABASE_VERSION      = 1;

    // Table info
    private static final String COLUMN_ID             = "Id";
    private static final String COLUMN_NAME_MODE      = "Name_mode";
    private static final String COLUMN_TITLE          = "Title";
    /**
     * These strings are the column names stored on disk; changing one breaks existing databases
     * unless onUpgrade handles it.
     */
    private static final String COLUMN_POSITION       = "Postion";
    private static final String COLUMN_MOBIDATA       = "Mobidata";
    private static final String COLUMN_BLUETOOTH      = "Bluetooth";
    private static final String COLUMN_BRIGHTNESS     = "Brighy";
    private static final String COLUMN_ROTATION       = "Rotation";
    private static final String COLUMN_BACKUP         = "Back_up";
    private static final String COLUMN_SOUND          = "Sound";

    // Constructor
    public SettingDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indices 0 to 9 that getAllSettings reads.
        String CREATE_TABLE = "CREATE TABLE " + DATABASE_NAME + " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COLUMN_NAME_MODE + " TEXT ," +
                COLUMN_TITLE + " TEXT ," +
                COLUMN_POSITION + " TEXT ," +
                COLUMN_MOBIDATA + " TEXT ," +
                COLUMN_BLUETOOTH + " TEXT ," +
                COLUMN_BRIGHTNESS + " TEXT ," +
                COLUMN_ROTATION + " TEXT ," +
                COLUMN_BACKUP + " TEXT ," +
                COLUMN_SOUND + " TEXT ) " ;
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored setting before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        onCreate(db);
    }

    // Open writable database for the operation
    public SQLiteDatabase openWritableDb(){
        return this.getWritableDatabase();
    }
    // Get all settings
    public ArrayList<AppEntry> getAllSettings(){
        ArrayList<AppEntry> settingList = new ArrayList<AppEntry>();
        // The cursor is closed in finally, so a parse failure still releases it; the database
        // itself is left open.
        SQLiteDatabase db=this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + DATABASE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    AppEntry  setting = new AppEntry();
                    setting.id=cursor.getInt(0);
                    setting.name=cursor.getString(1);
                    setting.title=cursor.getString(2);
                    // Postion holds iconIndex stored as text. parseInt throws on null or
                    // non-numeric text, and that ends the whole read.
                    setting.iconIndex=Integer.parseInt(cursor.getString(3));
                    setting.mobiData=cursor.getString(4);
                    setting.bluetooth=cursor.getString(5);
                    setting.brightness=cursor.getString(6);
                    setting.rotation=cursor.getString(7);
                    setting.autoBackUp=cursor.getString(8);
                    setting.sound=cursor.getString(9);
                    settingList.add(setting);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return settingList;
    }
    // Add a settings
    public boolean insertSetting(AppEntry  setting) {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MODE, setting.name);
        values.put(COLUMN_TITLE, setting.title);
        // The int iconIndex goes into a TEXT column, so 3 is stored as "3", which parseInt reads
        // back.
        values.put(COLUMN_POSITION, setting.iconIndex);
        values.put(COLUMN_MOBIDATA, setting.mobiData);
        values.put(COLUMN_BLUETOOTH, setting.bluetooth);
        values.put(COLUMN_BRIGHTNESS, setting.brightness);
        values.put(COLUMN_ROTATION, setting.rotation);
        values.put(COLUMN_BACKUP, setting.autoBackUp);
        values.put(COLUMN_SOUND, setting.sound);
        // insert returns -1 on failure, which is reported as false.
        if ((db.insert(DATABASE_NAME, null, values)) != -1) {
            return true;
        }
        return false;
    }
    // Update a setting
    public boolean updateSetting(AppEntry  setting) {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(COLUMN_NAME_MODE, setting.name);
        args.put(COLUMN_TITLE, setting.title);
        args.put(COLUMN_POSITION, setting.iconIndex);
        args.put(COLUMN_MOBIDATA, setting.mobiData);
        args.put(COLUMN_BLUETOOTH, setting.bluetooth);
        args.put(COLUMN_BRIGHTNESS, setting.brightness);
        args.put(COLUMN_ROTATION, setting.rotation);
        args.put(COLUMN_BACKUP, setting.autoBackUp);
        args.put(COLUMN_SOUND, setting.sound);
        // The row is matched by Id taken from setting.id. The method returns true only when
        // some row changed, so an unknown Id gives false.
        if( ( db.update(DATABASE_NAME, args, COLUMN_ID + " = ?",
                new String[] {String.valueOf(setting.id)}))!=0 ){
            return true;
        }
        return false;
    }

    // Delete a setting
    public void deleteSetting(String   nameMode) {
        SQLiteDatabase db=this.getWritableDatabase();
        // Name_mode is not unique, so every row with that name is deleted.
        db.delete(DATABASE_NAME , COLUMN_NAME_MODE + "=?", new String[]{nameMode});
    }

    // Get count
    public int getSettingCount() {
        int cnt=0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by running a full SELECT; a table of 3 rows gives 3, an empty one 0.
        Cursor cursor=db.rawQuery("SELECT  * FROM " + DATABASE_NAME,null);
        cnt=cursor.getCount();
        cursor.close();
        return cnt;
    }

}
