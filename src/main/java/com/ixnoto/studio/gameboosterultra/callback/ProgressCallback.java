/*
 * Listener fed by ProgressNotifier.setProgress with each new integer progress.
 */
package com.ixnoto.studio.gameboosterultra.callback;

public interface ProgressCallback {
    void onProgressChanged(int progress);
}
