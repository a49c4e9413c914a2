/*
 * The home screen activity shows a clock, the date, the battery level, the network operator name,
 * a search field, a short list of shortcuts and a three-tab pager. init finds and wires the views,
 * applies fonts through appearance, and registers a battery receiver that onDestroy unregisters.
 * The window background comes from the "background" preference and is applied again after the
 * theme dialog closes. Fonts and search visibility are applied again after the options dialog
 * closes. The back key is ignored.
 */
package com.drabevan.chromalauncher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class Home extends AppCompatActivity implements Fragment1.OnFragmentInteractionListener,
        Fragment2.OnFragmentInteractionListener {

    TextClock clock, date;
    ViewPager viewPager;
    ListView listView;
    TextView txtApps, txtMenu, battery, operator;
    TabLayout tabLayout;
    ArrayList<ListData> arrayList;
    ListAdapter listAdapter;
    EditText ediSearch;
    Prefs prefs;
    /**
     * listIcons and listTitle are parallel arrays: index a pairs an icon with a title, so both
     * must keep the same length and order. listItemClick uses the same indexes, with 0 for
     * contact, 1 for mail and 2 for calendar.
     */
    int[] listIcons = {R.drawable.ic_add_contact, R.drawable.ic_mail, R.drawable.ic_calendar};
    int[] listTitle = {R.string.add_new_contact, R.string.compose_mail, R.string.add_event};
    SharedPreferences sp;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon as the
     * receiver is registered. A missing "level" extra shows as 0%.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            battery.setText(String.valueOf(level) + "%");
        }
    };


    private void init() {
        txtApps = findViewById(R.id.txt_apps);
        txtMenu = findViewById(R.id.txt_menu);
        txtMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });
        listView = findViewById(R.id.listview);

        arrayList = new ArrayList<>();
        listAdapter = new ListAdapter(Home.this, arrayList);
        listView.setAdapter(listAdapter);
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
        // Each pass adds one ListData built from the icon and title at the same index.
        for (int a = 0; a < listIcons.length; a++) {
            listAdapter.add(new ListData(listIcons[a], listTitle[a]));
            listAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listItemClick(i);
            }
        });

        ediSearch = findViewById(R.id.edit_search);
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Any exception from performSearch
                // is swallowed, and returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        performSearch();
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });

        txtApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allClickEvents(view);
            }
        });
        battery = findViewById(R.id.txt_battery);
        operator = findViewById(R.id.txt_operator);
        clock = findViewById(R.id.clock_time);
        date = findViewById(R.id.clock_date);
        clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allClickEvents(view);
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_apps));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_star));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_mobile));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The pager adapter is given the tab count, three here, so pages and tabs must stay in
        // step.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener together with the tab listener below keeps the two in sync both ways: a
        // swipe selects the matching tab, and a tab tap moves the pager.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // appearance touches clock, date, battery, operator, txtApps, txtMenu and listAdapter, so
        // it must run after all of them have been looked up.
        appearance();
        // Registered once per onCreate and paired with the unregister call in onDestroy.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefs = new Prefs(this);
        // This is the same preferences file that HiddenClass uses.
        sp = getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE);
        init();
        changeBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            // Any exception while reading the operator name falls back to the unknown string.
            String netOpName = manager.getNetworkOperatorName();
            operator.setText(netOpName);
        } catch (Exception e) {
            operator.setText(R.string.unknown);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus on every resume so the search field does not keep focus.
        ediSearch.clearFocus();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    private void performSearch() throws Exception {
        String input = ediSearch.getText().toString().trim();
        // The field is cleared before the search starts. If no activity resolves ACTION_SEARCH,
        // the query is dropped without any message.
        ediSearch.setText("");
        ediSearch.clearFocus();
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, input);
        // Checking resolveActivity first keeps startActivity from being called when no app handles
        // the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isAcceptingText()) {
            // The field's own window token: after clearFocus no view may hold the focus.
            manager.hideSoftInputFromWindow(ediSearch.getWindowToken(), 0);
        }
    }

    private void showPopup(View view) {
        PopupMenu popup = new PopupMenu(Home.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_hidden_apps:
                        startActivity(new Intent(Home.this, HiddenApps.class));
                        break;
                    case R.id.item_theme:
                        DialogColor dialog = new DialogColor(Home.this);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                changeBackground();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.item_about:
                        showAboutDialog();
                        break;
                    case R.id.item_options:
                        showOptionsDialog();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    private void listItemClick(int i) {
        switch (i) {
            // Each case index matches the order of listIcons and listTitle.
            case 0: try {
                startActivity(new Intent(Intent.ACTION_INSERT,
                        ContactsContract.Contacts.CONTENT_URI));
            } catch (Exception e) {
                Toast.makeText(Home.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
                break;
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // A "mailto:" URI with ACTION_SENDTO limits the apps that can resolve to email
                    // handlers.
                    intent.setData(Uri.parse("mailto:"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(Home.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: try {
                Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(Home.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
                break;
        }
    }

    private void changeBackground() {
        // The stored int is used as a drawable resource id, and abc2 is used when nothing is
        // stored.
        getWindow().setBackgroundDrawableResource(sp.getInt("background", R.drawable.abc2));
    }

    private void allClickEvents(View view) {
        // Both txtApps and the clock send their clicks here, and the view id chooses the action.
        switch (view.getId()) {
            case R.id.txt_apps:
                try {
                    startActivity(new Intent(Home.this, AppDrawer.class));
                } catch (Exception e) {
                    Toast.makeText(Home.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.clock_time:
                try {
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (Exception e) {
                    Toast.makeText(Home.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.about_text);
        builder.setCancelable(true);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void showOptionsDialog() {
        OptionsDialog dialog = new OptionsDialog(Home.this, prefs);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                appearance();
            }
        });
        dialog.show();
    }

    private void appearance() {
        // Prefs.primaryFont and Prefs.clockFont are asset paths, read again on each call, so
        // values changed in the options dialog take effect here.
        Typeface primaryFont = Typeface.createFromAsset(getAssets(), Prefs.primaryFont);
        float primaryFontSize = Prefs.primarySize;
        clock.setTextSize(Prefs.clockTextSize);
        clock.setTypeface(Typeface.createFromAsset(getAssets(), Prefs.clockFont));
        txtMenu.setTypeface(primaryFont);
        txtMenu.setTextSize(primaryFontSize);
        operator.setTypeface(primaryFont);
        operator.setTextSize(primaryFontSize);
        date.setTypeface(primaryFont);
        date.setTextSize(primaryFontSize);
        battery.setTypeface(primaryFont);
        battery.setTextSize(primaryFontSize);
        txtApps.setTypeface(primaryFont);
        txtApps.setTextSize(primaryFontSize);

        // The value is passed directly to setVisibility, so it must be one of the View visibility
        // constants.
        ediSearch.setVisibility(Prefs.searchVisibility);

        // setFont only calls notifyDataSetChanged, and getView reapplies the font as each row is
        // rebound.
        listAdapter.setFont();
    }

    /**
     * The dp value is scaled by the system display density and truncated to int before it is
     * returned as a float. For example, 3 dp at density 2.625 gives 7.875, which becomes 7 and
     * then 7.0.
     */
    private float getDpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float d = dp * metrics.density;
        return (int) d;
    }
}
