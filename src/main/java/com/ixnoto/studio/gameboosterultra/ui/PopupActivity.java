/*
 * Shows a window-styled activity as a full-width strip near the top of the screen with two
 * choices. Tapping one sets the shared SwitchNotifier's enabled flag and closes the activity: the
 * select row sets it to true, the sort row to false.
 */
package com.ixnoto.studio.gameboosterultra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.app.SwitchNotifier;

public class PopupActivity extends Activity implements View.OnClickListener {

    private RelativeLayout selectLayout, sortLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        // Called after setContentView so the window exists and the layout is inflated before its
        // attributes change.
        configureWindow();
        bindViews();
    }

    private void bindViews() {
        selectLayout = findViewById(R.id.rlSelect);
        sortLayout = findViewById(R.id.rlSortMain);

        selectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
    }

    /**
     * The window is as wide as the screen and only as tall as its content.
     */
    private void configureWindow() {
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP gravity, x 0 keeps the strip against the left edge and y pushes it down from
        // the top by the dimenView dimension.
        params.gravity = Gravity.TOP;
        params.x = 0;
        // getDimensionPixelSize turns the dimension resource into whole pixels, as the window y
        // offset requires.
        params.y = getResources().getDimensionPixelSize(R.dimen.dimenView);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored, and the activity stays open.
        switch (v.getId()) {
            case R.id.rlSelect:
                SwitchNotifier.getInstance().setEnabled(true);
                finish();
                break;
            case R.id.rlSortMain:
                SwitchNotifier.getInstance().setEnabled(false);
                finish();
                break;
        }
    }
}
