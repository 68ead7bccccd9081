/*
 * Drives the main screen's navigation drawer, the FPS screen with its overlay service, the
 * settings screen and the background service under Robolectric. Each test checks which activities,
 * services, dialogs, notifications, overlay windows and alarms a tap or lifecycle step produces.
 * Robolectric only records the activities and services that are started, so the tests read the
 * captured intents. Where a service has to run, the test builds it from the intent it captured.
 * Robolectric gives each test a fresh application, so preferences, notifications and windows set
 * in one test do not carry into the next.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;
import com.ixnoto.studio.gameboosterultra.prefs.SwitchPrefs;
import com.ixnoto.studio.gameboosterultra.services.FpsService;
import com.ixnoto.studio.gameboosterultra.services.SettingService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Drawer (J9), FPS overlay (J12), settings (J13), leave-app notification (J14), function screen (J15). */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndServicesTest {

    /**
     * Shared by the helpers, so notifications, windows and alarms are read from the same
     * application the screens run in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper work due within the next 500 ms of fake time. That covers drawer
     * movement and delayed steps that an immediate idle would leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Wraps the system notification manager, so tests can look up a notification by id or count
     * them all.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Lists every view added through the window manager. The FPS test compares this count before
     * and after starting the service to find the overlay the service added.
     */
    private List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Takes the latest started activity off the activity's record and returns its class name. Each
     * call uses up one entry, so consecutive menu taps are checked one at a time.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fires the drawer item through the menu's identifier action, as a tap would. It then lets the
     * main looper settle so the screen's reaction and any drawer closing run before the caller
     * asserts.
     */
    private static void tapMenu(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Opens the drawer from its header, then taps each menu row in turn. The expected targets are
     * three screens checked by class, a store link built from the package name, and a chooser
     * whose wrapped text ends with that same link. The about dialog's author, email and privacy
     * rows must open a developer page, a chooser around ACTION_SEND, and a second dialog holding a
     * WebView. Both dialogs are checked as closed only after idle, since their dismissal may be
     * posted.
     */
    @Test
    public void drawerOpensEachScreenAndTheAboutDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activities started during setup, so started() sees only what the taps start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.navHeard).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the slide is stepped as drawing would step it.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            // Allows at most 50 steps of 20 ms, one second of fake time; each computeScroll moves
            // the drawer's scroller one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        tapMenu(main, R.id.nav_mode);
        assertEquals(ModeActivity.class.getName(), started(main));
        tapMenu(main, R.id.nav_service);
        assertEquals(FpsActivity.class.getName(), started(main));
        tapMenu(main, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), started(main));
        tapMenu(main, R.id.nav_rate);
        // Activity checking is off here, so the market URI is recorded as started even though
        // nothing handles it.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        tapMenu(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        tapMenu(main, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.txtAuthor).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("developer?id="));
        about.findViewById(R.id.txtEmail).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        about.findViewById(R.id.txtPrivacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.title_source)).getText().toString());
        assertEquals("file:///android_asset/giz.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        privacy.findViewById(R.id.close_license).performClick();
        about.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(privacy.isShowing());
        assertFalse(about.isShowing());
    }

    /**
     * With activity checking on, starting an intent that nothing resolves throws
     * ActivityNotFoundException, so the market link fails and the screen has to fall back to the
     * https store page. Registering a browser for exactly that web intent lets the fallback
     * succeed and be recorded.
     */
    @Test
    public void rateOpensTheWebPageWhenNoStoreAppHandlesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main).clearNextStartedActivities();
        tapMenu(main, R.id.nav_rate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /**
     * Flipping the switch must post notification 1 and store fps_switch as true. The on/off button
     * then starts FpsService, and a second press stops it.
     */
    @Test
    public void fpsSwitchNotifiesAndButtonTogglesTheOverlay() {
        // Frames come only as the clock moves, as a display's vsync does; else the meter's
        // endless frame callback never lets the looper go idle.
        ShadowChoreographer.setPaused(true);
        FpsActivity fps = Robolectric.buildActivity(FpsActivity.class).setup().get();
        fps.findViewById(R.id.fpsswitch).performClick();
        assertNotNull(notifications().getNotification(1));
        assertTrue(new SwitchPrefs(app, SwitchPrefs.PREFS_NAME).getBoolean("fps_switch"));

        int windows = overlays().size();
        fps.findViewById(R.id.btn_fps_on_off).performClick();
        Intent start = shadowOf(fps).getNextStartedService();
        assertEquals(FpsService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service, so the service is built from the captured
        // intent and given start id 1. This is what makes it add its overlay.
        ServiceController<FpsService> service = Robolectric.buildService(FpsService.class, start).create().startCommand(0, 1);
        idle();
        assertEquals(windows + 1, overlays().size());
        // The new window is the last one added, at index windows. Its text must be a whole number
        // from 1 up, with no leading zero, followed by " FPS", which shows that at least one frame
        // was counted.
        TextView meter = (TextView) overlays().get(windows);
        assertTrue(meter.getText().toString().matches("[1-9][0-9]* FPS"));

        fps.findViewById(R.id.btn_fps_on_off).performClick();
        assertEquals(FpsService.class.getName(), shadowOf(fps).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop request, so the service is destroyed here to check
        // that it removes its window again.
        service.destroy();
        assertEquals(windows, overlays().size());

        fps.findViewById(R.id.imgBackMode).performClick();
        assertTrue(fps.isFinishing());
    }

    /**
     * With fps_switch already true, the switch comes up checked. Restoring that state at start
     * must not post the notification that a user's tap posts.
     */
    @Test
    public void fpsSwitchRestoredOnStartPostsNothing() {
        new SwitchPrefs(app, SwitchPrefs.PREFS_NAME).putBoolean("fps_switch", true);
        FpsActivity fps = Robolectric.buildActivity(FpsActivity.class).setup().get();
        assertTrue(((android.widget.Switch) fps.findViewById(R.id.fpsswitch)).isChecked());
        assertEquals(0, notifications().size());
    }

    /**
     * The first tap sets the "notification" preference and posts a notification whose tap opens
     * MainActivity. The second tap clears the preference and cancels it, leaving zero
     * notifications.
     */
    @Test
    public void settingsSwitchPostsAndCancelsTheNotification() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View toggle = settings.findViewById(R.id.stNotification);
        toggle.performClick();
        assertTrue(PrefUtils.getBoolean(app, "notification", false));
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        toggle.performClick();
        assertFalse(PrefUtils.getBoolean(app, "notification", true));
        assertEquals(0, notifications().size());
        settings.findViewById(R.id.imgBackSetting).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsReopenedWithNotificationOnShowOneThatOffCancels() {
        PrefUtils.putBoolean(app, "notification", true);
        // Closed without back, the screen leaves no ad check scheduled.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        idle();
        // A next task time of Duration.ZERO means nothing is left queued on the main looper after
        // the screen is destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Opened with the preference already true, the screen posts the notification at once, and
        // a single tap cancels it.
        assertEquals(1, notifications().size());
        again.findViewById(R.id.stNotification).performClick();
        assertEquals(0, notifications().size());
    }

    /**
     * MainActivity starts SettingService when it is created. Only the second back press finishes
     * the screen, and only then is the ongoing notification 999 posted; tapping it reopens
     * MainActivity.
     */
    @Test
    public void leavingWithNotificationOnPostsOngoing999() {
        PrefUtils.putBoolean(app, "notification", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SettingService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        main.onBackPressed();
        idle();
        assertNull(notifications().getNotification(999));
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
        Notification ongoing = notifications().getNotification(999);
        // FLAG_ONGOING_EVENT is one bit of flags, so it is tested with a mask rather than by
        // equality.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications are cleared first, so a 999 found afterwards can only come from
        // onTaskRemoved, which must also schedule an alarm.
        SettingService service = Robolectric.buildService(SettingService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(new Intent());
        idle();
        assertNotNull(notifications().getNotification(999));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Building a fresh main screen must cancel 999.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(notifications().getNotification(999));
    }

    /**
     * With the preference never written it reads as off. Leaving and removing the task then post
     * nothing, yet the service still schedules its alarm.
     */
    @Test
    public void notificationNeverSetMeansNoLeaveNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        main.onBackPressed();
        SettingService service = Robolectric.buildService(SettingService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(new Intent());
        idle();
        assertEquals(0, notifications().size());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /**
     * MenuService is built as an activity here, and both its back image and the back key must
     * finish it.
     */
    @Test
    public void functionScreenClosesByBackImageAndBack() {
        MenuService menu = Robolectric.buildActivity(MenuService.class).setup().get();
        menu.findViewById(R.id.about_back).performClick();
        assertTrue(menu.isFinishing());
        MenuService again = Robolectric.buildActivity(MenuService.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
