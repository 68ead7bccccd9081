/*
 * SQLite table of apps keyed by package name, mapping AppInfo to five TEXT columns. getAllApps
 * reads columns by position, relying on the column order in CREATE_TABLE_SQL. Each call opens the
 * writable database; insertApp and getAllApps close it afterwards, while deleteApp and updateApp
 * leave it open.
 */
package com.ixnoto.studio.gameboosterultra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoto.studio.gameboosterultra.app.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListDbHelper extends SQLiteOpenHelper {


    /**
     * Khởi tạo các tên biến hằng
     * bảng ListAppMainSqlite
     */
    private static final String DATABASE_NAME = "ListAppMainSqlite_manager";
    private static final String TABLE_NAME = "ListAppMainSqlite";
    private static final String COLUMN_NAME = "Name";
    private static final String COLUMN_PACKAGE_NAME = "PackageName";
    private static final String COLUMN_DATE = "Date";
    private static final String COLUMN_SIZE = "Size";
    private static final String COLUMN_ID_MODE = "IdMode";

    /**
     * Column order fixes the cursor indices 0 to 4 that getAllApps reads.
     */
    private String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            COLUMN_PACKAGE_NAME + " TEXT primary key, " +
            COLUMN_NAME + " TEXT, " +
            COLUMN_SIZE + " TEXT, " +
            COLUMN_DATE + " TEXT, " +
            COLUMN_ID_MODE + " TEXT)";

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 1;

    public AppListDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Only version 1 exists; a version bump would leave the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertApp(AppInfo appInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE_NAME, appInfo.getPackageName());
        values.put(COLUMN_NAME, appInfo.getLabel());
        // getAllApps reads the Size column, index 2, back into setSize, so the two places must
        // change together.
        values.put(COLUMN_SIZE, appInfo.getSize());
        values.put(COLUMN_DATE, appInfo.getInstallDate());
        values.put(COLUMN_ID_MODE, appInfo.getModeId());
        // A package name already stored violates the primary key; SQLiteDatabase.insert returns -1
        // instead of throwing, and the result is ignored.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public List<AppInfo> getAllApps() {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            do {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(cursor.getString(0));
                appInfo.setLabel(cursor.getString(1));
                appInfo.setSize(cursor.getString(2));
                appInfo.setInstallDate(cursor.getString(3));
                // IdMode is stored as TEXT and read with getInt; SQLite converts numeric text such
                // as "2" to 2.
                appInfo.setModeId(cursor.getInt(4));
                appList.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appList;
    }


    public void deleteApp(String packageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an unknown package changes no rows.
        db.delete(TABLE_NAME, "PackageName=?", new String[]{packageName});
    }


    public void updateApp(AppInfo appInfo, String packageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE_NAME, appInfo.getPackageName());
        values.put(COLUMN_NAME, appInfo.getLabel());
        values.put(COLUMN_SIZE, appInfo.getSize());
        values.put(COLUMN_DATE, appInfo.getInstallDate());
        values.put(COLUMN_ID_MODE, appInfo.getModeId());
        // Matches the old package name passed in, so the row's key can change; a new key that is
        // already stored fails the primary key.
        db.update(TABLE_NAME, values, COLUMN_PACKAGE_NAME + "=?", new String[]{packageName});
    }
}
