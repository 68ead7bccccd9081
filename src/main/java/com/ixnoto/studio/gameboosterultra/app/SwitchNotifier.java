/*
 * Singleton relay that passes an on/off state to one registered ToggleCallback, built the same way
 * as ProgressNotifier.
 */
package com.ixnoto.studio.gameboosterultra.app;

import com.ixnoto.studio.gameboosterultra.callback.ToggleCallback;

public class SwitchNotifier {
    private  static SwitchNotifier instance;
    private ToggleCallback listener;
    private boolean enabled;

    public static SwitchNotifier getInstance(){
        if (instance == null){
            instance = new SwitchNotifier();
        }
        return instance;
    }

    public void setListener(ToggleCallback listener) {
        this.listener = listener;
    }
    /**
     * When no listener is set, the value is discarded rather than kept for a later listener.
     */
    public void setEnabled(boolean enabled) {
        if (listener != null) {
            this.enabled = enabled;
            notifyListener();
        }
    }

    private void notifyListener() {
        listener.onToggled(enabled);
    }
}
