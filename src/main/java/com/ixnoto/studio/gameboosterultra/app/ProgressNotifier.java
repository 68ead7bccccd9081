/*
 * Process-wide relay that forwards integer progress values to one registered ProgressCallback. The
 * lazily created singleton lets separate parts of the app reach the same listener.
 */
package com.ixnoto.studio.gameboosterultra.app;

import com.ixnoto.studio.gameboosterultra.callback.ProgressCallback;

public class ProgressNotifier {
    private static ProgressNotifier instance;
    private ProgressCallback listener;
    private int progress;

    private ProgressNotifier(){

    }

    public static ProgressNotifier getInstance() {
        if (instance == null){
            instance = new ProgressNotifier();
        }
        return instance;
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }
    /**
     * Without a listener the call is dropped entirely and the stored progress is not updated.
     * Calling setListener again replaces the previous listener.
     */
    public void setProgress(int progress) {
        if (listener != null) {
            this.progress = progress;
            notifyListener();
        }
    }

    private void notifyListener() {
        listener.onProgressChanged(progress);
    }
}
