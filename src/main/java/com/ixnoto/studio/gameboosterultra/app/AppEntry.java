package com.ixnoto.studio.gameboosterultra.app;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole. All fields are public and may be null.
 */
public class AppEntry implements Serializable {
    public int position;
    public String title;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String apkPath;
    public String dataDir;
    public String sourceDir;
    public String installer;
    public String iconName;
    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public AppEntry(){

    }

    /**
     * position is not set here and stays 0.
     */
    public AppEntry(String title, String packageName, int versionCode, String apkPath, String versionName, String dataDir, String sourceDir, String installer, String iconName) {
        this.title = title;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.apkPath = apkPath;
        this.versionName = versionName;
        this.dataDir = dataDir;
        this.sourceDir = sourceDir;
        this.installer = installer;
        this.iconName = iconName;
    }
}
