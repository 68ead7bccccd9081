/*
 * Plays a slide-up animation on the rocket image, then opens MainActivity and closes itself.
 */
package com.ixnoto.studio.gameboosterultra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Splash extends AppCompatActivity {
    ImageView rocketImage;
    Animation slideUpAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        rocketImage = findViewById(R.id.img_rocket);

        // Load the animation
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);


        // Start the animation
        rocketImage.startAnimation(slideUpAnimation);

        // The listener is set after startAnimation, which is still in time because the animation
        // only begins running when the view next draws.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing removes the splash from the back stack, so going back from
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
