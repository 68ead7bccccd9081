/*
 * Mutable holder for one installed app as shown in a list: label, icon, install date and size
 * text, package name, two independent selection flags, a mode id and the app's usage statistics.
 * Only usageStats is public; every other field goes through a getter and setter.
 */
package com.ixnoto.studio.gameboosterultra.app;

import android.app.usage.UsageStats;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private String label;
    private Drawable icon;
    /**
     * Install date and size are kept as display text, and AppSorter compares the install date
     * string directly.
     */
    private String installDate;
    private String packageName;
    private boolean selected;
    private boolean checked;
    private String  size;
    private int modeId;
    public UsageStats usageStats;


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns a Boolean autoboxed from the primitive field, so it is never null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }
}
