package com.drabevan.chromalauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Test helpers: apps "installed" in Robolectric's package manager, the main looper, popups.
 */
class TestApps {

    /** Installs an app whose activity pkg.Main answers the given action and category. */
    static void install(String pkg, String label, String action, String category) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(name);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        pm.addIntentFilterForActivity(name, filter);
    }

    static void install(String pkg, String label) {
        install(pkg, label, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the popup menu shown last. */
    static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Lays the grid out so that its rows exist, and returns row i. */
    static View row(RecyclerView recycler, int i) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    static String titles(RecyclerView recycler) {
        StringBuilder titles = new StringBuilder();
        for (AppData app : ((MyAdapter) recycler.getAdapter()).list) {
            titles.append(app.title).append(',');
        }
        return titles.toString();
    }
}
