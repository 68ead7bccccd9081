/*
 * Shows a page whose back image closes it.
 */
package com.ixnoto.studio.gameboosterultra;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class MenuService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        ImageView imgBack = findViewById(R.id.about_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly and skips the override below, which
                // calls finish instead.
                MenuService.super.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
