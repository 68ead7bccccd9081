/*
 * Drives the games grid on the main screen together with the add screen, the popup menu, the sort
 * dialog, the per-tile options and the mode picker. The tests check both what the screens show and
 * what they store. Two launcher games backed by real 1.5 MB files are installed before each test.
 * The chosen games live in the app_selected preference as package names, each ending in ";", and
 * each game's mode lives in AppListDbHelper. Screens that are only started are built from their
 * captured intents, and results are passed back with receiveResult.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.app.FormatUtils;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;
import com.ixnoto.studio.gameboosterultra.prefs.PrefUtils;
import com.ixnoto.studio.gameboosterultra.ui.PopupActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** J3 to J6: choosing games, and the grid's selection, sort and tile options. */
@RunWith(RobolectricTestRunner.class)
public class GamesGridTest {

    /**
     * Package names of the two games. Tests compare the app_selected string against these names
     * joined with ";".
     */
    private static final String ALPHA = "com.test.alpha", BETA = "com.test.beta";
    /**
     * Later than Alpha's install time, so any install-date order places Beta first.
     */
    private static final long BETA_INSTALLED = 1600000000000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so both games are always present, with Alpha installed before Beta.
     */
    @Before
    public void installGames() throws Exception {
        addGame(ALPHA, "Alpha", 1000000000000L);
        addGame(BETA, "Beta", BETA_INSTALLED);
    }

    /**
     * Alpha was chosen and stored beforehand, so it comes up checked on the add screen. Beta shows
     * its size, and after a switch to install-date order its row shows the formatted date instead.
     * Saving writes both packages with Beta first and returns RESULT_OK, after which the grid
     * lists both games by name and Alpha's tile loads its mode icon.
     */
    @Test
    public void addButtonChoosesGamesShownInGrid() throws Exception {
        // Alpha was chosen before and holds the first default mode (Id 1).
        PrefUtils.putString(context, "app_selected", ALPHA + ";");
        AppInfo alpha = new AppInfo();
        alpha.setPackageName(ALPHA);
        alpha.setLabel("Alpha");
        alpha.setModeId(1);
        new AppListDbHelper(context).insertApp(alpha);
        MainActivity main = main();

        main.findViewById(R.id.imgBtnAdd).performClick();
        // The add button opens the add screen for a result with request code 200. That intent is
        // reused to build the add screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        AddApplicationActivity add = Robolectric.buildActivity(AddApplicationActivity.class,
                started.intent).setup().get();
        idle();
        RecyclerView list = add.findViewById(R.id.recyclerAddApp);
        assertTrue(((CheckBox) row(list, R.id.txtNameGame, "Alpha").findViewById(R.id.cbCheckApp)).isChecked());
        assertEquals("1.50 MB", text(row(list, R.id.txtNameGame, "Beta"), R.id.txtSortApp));
        row(list, R.id.txtNameGame, "Beta").findViewById(R.id.cbCheckApp).performClick();
        add.findViewById(R.id.rdSortInstallAddApp).performClick();
        idle();
        assertEquals(FormatUtils.formatDate(BETA_INSTALLED), text(row(list, R.id.txtNameGame, "Beta"), R.id.txtSortApp));
        add.findViewById(R.id.btnSaveAddApp).performClick();

        assertEquals(BETA + ";" + ALPHA + ";", selected());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass the add screen's result back, so it is delivered here just as
        // the main screen would receive it.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("Alpha", "Beta"), grid(main));
        assertNotNull(image(tile(main, "Alpha").findViewById(R.id.imgModeMain)));
    }

    /**
     * Enters selection mode through the popup, with both games on the grid. The assertions show
     * that tapping Beta's box leaves Beta out and keeps Alpha in. Applying picker row 1 gives
     * Alpha mode Id 2 while Beta keeps 0. Deleting removes Alpha from the preference, the database
     * and the grid.
     */
    @Test
    public void selectionAppliesModeAndDeletesCheckedGames() throws Exception {
        PrefUtils.putString(context, "app_selected", ALPHA + ";" + BETA + ";");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        idle();

        popup(main, R.id.rlSelect);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llApplyView).getVisibility());
        tile(main, "Beta").findViewById(R.id.cbMain).performClick();
        main.findViewById(R.id.llApply).performClick();
        // Picker row 1 gives mode Id 2 here, and row 2 gives Id 3 in the tile test, so the Id is
        // the row index plus one.
        pickMode(1);
        assertEquals(2, stored(ALPHA).getModeId());
        assertEquals(0, stored(BETA).getModeId());

        popup(main, R.id.rlSelect);
        tile(main, "Beta").findViewById(R.id.cbMain).performClick();
        main.findViewById(R.id.llDelete).performClick();
        idle();
        assertEquals(BETA + ";", selected());
        assertNull(stored(ALPHA));
        assertEquals(List.of("Beta"), grid(main));
        // Deleting leaves selection mode: back on the screen, tiles show no check.
        screen.pause().resume();
        idle();
        assertEquals(View.INVISIBLE, tile(main, "Beta").findViewById(R.id.cbMain).getVisibility());
    }

    /**
     * Choosing install time and OK reorders the grid newest first: Beta, installed at
     * 1600000000000, before Alpha at 1000000000000. It also saves "install" under load_text_sort,
     * while Cancel only closes the dialog.
     */
    @Test
    public void sortDialogOrdersGridAndSavesOrder() {
        PrefUtils.putString(context, "app_selected", ALPHA + ";" + BETA + ";");
        MainActivity main = main();
        assertEquals(List.of("Alpha", "Beta"), grid(main));

        popup(main, R.id.rlSortMain);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rdTimeInstallation).performClick();
        sort.findViewById(R.id.txtOkSort).performClick();
        idle();
        assertFalse(sort.isShowing());
        assertEquals(List.of("Beta", "Alpha"), grid(main));
        assertEquals("install", PrefUtils.getString(context, "load_text_sort", ""));

        popup(main, R.id.rlSortMain);
        sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.txtCancel).performClick();
        assertFalse(sort.isShowing());
    }

    /**
     * Tapping a tile opens its options dialog. Applying picker row 2 stores Id 3 for Alpha and
     * refreshes its icon, and delete removes Alpha from the preference, the database and the grid.
     */
    @Test
    public void tileOptionsApplyModeAndDelete() throws Exception {
        PrefUtils.putString(context, "app_selected", ALPHA + ";" + BETA + ";");
        MainActivity main = main();

        tile(main, "Alpha").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        pickMode(2);
        assertEquals(3, stored(ALPHA).getModeId());
        assertNotNull(image(tile(main, "Alpha").findViewById(R.id.imgModeMain)));

        tile(main, "Alpha").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        idle();
        assertEquals(BETA + ";", selected());
        assertNull(stored(ALPHA));
        assertEquals(List.of("Beta"), grid(main));
    }

    /** A launcher app with a 1.5 MB APK file, as a phone would list it. */
    private void addGame(String pkg, String label, long installed) throws Exception {
        // A real temporary file gives the app a size to read through the source path. deleteOnExit
        // removes the file when the JVM ends.
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // 3 << 19 is 1,572,864 bytes, which is 1.5 × 1,048,576 and appears on the add screen
            // as "1.50 MB".
            file.setLength(3 << 19);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the same file, so whichever one is read gives the same size.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        // A real drawable lets the game's icon load.
        packages.setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
        ComponentName game = new ComponentName(pkg, pkg + ".Play");
        // A MAIN and LAUNCHER filter on one activity makes the package show up in queries for
        // launchable apps.
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
    }

    /**
     * Builds the main screen and drains the main looper, so the grid is filled before the caller
     * reads it.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** imgMore, then the popup's row. */
    private static void popup(MainActivity main, int rowId) {
        // imgMore only starts PopupActivity. The popup is built from that captured intent and its
        // row is clicked, and the idle then lets the main screen react.
        main.findViewById(R.id.imgMore).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(PopupActivity.class, intent).setup().get().findViewById(rowId).performClick();
        idle();
    }

    /** In the shown SelectModeDialog, taps the mode row, then Apply. */
    private static void pickMode(int row) {
        // Idling first lets the picker dialog show and lay out its list, because getChildAt sees
        // only laid-out rows.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView modes = dialog.findViewById(R.id.rcv_DialogSelectMode);
        modes.getChildAt(row).performClick();
        dialog.findViewById(R.id.txt_ApplyDialogSelectMode).performClick();
        idle();
    }

    /**
     * Reads the database fresh on every call. It returns null when the package has no row, which
     * the delete checks depend on.
     */
    private AppInfo stored(String pkg) {
        for (AppInfo app : new AppListDbHelper(context).getAllApps()) {
            if (app.getPackageName().equals(pkg)) return app;
        }
        return null;
    }

    private String selected() {
        return PrefUtils.getString(context, "app_selected", "");
    }

    /**
     * Reads labels from the laid-out children in screen order, so it sees only rows that are
     * attached.
     */
    private static List<String> grid(MainActivity main) {
        RecyclerView recycler = main.findViewById(R.id.recyclerApp);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            labels.add(text(recycler.getChildAt(i), R.id.txtNameGameMain));
        }
        return labels;
    }

    private static View tile(MainActivity main, String label) {
        return row(main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain, label);
    }

    /**
     * Returns the first child whose label matches. A missing label fails the test with an
     * AssertionError instead of returning null.
     */
    private static View row(RecyclerView recycler, int labelId, String label) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (text(recycler.getChildAt(i), labelId).equals(label)) return recycler.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Glide decodes on its own threads: waits a few seconds at most for the image. */
    private static Object image(ImageView view) throws InterruptedException {
        // Tries at most 200 rounds of idle plus 20 ms, about four seconds. If no drawable has
        // arrived it returns null, which then fails assertNotNull.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return view.getDrawable();
    }

    /**
     * Runs only the tasks due now and leaves the fake clock where it is, so delayed tasks stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
