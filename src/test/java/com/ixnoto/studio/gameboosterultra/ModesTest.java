/*
 * Runs the modes list and the mode editor under Robolectric and checks SettingDbHelper's stored
 * rows directly. The tests expect every fresh screen to hold three defaults, in the order Long
 * Play, Power Play, Offline Play. There is no system to return results here, so editor() builds
 * the activity from the intent the list only peeked, and carryBack() saves, takes that intent off
 * the queue and hands the editor's result back to the list. Nearly every UI step is followed by
 * idle(), so that work posted to the main looper has run before anything is asserted.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;
import com.ixnoto.studio.gameboosterultra.dialog.SelectModeDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** J10 modes list, J11 mode editor, mode selection and the stored modes' rules. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    @Test
    public void addSavesNewModeAndListsIt() {
        ModeActivity modes = openModes();
        modes.findViewById(R.id.rlAddMode).performClick();
        AddAndUpdateModeActivity editor = editor(modes);
        ((EditText) editor.findViewById(R.id.edtNameAddMode)).setText("Race");
        carryBack(modes, editor);

        // Three defaults plus the new mode gives 4, and the new row is last, at index 3.
        assertEquals(4, list(modes).getAdapter().getItemCount());
        assertEquals("Race", rowName(modes, 3));
        // Only the name was typed, so the "Custom mode" title and mobile data off are the values
        // the editor is expected to give a new mode.
        AppEntry saved = store(modes).getAllSettings().get(3);
        assertEquals("Custom mode", saved.title);
        assertEquals("mobidata_off", saved.mobiData);
    }

    @Test
    public void editChangesTheSameRow() {
        ModeActivity modes = openModes();
        row(modes, 1).performClick();
        AddAndUpdateModeActivity editor = editor(modes);
        ((EditText) editor.findViewById(R.id.edtNameAddMode)).setText("Boss fight");
        carryBack(modes, editor);

        // The count stays 3 in both the list and the store, so the edit replaced row 1 in place
        // instead of inserting a new row.
        assertEquals(3, list(modes).getAdapter().getItemCount());
        assertEquals("Boss fight", rowName(modes, 1));
        List<AppEntry> stored = store(modes).getAllSettings();
        assertEquals(3, stored.size());
        assertEquals("Boss fight", stored.get(1).name);
    }

    @Test
    public void longPressOkDeletesModeAndBackCloses() {
        ModeActivity modes = openModes();
        pressAndHold(row(modes, 0));
        // A long press must not also count as a click, which would start the editor; null means no
        // activity was started for a result.
        assertNull(shadowOf(modes).peekNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkDeleteMode).performClick();
        idle();

        assertEquals(2, list(modes).getAdapter().getItemCount());
        assertEquals("Power Play", rowName(modes, 0));
        // The store falls from 3 to 2 rows, so the delete reached the database and not just the
        // adapter.
        assertEquals(2, store(modes).getSettingCount());
        modes.findViewById(R.id.imgBackMode).performClick();
        assertTrue(modes.isFinishing());
    }

    @Test
    public void editorShowsExtrasAndReturnsPickedIconAndBrightness() {
        ModeActivity modes = openModes();
        row(modes, 0).performClick();
        AddAndUpdateModeActivity editor = editor(modes);
        idle();
        // Long Play: icon 2, 50%, wifi on, sound off.
        assertEquals("Long Play", ((EditText) editor.findViewById(R.id.edtNameAddMode)).getText().toString());
        assertEquals(R.id.rdSoundOffAddMode, ((RadioGroup) editor.findViewById(R.id.rdGroupSoundAddMode)).getCheckedRadioButtonId());
        RecyclerView icons = editor.findViewById(R.id.recyclerIconAddMode);
        // Only the mode's saved icon, position 2, should have the circle_green background.
        assertTrue(isGreen(editor, icons, 2));
        assertFalse(isGreen(editor, icons, 0));

        // Picks icon 3, which the result later reports as the string "3" under the key spelled
        // positon; keys such as positon and brighy must stay spelled as they are.
        icons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rlView).performClick();
        TextView brightness = editor.findViewById(R.id.txtBrightnessAddMode);
        brightness.performClick();
        idle();
        // Cancel must leave the label at the stored 50%.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancelBrighy).performClick();
        assertEquals("50%", brightness.getText().toString());
        brightness.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt100percent).performClick();
        // One click on the bluetooth switch should end as bluetooth_on; mobile data, rotation and
        // backup are left at Long Play's stored values.
        editor.findViewById(R.id.stBluetoothAddMode).performClick();
        editor.findViewById(R.id.rdSoundVibrateAddMode).performClick();
        editor.findViewById(R.id.btnSaveAddMode).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent out = shadowOf(editor).getResultIntent();
        assertEquals("update", out.getStringExtra("send_view"));
        // The id extra carries the whole AppEntry; id 1 is Long Play, the first row.
        assertEquals(1, ((AppEntry) out.getSerializableExtra("id")).id);
        assertEquals("3", out.getStringExtra("positon"));
        assertEquals("100%", out.getStringExtra("brighy"));
        assertEquals("bluetooth_on", out.getStringExtra("bluetooth"));
        assertEquals("mobidata_on", out.getStringExtra("mobidata"));
        assertEquals("rotation_on", out.getStringExtra("rotation"));
        assertEquals("backup_off", out.getStringExtra("auto_back_up"));
        assertEquals("Vibrate", out.getStringExtra("sound"));
        assertEquals("Long Play", out.getStringExtra("name_mode"));
    }

    @Test
    public void selectModeApplyHandsOnPickedModeOnly() {
        ModeActivity host = openModes();
        final List<AppEntry> picked = new ArrayList<>();
        SelectModeDialog select = new SelectModeDialog();
        select.show(host.getSupportFragmentManager(), "");
        // show() only commits the fragment, so the listener can still be set before idle() builds
        // the dialog that getLatestDialog then returns.
        select.setModeSelectedListener(picked::add);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View apply = dialog.findViewById(R.id.txt_ApplyDialogSelectMode);

        // Apply with no row picked must neither close the dialog nor call the listener.
        apply.performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(picked.isEmpty());

        RecyclerView list = dialog.findViewById(R.id.rcv_DialogSelectMode);
        // Row 2 is Offline Play, the third default.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        apply.performClick();
        idle();
        assertEquals("Offline Play", picked.get(0).name);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void defaultModesAreStoredOnce() {
        // Opening the screen a second time must not add the defaults again: the count stays 3, not
        // 6.
        openModes();
        ModeActivity again = openModes();
        assertEquals(3, store(again).getSettingCount());
    }

    @Test
    public void updateMatchesRowById() {
        SettingDbHelper db = store(openModes());
        AppEntry second = db.getAllSettings().get(1);
        second.name = "Renamed";
        assertTrue(db.updateSetting(second));
        // Row 0 keeps its name, so only the row with the same id changed.
        assertEquals("Long Play", db.getAllSettings().get(0).name);
        assertEquals("Renamed", db.getAllSettings().get(1).name);
        // The entry's name is now "Renamed" and matches a stored row, so the false result for id
        // 99 shows that updates match by id and not by name.
        second.id = 99;
        assertFalse(db.updateSetting(second));
    }

    @Test
    public void deleteRemovesEveryRowWithThatName() {
        SettingDbHelper db = store(openModes());
        // A second row named Long Play: deleting by name removes both, so 4 - 2 = 2 rows are left.
        db.insertSetting(new AppEntry("Long Play", "copy", 0, "mobidata_off", "bluetooth_off", "50%",
                "rotation_off", "backup_off", "Off"));
        db.deleteSetting("Long Play");
        List<AppEntry> left = db.getAllSettings();
        assertEquals(2, left.size());
        assertEquals("Power Play", left.get(0).name);
        // A name with no row is not an error and removes nothing.
        db.deleteSetting("none");
        assertEquals(2, db.getSettingCount());
    }

    private static ModeActivity openModes() {
        // setup() runs create, start, resume and the first layout; idle() then runs whatever the
        // screen posted after that.
        ModeActivity modes = Robolectric.buildActivity(ModeActivity.class).setup().get();
        idle();
        return modes;
    }

    private static AddAndUpdateModeActivity editor(ModeActivity modes) {
        // Only peeks, so the intent stays queued for carryBack to take and match against request
        // code 200.
        IntentForResult started = shadowOf(modes).peekNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals(AddAndUpdateModeActivity.class.getName(), started.intent.getComponent().getClassName());
        AddAndUpdateModeActivity editor =
                Robolectric.buildActivity(AddAndUpdateModeActivity.class, started.intent).setup().get();
        idle();
        return editor;
    }

    /** Saves in the editor and hands its result back to the modes list, as the system would. */
    private static void carryBack(ModeActivity modes, AddAndUpdateModeActivity editor) {
        editor.findViewById(R.id.btnSaveAddMode).performClick();
        assertTrue(editor.isFinishing());
        // Takes the intent that editor() only peeked; receiveResult delivers the editor's code and
        // intent to the list under the same request code.
        IntentForResult started = shadowOf(modes).getNextStartedActivityForResult();
        shadowOf(modes).receiveResult(started.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        idle();
    }

    /** A finger held past the long-press timeout, then lifted. */
    private static void pressAndHold(View view) {
        // The down event posts the long-press check, and idling past the timeout plus 100 ms lets
        // it fire, so the up event that follows is not turned into a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Drawables loaded from the same resource share one constant state, so == tells whether the
     * background came from circle_green.
     */
    private static boolean isGreen(Activity activity, RecyclerView icons, int position) {
        View container = icons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlView);
        return container.getBackground().getConstantState()
                == activity.getResources().getDrawable(R.drawable.circle_green).getConstantState();
    }

    private static RecyclerView list(ModeActivity modes) {
        return modes.findViewById(R.id.recyclerMode);
    }

    private static View row(ModeActivity modes, int position) {
        // Idles first so that the list has laid out and bound the row;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        idle();
        return list(modes).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowName(ModeActivity modes, int position) {
        return ((TextView) row(modes, position).findViewById(R.id.txtNameMode)).getText().toString();
    }

    /**
     * Each call builds a new helper, and the asserts rely on it reading the same database the
     * screens write to.
     */
    private static SettingDbHelper store(Activity activity) {
        return new SettingDbHelper(activity);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock; pressAndHold
        // moves the clock itself with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
