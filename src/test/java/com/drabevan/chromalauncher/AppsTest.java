/*
 * Robolectric tests for the app grids: the drawer, Home's all-apps and shortcuts tabs, and the
 * hidden-apps screen. setUp installs four launcher apps through TestApps and saves Secret as
 * hidden, so the visible grids show Amber, Beetle, Launcher and Zebra. AsyncTask work runs inline
 * unless a test swaps the executor, and idle() drains the main looper so posted results arrive
 * before the assertions. Grids are read through titles() and clicked through row().
 */
package com.drabevan.chromalauncher;

import static com.drabevan.chromalauncher.TestApps.choose;
import static com.drabevan.chromalauncher.TestApps.idle;
import static com.drabevan.chromalauncher.TestApps.install;
import static com.drabevan.chromalauncher.TestApps.row;
import static com.drabevan.chromalauncher.TestApps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The app grids: the drawer, the all-apps and shortcuts tabs, and the hidden apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each task runs on the calling thread as soon as it is executed, so a load has finished
        // and posted its result before idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.zebra", "Zebra");
        install("com.example.amber", "Amber");
        install("com.example.beetle", "Beetle");
        install("com.example.secret", "Secret");
        // Secret is installed but saved as hidden, so it must appear only in HiddenApps.
        context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE).edit()
                .putStringSet("hidden_apps", Collections.singleton("com.example.secret")).commit();
    }

    /**
     * idle() delivers whatever the activity posted to the main looper while it was being set up,
     * such as a loaded app list.
     */
    private Home home() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return home;
    }

    /**
     * Polls up to 200 times, 10 ms apart, which is about two seconds, until the grid shows
     * expected. On timeout the final assert reports the grid's actual titles.
     */
    private void search(SearchView searchView, String query, RecyclerView grid, String expected)
            throws InterruptedException {
        searchView.setQuery(query, false);
        // on a device the filter runs on its own thread, then publishes on the main looper
        for (int i = 0; i < 200 && !titles(grid).equals(expected); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, titles(grid));
    }

    @Test
    public void drawerListsSearchesAndLaunches() throws Exception {
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        idle();
        RecyclerView grid = drawer.findViewById(R.id.recycler3);
        // The titles are in sorted order, not the order they were installed in, and the hidden
        // Secret is left out.
        assertEquals("Amber,Beetle,Launcher,Zebra,", titles(grid));

        SearchView searchView = drawer.findViewById(R.id.app_searchview);
        // On a device the filtering runs on a worker thread, and the grid keeps its list until the
        // result is published on the main thread (Robolectric runs both steps at once).
        ReflectionHelpers.callInstanceMethod(((MyAdapter) grid.getAdapter()).getFilter(),
                "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "be"));
        // performFiltering on its own leaves the list as it was; only publishing the result
        // changes it.
        assertEquals("Amber,Beetle,Launcher,Zebra,", titles(grid));
        // "be" matches both Amber and Beetle, so the filter searches inside titles, not only at
        // their start.
        search(searchView, "be", grid, "Amber,Beetle,");
        // An empty query brings back the full list.
        search(searchView, "", grid, "Amber,Beetle,Launcher,Zebra,");

        // Row 3 is Zebra once the list is full again.
        row(grid, 3).performClick();
        assertEquals("com.example.zebra",
                shadowOf(drawer).getNextStartedActivity().getComponent().getPackageName());

        // an app removed since the grid was filled has no launch intent
        shadowOf(context.getPackageManager()).removeActivity(
                new ComponentName("com.example.amber", "com.example.amber.Main"));
        // Row 0 is Amber, whose activity was just removed. The click shows the error toast and
        // starts nothing.
        row(grid, 0).performClick();
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }

    @Test
    public void drawerShowsTheSavedBackground() {
        context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE).edit()
                .putInt("background", Prefs.bgs[5]).commit();
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        assertEquals(Prefs.bgs[5],
                shadowOf(shadowOf(drawer.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortcutsAreAddedAndRemoved() {
        Home home = home();
        RecyclerView all = home.findViewById(R.id.recycler4);
        RecyclerView shortcuts = home.findViewById(R.id.recycler5);
        assertEquals("", titles(shortcuts));

        // Row 1 is Beetle, and add_fav shows it in the shortcuts tab straight away.
        row(all, 1).performLongClick();
        choose(R.id.add_fav);
        assertEquals("Beetle,", titles(shortcuts));

        // The shortcut's own popup offers item_remove.
        row(shortcuts, 0).performLongClick();
        choose(R.id.item_remove);
        assertEquals("", titles(shortcuts));
    }

    @Test
    public void hidingAnAppMovesItToHiddenApps() {
        Home home = home();
        RecyclerView all = home.findViewById(R.id.recycler4);
        assertEquals("Amber,Beetle,Launcher,Zebra,", titles(all));

        row(all, 0).performLongClick();
        // Hiding Amber drops it from the all-apps grid at once.
        choose(R.id.item_hide_app);
        assertEquals("Beetle,Launcher,Zebra,", titles(all));
        // The same popup still refers to Amber, which is now hidden, so the second hide shows
        // already_hidden.
        choose(R.id.item_hide_app);
        assertEquals(context.getString(R.string.already_hidden), ShadowToast.getTextOfLatestToast());

        HiddenApps hidden = Robolectric.buildActivity(HiddenApps.class).setup().get();
        idle();
        // the hidden set keeps no order
        assertEquals(new HashSet<>(Arrays.asList("Amber", "Secret")),
                new HashSet<>(Arrays.asList(titles(hidden.findViewById(R.id.recycler5)).split(","))));
    }

    @Test
    public void aNewAppJoinsTheAllAppsTab() {
        Home home = home();
        // paging away destroys the all-apps tab, and paging back builds it again
        ViewPager pager = home.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(0, false);
        idle();
        // Counts the receivers for ACTION_PACKAGE_ADDED. Exactly one after paging away and back
        // shows the old tab's receiver was unregistered.
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                receivers++;
            }
        }
        assertEquals(1, receivers);

        // Newcomer is installed before the broadcast so the reload can find it.
        install("com.example.newcomer", "Newcomer");
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newcomer")));
        idle();
        // Newcomer lands in sorted order, between Launcher and Zebra.
        assertEquals("Amber,Beetle,Launcher,Newcomer,Zebra,", titles(home.findViewById(R.id.recycler4)));
    }

    @Test
    public void allAppsLoadOutlivesItsScreen() {
        List<Runnable> loads = new ArrayList<>();
        // Each load is queued instead of run, so it can run after the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        // The fragment is kept so its grid can still be read after the activity is destroyed.
        Fragment1 allApps = (Fragment1) controller.get().getSupportFragmentManager().getFragments().get(0);
        // the screen goes away, as on rotation, while the load is still queued
        controller.pause().stop().destroy();
        for (Runnable load : loads) {
            load.run();
        }
        idle();
        // The late load still fills the old fragment's grid.
        assertEquals("Amber,Beetle,Launcher,Zebra,", titles(allApps.recycler));
    }

    @Test
    public void unhidingReturnsAnAppToTheAllAppsTab() {
        HiddenApps hidden = Robolectric.buildActivity(HiddenApps.class).setup().get();
        idle();
        RecyclerView grid = hidden.findViewById(R.id.recycler5);
        // Only Secret is hidden, as saved in setUp.
        assertEquals("Secret,", titles(grid));

        row(grid, 0).performLongClick();
        choose(R.id.item_unhide);
        assertEquals("", titles(grid));
        // Choosing unhide again on the same popup finds Secret no longer hidden and shows
        // app_not_found.
        choose(R.id.item_unhide);
        assertEquals(context.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());

        // Unhiding changes the saved set, so a new Home lists Secret again.
        assertTrue(titles(home().findViewById(R.id.recycler4)).contains("Secret"));
    }

    @Test
    public void savedSetsForgetUninstalledApps() {
        Apps apps = new Apps(context);
        apps.addShortcut("com.example.amber");
        apps.addShortcut("com.example.zebra");
        // Removing the activities of Zebra and Secret makes a fresh Apps and HiddenClass drop them
        // from the saved shortcuts and hidden sets.
        for (String pkg : new String[] {"com.example.zebra", "com.example.secret"}) {
            shadowOf(context.getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".Main"));
        }
        assertEquals(Collections.singleton("com.example.amber"), new Apps(context).getAllShortcuts());
        assertEquals(Collections.emptySet(), new HiddenClass(context).getHiddenSet());
    }
}
