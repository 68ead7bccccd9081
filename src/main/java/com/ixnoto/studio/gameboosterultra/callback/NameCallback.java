/*
 * Single-method listener that receives a changed name as a String.
 */
package com.ixnoto.studio.gameboosterultra.callback;

public interface NameCallback {
    void onNameChanged(String name);
}
