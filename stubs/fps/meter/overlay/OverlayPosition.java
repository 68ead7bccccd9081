/*
 * Stand-in for OverlayPosition of the fps meter overlay library (fps.meter.overlay), which no
 * package registry serves. It holds only the corner this app uses, with its window gravity.
 */
package fps.meter.overlay;

import android.view.Gravity;

public enum OverlayPosition {
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT);

    final int gravity;

    OverlayPosition(int gravity) {
        this.gravity = gravity;
    }
}
