/*
 * Launches the splash, main and mode screens under Robolectric and checks what each one starts or
 * shows. The checks cover the splash animation and hand-off, mode seeding, the memory and battery
 * readouts, the access dialog, and the request intents for the add screens. Memory and battery
 * values are set through the ActivityManager shadow and a sticky battery broadcast before the main
 * screen is built, so its first readout uses them.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J1 (start), J2 (main screen) and the ad step that opens the add screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashPlaysRocketThenOpensMainAndFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNotNull(splash.findViewById(R.id.img_rocket).getAnimation());
        // Three seconds of fake time let the splash's delayed step run, which starts MainActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * A second main screen is built to show that the three default modes are seeded only once.
     * With no games chosen, the empty hint is visible and the grid is gone. The battery extras use
     * platform units: 4123 millivolts reads as 4.123 volts, and 305 tenths of a degree as 30.5.
     */
    @Test
    public void mainScreenSeedsModesOnceAndShowsRamBatteryAndEmptyHint() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        memory.availMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 77).putExtra("voltage", 4123).putExtra("temperature", 305);
        // Sent as sticky, so the screen's battery receiver gets it as soon as the receiver
        // registers.
        app.sendStickyBroadcast(battery);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        Robolectric.buildActivity(MainActivity.class).setup();

        List<AppEntry> modes = new SettingDbHelper(app).getAllSettings();
        assertEquals(3, modes.size());
        assertEquals(app.getString(R.string.title_name_long_play), modes.get(0).name);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerApp).getVisibility());

        TextView percent = main.findViewById(R.id.ram_percent);
        // The percent is filled in only after real time passes. The test therefore polls up to 50
        // times, 50 ms apart, draining the main looper each time, about 2.5 seconds at most.
        for (int i = 0; i < 50 && percent.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2048 MB used of 4096 MB: 2048 / (4096 / 100) = 51.
        assertEquals("51", percent.getText().toString());
        // A further idle lets the battery readout reach its views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("77", ((TextView) main.findViewById(R.id.TxtLevel)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.TxtVoltage)).getText().toString().startsWith("4.123"));
        assertTrue(((TextView) main.findViewById(R.id.TxtTemperature)).getText().toString().startsWith("30"));

        // Closed, the screen refreshes the RAM no more.
        screen.pause().stop().destroy();
        // The text is cleared and more than a second of real time goes by. Any further refresh
        // would have written the percent again.
        percent.setText("");
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", percent.getText().toString());
    }

    /**
     * Without notification policy access, the main screen shows an access dialog at launch. OK
     * starts the policy access settings and then the write settings screen for this package, and
     * closes the dialog.
     */
    @Test
    public void accessDialogOkOpensPolicyAndWriteSettings() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_OkDialogNotification_access).performClick();

        // Started activities come back last first.
        Intent write = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals("package:" + app.getPackageName(), write.getDataString());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(!dialog.isShowing());
    }

    /**
     * The add button's ad step lets the tap through here. The screen then opens
     * AddApplicationActivity for a result with request code 200.
     */
    @Test
    public void addButtonPassesAdStepAndOpensAddScreenForResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.imgBtnAdd).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddApplicationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
    }

    /**
     * The mode screen's add row opens AddAndUpdateModeActivity for a result with code 200 in "add"
     * mode. Its starting values go under the keys positon, brighy and sound as "0", "50%" and the
     * off label.
     */
    @Test
    public void modeScreenAddPassesAdStepAndOpensEditorInAddMode() {
        ModeActivity modes = Robolectric.buildActivity(ModeActivity.class).setup().get();

        modes.findViewById(R.id.rlAddMode).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(modes).getNextStartedActivityForResult();
        assertEquals(AddAndUpdateModeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        assertEquals("add", started.intent.getStringExtra("send_view"));
        assertEquals("0", started.intent.getStringExtra("positon"));
        assertEquals("50%", started.intent.getStringExtra("brighy"));
        assertEquals(app.getString(R.string.title_off), started.intent.getStringExtra("sound"));
    }
}
