/*
 * Robolectric tests for two components: one checks that MyPreferences inflates a single
 * FrameLayout into its content view, the other checks that DynWallCls keeps changing its
 * drawable's colours on the main looper until stopAnimation is called.
 */
package com.drabevan.chromalauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * MyPreferences and DynWallCls, which nothing in the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedPartsTest {

    @Test
    public void myPreferencesShowsItsLayout() {
        // setup() runs the activity through create, start and resume, so its layout is attached
        // before the lookup.
        MyPreferences activity = Robolectric.buildActivity(MyPreferences.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void dynamicWallpaperChangesItsColoursUntilStopped() {
        DynWallCls wall = new DynWallCls();
        int[] first = wall.getDynamicDrawable().getColors();
        // Advances the paused main looper's clock by 100 ms and runs any tasks that fall due, so
        // the colours must change within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(Arrays.equals(first, wall.getDynamicDrawable().getColors()));

        wall.stopAnimation();
        int[] stopped = wall.getDynamicDrawable().getColors();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals(stopped, wall.getDynamicDrawable().getColors());
        // A zero next-task time means stopAnimation left nothing queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
