package com.drabevan.chromalauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void showsItsParts() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkOperatorName("Test Net");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = home.findViewById(R.id.listview);
        int[] captions = {R.string.add_new_contact, R.string.compose_mail, R.string.add_event};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView caption = list.getAdapter().getView(i, null, list).findViewById(R.id.list_caption);
            assertEquals(home.getString(captions[i]), caption.getText().toString());
        }
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) home.findViewById(R.id.txt_battery)).getText().toString());
        assertEquals("Test Net", ((TextView) home.findViewById(R.id.txt_operator)).getText().toString());
        assertEquals(R.drawable.abc2, shadowOf(shadowOf(home.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
    }
}
