/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no package registry
 * serves. It holds only what this app calls. A banner view that can sit in a layout; no ad ever
 * loads, so it draws nothing and always measures 0 high (keeping its width), leaving the screen's
 * room to the content above it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    /**
     * The request is ignored, whereas the SDK's AdView would fetch a banner into the view.
     */
    public void loadAd(AdRequest request) {
    }
}
