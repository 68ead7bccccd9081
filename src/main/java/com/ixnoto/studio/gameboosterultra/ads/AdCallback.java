/*
 * Called when an ad step finishes; ModeAdapter ignores both values.
 */
package com.ixnoto.studio.gameboosterultra.ads;

public interface AdCallback {
    void onResult(Object result, int action);
}
