/*
 * Checks the app-shortcut grid that AppShortcutFragment shows inside the ConnectingFragment tab of
 * the home started by OldHomeTest.startOldHome. Each test starts from seven fake installed
 * packages, one of them flagged as a system app, each with a launcher activity so it can be listed
 * and started. The tests cover the grid's first-run content, launching a tile, picking more apps
 * in AddAppShortcutActivity and feeding that result back to the home. They also cover edit mode
 * with removal, drag-to-reorder and the twelve-shortcut cap. After each change they compare the
 * grid's labels with the package list in SharedPreferencesUtil, which must keep the same order.
 */
package com.garritia.vifi.networking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.activitys.MainActivity;
import com.garritia.vifi.activitys.OldHomeTest;
import com.garritia.vifi.myview.DraggableGridView;
import com.garritia.vifi.networking.activity.AddAppShortcutActivity;
import com.garritia.vifi.networking.adapter.ShortCutAdapter;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.apkInfo.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** App shortcuts on the connect screen (the oldest home's network tab): the grid of installed apps, launch, add, remove. */
public class AppShortcutTest extends AppTest {

    /**
     * Runs before every test so the package manager shadow always holds the same apps; the system
     * flag on the settings package lets the add screen's filtering be checked.
     */
    @Before
    public void installedApps() {
        install("com.tencent.mobileqq", "QQ", false);
        install("com.tencent.mm", "微信", false);
        install("com.sina.weibo", "微博", false);
        install("com.zhihu.android", "知乎", false);
        install("com.example.notes", "记事本", false);
        install("com.example.maps", "地图导航", false);
        install("com.android.settings", "设置", true);
    }

    /** An installed app with a launcher activity (the PackageManager shadow). */
    static void install(String pkg, String label, boolean system) {
        // Declares the package, then its activity, then a MAIN/LAUNCHER filter for it; without the
        // filter, a launcher-intent query would find no activity for the package.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The flags are set as a whole: a system app gets only FLAG_SYSTEM, and any other app gets
        // none.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(pm).installPackage(info);
        // The activity name is built from the package; the launch test expects exactly this
        // ComponentName.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** The connect screen's shortcut part, as the oldest version's home shows it on its network tab. */
    static AppShortcutFragment shortcuts(MainActivity home) {
        // Searches two levels, the home's tabs and then the connect tab's child fragments, and
        // returns null if either level lacks the wanted fragment.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ConnectingFragment)) continue;
            for (Fragment part : tab.getChildFragmentManager().getFragments()) {
                if (part instanceof AppShortcutFragment) return (AppShortcutFragment) part;
            }
        }
        return null;
    }

    /** The tip over the "+" tile while it is shown: a window of its own. */
    static View tip() {
        // Reads the window manager's private list of root views by reflection, because the tip
        // lives in a window of its own, outside the activity's view tree.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View w : windows) {
            View text = w.findViewById(R.id.app_shortcut_tip_text);
            // Only a visible tip counts, so a dismissed tip that is still attached reads as
            // absent; the text's parent is the view the test clicks.
            if (text != null && text.isShown()) return (View) text.getParent();
        }
        return null;
    }

    /** The shortcut grid once it shows the four first-run apps. */
    static DraggableGridView firstRunGrid(AppShortcutFragment f) {
        // Polls until the grid exists and holds exactly four tiles, as the grid fills after the
        // fragment's view appears.
        OldHomeTest.settleUntil("the first-run shortcuts", () -> f.getView().findViewById(R.id.app_shortcut_gridview) != null
                && ((DraggableGridView) f.getView().findViewById(R.id.app_shortcut_gridview)).getItemCount() == 4);
        return f.getView().findViewById(R.id.app_shortcut_gridview);
    }

    static List<String> names(DraggableGridView grid) {
        List<String> out = new ArrayList<>();
        // Reads the label of each of the first getItemCount() children, so every tile must be a
        // direct child laid out in item order.
        for (int i = 0; i < grid.getItemCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_shortcut_txt)).getText().toString());
        }
        return out;
    }

    @Test
    public void gridLaunchesAddsAndRemovesShortcuts() {
        // Wi-Fi is joined to no network and mobile data is connected before the home starts
        // reading the network.
        Networks.set(null, true);
        MainActivity home = OldHomeTest.startOldHome();
        AppShortcutFragment f = shortcuts(home);
        // first run: the four well-known apps, then the tip on the "+" tile, shown once
        DraggableGridView grid = firstRunGrid(f);
        assertEquals(List.of("QQ", "微信", "微博", "知乎"), names(grid));
        // The stored order must match the grid's order, one package per tile.
        assertEquals(List.of("com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo", "com.zhihu.android"),
                SharedPreferencesUtil.getSavedPackageNames());
        OldHomeTest.settleUntil("the tip", () -> tip() != null);
        // The flag is already cleared while the tip is on screen: it is cleared when the tip
        // appears, not when it is dismissed.
        assertFalse(ViFiApplication.getApplication().isShowShortcutTip());
        tip().performClick();
        OldHomeTest.settle();
        // Clicking the tip closes it, and no visible tip window remains.
        assertEquals(null, tip());

        // a tile launches its app
        grid.getChildAt(1).performClick();
        // The second tile starts its package's launcher activity as registered in install.
        Intent launched = nextStarted();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.MainActivity"), launched.getComponent());

        // "+" offers the user's apps not pinned yet (not system apps, not this app); the picks are added at the end
        grid.getTailView().performClick();
        Intent pick = nextStarted();
        // The pick screen is started by hand from the captured intent, because Robolectric only
        // records started activities and does not launch them.
        Activity add = start(AddAppShortcutActivity.class, pick);
        OldHomeTest.settleUntil("the installed apps", () -> add.findViewById(R.id.app_user_shortcut_gridview) != null
                && ((GridView) add.findViewById(R.id.app_user_shortcut_gridview)).getChildCount() > 0);
        GridView offered = add.findViewById(R.id.app_user_shortcut_gridview);
        List<String> offeredNames = new ArrayList<>();
        for (int i = 0; i < offered.getAdapter().getCount(); i++) offeredNames.add(((AppInfo) offered.getAdapter().getItem(i)).getName());
        // Sorting makes the check independent of the adapter's order: two apps remain once system
        // apps, this app and pinned apps are left out.
        offeredNames.sort(null);
        assertEquals(List.of("地图导航", "记事本"), offeredNames);
        // Finds the notes tile among the two offered tiles by reading its adapter item, since it
        // may sit at either position.
        View notes = offered.getChildAt(((ShortCutAdapter) offered.getAdapter()).getItem(0).getName().equals("记事本") ? 0 : 1);
        notes.performClick();
        add.findViewById(R.id.short_cut_right_btn).performClick();
        assertTrue(add.isFinishing());
        // Hands the pick screen's result code and intent to the home as the framework would, for
        // the intent that started it.
        shadowOf(home).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        OldHomeTest.settle();
        assertEquals(List.of("QQ", "微信", "微博", "知乎", "记事本"), names(grid));
        // The pick is appended as the fifth stored package, index 4.
        assertEquals("com.example.notes", SharedPreferencesUtil.getSavedPackageNames().get(4));

        // a long press enters edit mode, the home's tab bar giving way; a tile's badge removes it
        View tabs = home.findViewById(R.id.main_bottom_tab_container);
        // A long press on any tile switches the whole grid into edit mode.
        grid.getChildAt(0).performLongClick();
        assertTrue(grid.isEditMode());
        assertEquals(View.GONE, tabs.getVisibility());
        View finish = f.getView().findViewById(R.id.edit_finish_btn);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // In edit mode each tile shows a badge; clicking the first tile's badge removes that tile
        // from the grid and from the stored list together.
        grid.getChildAt(0).findViewById(R.id.app_badge_image).performClick();
        assertEquals(List.of("微信", "微博", "知乎", "记事本"), names(grid));
        assertFalse(SharedPreferencesUtil.getSavedPackageNames().contains("com.tencent.mobileqq"));
        // Finishing edit mode brings back the tab bar and hides the badges again.
        finish.performClick();
        assertFalse(grid.isEditMode());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.app_badge_image).getVisibility());
    }

    @Test
    public void aTileDraggedInEditModeMovesWhereItIsDropped() {
        Networks.set(null, true);
        MainActivity home = OldHomeTest.startOldHome();
        AppShortcutFragment f = shortcuts(home);
        DraggableGridView grid = firstRunGrid(f);
        View qq = grid.getChildAt(0), weibo = grid.getChildAt(2);
        // The touch points are tile centres in the grid's own coordinates, since the events are
        // dispatched to the grid directly.
        float x = qq.getLeft() + qq.getWidth() / 2f, y = qq.getTop() + qq.getHeight() / 2f;
        float toX = weibo.getLeft() + weibo.getWidth() / 2f, toY = weibo.getTop() + weibo.getHeight() / 2f;
        // DOWN, then the long press, then MOVE and UP follow a real drag: the long press starts
        // the drag from the down point, and the up over the third tile drops it there.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        qq.performLongClick();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        // Dropping the first tile on the third tile's place shifts the two tiles between left by
        // one, so A B C D becomes B C A D.
        assertEquals(List.of("微信", "微博", "QQ", "知乎"), names(grid));
        assertEquals(List.of("com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", "com.zhihu.android"),
                SharedPreferencesUtil.getSavedPackageNames());
    }

    @Test
    public void noMoreThanTwelveShortcuts() {
        // Eleven pinned packages, none of them installed, leave room for exactly one more under
        // the cap of twelve.
        List<String> pinned = new ArrayList<>();
        for (int i = 0; i < 11; i++) pinned.add("com.example.pinned" + i);
        SharedPreferencesUtil.savePackageNames(pinned);
        // The pick screen is started with an empty intent, without going through the home.
        Activity add = start(AddAppShortcutActivity.class, new Intent());
        waitFor("the installed apps", () -> add.findViewById(R.id.app_user_shortcut_gridview) != null
                && ((GridView) add.findViewById(R.id.app_user_shortcut_gridview)).getChildCount() > 1);
        GridView offered = add.findViewById(R.id.app_user_shortcut_gridview);
        offered.getChildAt(0).performClick();
        assertTrue(offered.getChildAt(0).isSelected());
        // the twelfth is the last one allowed
        offered.getChildAt(1).performClick();
        // A second pick would make thirteen shortcuts, so it stays unselected and a toast is shown
        // instead.
        assertFalse(offered.getChildAt(1).isSelected());
        assertEquals("最多只能添加12个快捷方式", Accounts.nextToast());
        add.findViewById(R.id.short_cut_right_btn).performClick();
        // Only the accepted pick is returned in the result.
        assertEquals(1, shadowOf(add).getResultIntent().getStringArrayListExtra(AddAppShortcutActivity.ADD_SHORTCUT).size());
    }
}
