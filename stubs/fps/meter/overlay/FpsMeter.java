/*
 * Stand-in for FpsMeter of the fps meter overlay library (fps.meter.overlay), which no package
 * registry serves. It holds only what this app calls: an overlay text view that shows the frames
 * counted through Choreographer in each interval, as frames per second.
 */
package fps.meter.overlay;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.WindowManager;
import android.widget.TextView;

public class FpsMeter {

    /** The meter on screen, or null. */
    private static FpsMeter shown;

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OverlayPosition position = OverlayPosition.TOP_RIGHT;
    private int interval = 500;
    private int color = Color.WHITE;
    private float size = 14;
    private float alpha = 1;
    private WindowManager windowManager;
    private TextView view;
    private int frames;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            frames++;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            view.setText(frames * 1000 / interval + " FPS");
            frames = 0;
            handler.postDelayed(this, interval);
        }
    };

    private FpsMeter(Application application) {
        this.application = application;
    }

    public static FpsMeter with(Application application) {
        return new FpsMeter(application);
    }

    public FpsMeter position(OverlayPosition position) {
        this.position = position;
        return this;
    }

    /** Milliseconds between two refreshes of the text. */
    public FpsMeter interval(int interval) {
        this.interval = interval;
        return this;
    }

    public FpsMeter color(int color) {
        this.color = color;
        return this;
    }

    /** Text size in sp. */
    public FpsMeter size(float size) {
        this.size = size;
        return this;
    }

    public FpsMeter alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Adds the overlay and starts counting; a meter already shown is replaced, not doubled. */
    public void show() {
        finish();
        view = new TextView(application);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setAlpha(alpha);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = position.gravity;
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        shown = this;
        Choreographer.getInstance().postFrameCallback(frameCallback);
        handler.postDelayed(refresh, interval);
    }

    /** Removes the overlay and stops counting. */
    public static void finish() {
        if (shown == null) {
            return;
        }
        FpsMeter meter = shown;
        shown = null;
        Choreographer.getInstance().removeFrameCallback(meter.frameCallback);
        meter.handler.removeCallbacks(meter.refresh);
        meter.windowManager.removeView(meter.view);
    }
}
