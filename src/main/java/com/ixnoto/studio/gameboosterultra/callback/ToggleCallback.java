/*
 * Listener fed by SwitchNotifier.setEnabled with the new on/off status.
 */
package com.ixnoto.studio.gameboosterultra.callback;

public interface ToggleCallback {
    void onToggled(boolean status);
}
