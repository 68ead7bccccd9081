/*
 * Serializable record of one saved mode, holding its id, name, title, icon index and six setting
 * values as strings. It is handed around whole, for example from SelectModeDialog to its listener.
 */
package com.ixnoto.studio.gameboosterultra.app;

import java.io.Serializable;

public class AppEntry implements Serializable {
    public int id;
    public String name;
    public String title;
    public int iconIndex;
    public String bluetooth;
    public String mobiData;
    public String brightness;
    public String rotation;
    public String autoBackUp;
    public String sound;
    public AppEntry(){

    }

    /**
     * id is not set here and stays 0.
     */
    public AppEntry(String name, String title, int iconIndex, String mobiData, String bluetooth, String brightness, String rotation, String autoBackUp, String sound) {
        // Parameters take mobiData ahead of bluetooth, the reverse of the field order above, so
        // positional callers must follow this signature and not the field list.
        this.name = name;
        this.title = title;
        this.iconIndex = iconIndex;
        this.mobiData = mobiData;
        this.bluetooth = bluetooth;
        this.brightness = brightness;
        this.rotation = rotation;
        this.autoBackUp = autoBackUp;
        this.sound = sound;
    }
}
