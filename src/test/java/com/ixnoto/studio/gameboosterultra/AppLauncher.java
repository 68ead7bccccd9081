/*
 * Runs the launch path in Robolectric and prints the visible text of the screen it reaches. Splash
 * is set up, the main looper's clock is moved forward so Splash's delayed work runs, and the
 * intent it started is captured. That intent is used to build MainActivity, whose view tree is
 * then walked and printed.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does: Splash, its animation, then the screen it opens. Robolectric
 * stands for the phone; this runner does the host's part only and prints what the user would see.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Moves the looper clock forward three seconds, so work that Splash posted with a delay
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing());
        // Robolectric records started activities instead of opening them, so null means Splash
        // started nothing.
        if (next == null) {
            System.out.println("No screen opened");
            return;
        }
        System.out.println("Opened: " + next.getComponent().getClassName());
        // Builds the next screen from the captured intent, so it sees the same extras Splash sent.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "- " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the printed list stays flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
