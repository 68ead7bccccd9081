/*
 * Checks the plain rules behind the games screens without launching any screen: sorting by name,
 * by install date or not at all, size and date formatting, the games database, and the add list's
 * checkbox. The apps helper builds entries with package "pkg." plus the label and a neutral size
 * and date. Each test therefore sets only the fields it checks.
 */
package com.ixnoto.studio.gameboosterultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.ixnoto.studio.gameboosterultra.adapter.AppListAdapter;
import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.app.AppSorter;
import com.ixnoto.studio.gameboosterultra.app.FormatUtils;
import com.ixnoto.studio.gameboosterultra.data.AppListDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The rules choosing and showing games rest on. */
@RunWith(RobolectricTestRunner.class)
public class GamesRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uppercase labels come before lowercase ones, so "Mango" and "Zoo" precede "apple".
     */
    @Test
    public void nameOrderIsCaseSensitive() {
        List<AppInfo> apps = apps("apple", "Zoo", "Mango");
        AppSorter.sortApps("name", apps);
        assertEquals(List.of("Mango", "Zoo", "apple"), labels(apps));
    }

    /**
     * Install dates are held as strings. Descending order gives 1700, 1600, 1500, which is b, c,
     * a.
     */
    @Test
    public void installOrderIsNewestFirst() {
        List<AppInfo> apps = apps("a", "b", "c");
        apps.get(0).setInstallDate("1500");
        apps.get(1).setInstallDate("1700");
        apps.get(2).setInstallDate("1600");
        AppSorter.sortApps("install", apps);
        assertEquals(List.of("b", "c", "a"), labels(apps));
    }

    @Test
    public void recentLeavesOrder() {
        List<AppInfo> apps = apps("b", "a");
        AppSorter.sortApps("recent", apps);
        assertEquals(List.of("b", "a"), labels(apps));
    }

    /**
     * A unit is used only when the value in it would exceed one. So 1024 stays in bytes, 1536 /
     * 1024 gives 1.50KB, and 3 << 30 bytes gives 3.00GB.
     */
    @Test
    public void sizeUnitsStartAboveOne() {
        assertEquals("1024.00Bytes", FormatUtils.formatSize(1024));
        assertEquals("1.50KB", FormatUtils.formatSize(1536));
        assertEquals("3.00GB", FormatUtils.formatSize(3L << 30));
    }

    @Test
    public void dateIsDayMonthYear() {
        // 5 March 2021, noon on this machine's clock: the date shows in the device's time zone.
        long time = new GregorianCalendar(2021, Calendar.MARCH, 5, 12, 0).getTimeInMillis();
        assertEquals("05-03-2021", FormatUtils.formatDate(time));
    }

    /**
     * The second insert for pkg.Alpha carries the helper's default size and date. The stored row
     * still keeps "1.50 MB", "123" and mode 2, so a repeated package neither adds a row nor
     * overwrites the first one.
     */
    @Test
    public void storeKeepsColumnsAndOneRowPerPackage() {
        AppListDbHelper store = new AppListDbHelper(context);
        AppInfo game = apps("Alpha").get(0);
        game.setSize("1.50 MB");
        game.setInstallDate("123");
        game.setModeId(2);
        store.insertApp(game);
        store.insertApp(apps("Alpha").get(0));
        // Clearing the CloseGuard records just before the read means the next check reports only
        // what getAllApps left open.
        ShadowCloseGuard.reset();
        List<AppInfo> rows = store.getAllApps();
        assertEquals(List.of(), ShadowCloseGuard.getErrors());
        assertEquals(1, rows.size());
        AppInfo row = rows.get(0);
        assertEquals(Arrays.asList("pkg.Alpha", "Alpha", "1.50 MB", "123"),
                Arrays.asList(row.getPackageName(), row.getLabel(), row.getSize(), row.getInstallDate()));
        assertEquals(2, row.getModeId());
    }

    @Test
    public void deleteRemovesOnlyThatPackage() {
        AppListDbHelper store = new AppListDbHelper(context);
        for (AppInfo app : apps("a", "b")) store.insertApp(app);
        store.deleteApp("pkg.a");
        assertEquals(List.of("b"), labels(store.getAllApps()));
    }

    /**
     * Binding position 2, the second "b", and tapping its box marks both "b" entries, which share
     * pkg.b, while "a" stays clear.
     */
    @Test
    public void checkTogglesSamePackageAndIgnoresStaleRow() {
        List<AppInfo> apps = apps("a", "b", "b");
        AppListAdapter adapter = new AppListAdapter(apps);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.cbCheckApp).performClick();
        assertEquals(Arrays.asList(false, true, true), selected(apps));

        // The row keeps its tag 2 while the list shrinks to one entry.
        apps.subList(1, 3).clear();
        holder.itemView.findViewById(R.id.cbCheckApp).performClick();
        assertFalse(apps.get(0).isSelected());
    }

    private static List<AppInfo> apps(String... labels) {
        List<AppInfo> apps = new ArrayList<>();
        for (String label : labels) {
            AppInfo app = new AppInfo();
            app.setLabel(label);
            app.setPackageName("pkg." + label);
            app.setSize("0.00 MB");
            app.setInstallDate("0");
            apps.add(app);
        }
        return apps;
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps) labels.add(app.getLabel());
        return labels;
    }

    private static List<Boolean> selected(List<AppInfo> apps) {
        List<Boolean> selected = new ArrayList<>();
        for (AppInfo app : apps) selected.add(app.isSelected());
        return selected;
    }
}
