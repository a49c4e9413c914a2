/*
 * Robolectric tests for the home screen. Each one starts Home through the home-category intent,
 * which checks that the home intent resolves to Home. home() builds and idles the activity,
 * started() takes the next activity it launched, and menu() opens the txt_menu popup and picks an
 * item. The tests cover the quick-action list, the tabs, web search, the tiles, and the about,
 * theme and options dialogs. The options settings are read back through Prefs. AsyncTask work runs
 * inline, as set in setUp.
 */
package com.drabevan.chromalauncher;

import static com.drabevan.chromalauncher.TestApps.choose;
import static com.drabevan.chromalauncher.TestApps.idle;
import static com.drabevan.chromalauncher.TestApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by home(), and started(), menu() and the tests need home() to have run first.
     */
    Home home;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts Home as Android starts the home screen. */
    private Home home() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Fails early if the home intent resolves to any other activity.
        assertEquals(Home.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        home = Robolectric.buildActivity(Home.class, intent).setup().get();
        idle();
        return home;
    }

    private Intent started() {
        // Each call takes one started intent off the queue, so the tests check launches in the
        // order they happen.
        return shadowOf(home).getNextStartedActivity();
    }

    private void menu(int itemId) {
        home.findViewById(R.id.txt_menu).performClick();
        choose(itemId);
    }

    private int background(android.view.Window window) {
        return shadowOf(shadowOf(window).getBackgroundDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsItsParts() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Set before Home starts, so its operator label can show "Test Net".
        shadowOf(tm).setNetworkOperatorName("Test Net");
        home();

        ListView list = home.findViewById(R.id.listview);
        int[] captions = {R.string.add_new_contact, R.string.compose_mail, R.string.add_event};
        // Three quick actions, captioned in this order: new contact, compose mail, add event.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView caption = list.getAdapter().getView(i, null, list).findViewById(R.id.list_caption);
            assertEquals(home.getString(captions[i]), caption.getText().toString());
        }
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // A battery broadcast with level 57 shows as "57%".
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        idle();
        assertEquals("57%", ((TextView) home.findViewById(R.id.txt_battery)).getText().toString());
        assertEquals("Test Net", ((TextView) home.findViewById(R.id.txt_operator)).getText().toString());
        // With no saved background, Home uses abc2, which is Prefs.bgs[1].
        assertEquals(R.drawable.abc2, background(home.getWindow()));
    }

    @Test
    public void eachTabShowsItsPage() {
        home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.view_pager);
        Class<?>[] pages = {Fragment1.class, Fragment2.class, Fragment3.class};
        // Walks the tabs 2, 1, 0, so the first select moves away from the starting page 0.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            int resumed = 0;
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed()) {
                    assertEquals(pages[i], fragment.getClass());
                    resumed++;
                }
            }
            // Exactly one page is resumed, and it is of the selected tab's class.
            assertEquals(1, resumed);
        }
    }

    @Test
    public void searchStartsAWebSearch() {
        // Gives ACTION_SEARCH an activity in the package manager for the search to resolve to.
        install("com.example.browser", "Browser", Intent.ACTION_SEARCH, Intent.CATEGORY_DEFAULT);
        home();
        EditText search = home.findViewById(R.id.edit_search);
        search.setText("weather");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("weather", intent.getStringExtra(SearchManager.QUERY));
        // The search field is emptied once the search starts.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void quickListStartsItsIntents() {
        home();
        ListView list = home.findViewById(R.id.listview);
        // Positions 0 to 2 are the contact, mail and calendar actions.
        list.performItemClick(null, 0, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
        list.performItemClick(null, 1, 1);
        intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:", intent.getDataString());
        list.performItemClick(null, 2, 2);
        intent = started();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());

        // With checkActivities(true), a start that no activity matches fails. Home then shows the
        // error toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 0, 0);
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockOpensDateSettingsAndAppsOpensTheDrawer() {
        home();
        home.findViewById(R.id.clock_time).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, started().getAction());
        home.findViewById(R.id.txt_apps).performClick();
        // The apps label starts AppDrawer by its class name.
        assertEquals(AppDrawer.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void menuShowsAboutAndHiddenApps() {
        home();
        menu(R.id.item_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals(context.getString(R.string.about_text), shadowOf(about).getMessage().toString());
        menu(R.id.item_hidden_apps);
        assertEquals(HiddenApps.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void themeDialogSavesTheChosenBackground() {
        home();
        menu(R.id.item_theme);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // These check the dialog's first and last captions. button4 is chosen below and saves
        // bgs[3].
        assertEquals("A1 (Default)", ((Button) dialog.findViewById(R.id.button2)).getText().toString());
        assertEquals("A16", ((Button) dialog.findViewById(R.id.button17)).getText().toString());
        dialog.findViewById(R.id.button4).performClick();
        dialog.findViewById(R.id.txt_apply).performClick();
        idle();
        int saved = context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE)
                .getInt("background", 0);
        // Apply both saves the id and repaints Home's window at once.
        assertEquals(Prefs.bgs[3], saved);
        assertEquals(Prefs.bgs[3], background(home.getWindow()));

        menu(R.id.item_theme);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button6).performClick();
        // Cancel throws away the button6 pick, so the saved id stays bgs[3].
        dialog.findViewById(R.id.txt_cancel).performClick();
        idle();
        assertEquals(Prefs.bgs[3], context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE)
                .getInt("background", 0));
    }

    /**
     * Calls the spinner's listener directly, passing the position as both position and id.
     */
    private void select(Dialog dialog, int spinnerId, int position) {
        Spinner spinner = dialog.findViewById(spinnerId);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void optionsAreSavedAndReset() {
        home();
        menu(R.id.item_options);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Spinner1 position 2 and spinner3 position 3 become primaryFontPath[2] and
        // clockTextValues[3], which is 70, as asserted below.
        select(dialog, R.id.spinner1, 2);
        select(dialog, R.id.spinner3, 3);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(10);
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(false);
        // Seekbar progress 10 becomes an icon size of minIconSize + 10, which is 40. The unchecked
        // box hides the search field once button18 applies the choices.
        dialog.findViewById(R.id.button18).performClick();
        idle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.edit_search).getVisibility());

        // Resets the statics so the assertions below prove the values came from storage, not from
        // memory.
        Prefs.primaryFont = Prefs.dPrimaryFont;
        Prefs.clockTextSize = Prefs.dClockTextSize;
        Prefs.iconSize = Prefs.dIconSize;
        Prefs.searchVisibility = Prefs.dSearchVisibility;
        new Prefs(context);
        assertEquals(Prefs.primaryFontPath[2], Prefs.primaryFont);
        assertEquals(Prefs.clockTextValues[3], Prefs.clockTextSize, 0f);
        assertEquals(Prefs.minIconSize + 10, Prefs.iconSize);
        assertEquals(View.INVISIBLE, Prefs.searchVisibility);

        menu(R.id.item_options);
        // button19 raises a confirmation, and its positive button puts every setting back to its
        // default.
        ShadowDialog.getLatestDialog().findViewById(R.id.button19).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        new Prefs(context);
        assertEquals(Prefs.dPrimaryFont, Prefs.primaryFont);
        assertEquals(Prefs.dClockFont, Prefs.clockFont);
        assertEquals(Prefs.dLabelFont, Prefs.labelFont);
        assertEquals(Prefs.dClockTextSize, Prefs.clockTextSize, 0f);
        assertEquals(Prefs.dPrimarySize, Prefs.primarySize, 0f);
        assertEquals(Prefs.dLabelSize, Prefs.labelSize, 0f);
        assertEquals(Prefs.dIconSize, Prefs.iconSize);
        // The search field is visible again after the reset.
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit_search).getVisibility());
    }

    @Test
    public void tilesStartTheirApps() {
        home();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        // No app answers ACTION_DIAL yet, so tile1 shows the error toast. Once a dialer is
        // installed, the same tile starts it.
        home.findViewById(R.id.tile1).performClick();
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        install("com.example.dialer", "Dialer", Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT);
        home.findViewById(R.id.tile1).performClick();
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        home.findViewById(R.id.tile2).performClick();
        // Tiles 2 to 6 start contacts, messages by MIME type, settings, camera and gallery, and
        // Robolectric records each start.
        assertTrue(started().hasCategory(Intent.CATEGORY_APP_CONTACTS));
        home.findViewById(R.id.tile3).performClick();
        assertEquals("vnd.android-dir/mms-sms", started().getType());
        home.findViewById(R.id.tile4).performClick();
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        home.findViewById(R.id.tile5).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        home.findViewById(R.id.tile6).performClick();
        assertTrue(started().hasCategory(Intent.CATEGORY_APP_GALLERY));
    }
}
