/*
 * Single-method listener that receives a changed integer position value.
 */
package com.ixnoto.studio.gameboosterultra.callback;

public interface PositionCallback {
    void onPositionChanged(int position);
}
