package com.ixnoto.studio.gameboosterultra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Draws the image clipped to a rounded rectangle covering the whole view.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

    //using float because canvas needs float to work
    private float cornerRadius = 18f;

    //outlining where to clip canvas
    private Path clipPath;

    //defining outer bound  of canvas
    private RectF bounds;


    public RoundRectCornerImageView(Context context) {
        super(context);

        initPath();

    }


    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath(){
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so size changes are picked up.
        bounds = new RectF(0, 0, this.getWidth(), this.getHeight());

        // start from an empty path so earlier sizes do not accumulate
        clipPath.reset();
        // The radius is in pixels, not dp: always 18 px whatever the screen density.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        //bounding canvas with image view's dimensions
        canvas.clipPath(clipPath);

        // The clip must be set before the image is drawn; drawing first would leave square
        // corners.
        super.onDraw(canvas);
    }
}
