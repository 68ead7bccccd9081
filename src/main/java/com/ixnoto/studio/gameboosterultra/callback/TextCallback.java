/*
 * Single-method listener that receives changed text as a String.
 */
package com.ixnoto.studio.gameboosterultra.callback;

public interface TextCallback {
    void onTextChanged(String text);
}
