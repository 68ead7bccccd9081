package com.ixnoto.studio.gameboosterultra.app;

/**
 * Array passed as-is to ModeSelectAdapter by SelectModeDialog. Entry order is kept.
 */
public class IconResources {
    public static final int[] ids = new int[]{
            2131165355,
            2131165309,
            2131165353,
            2131165360,
            2131165318,
            2131165319,
            2131165357,
    };
}
