/*
 * Shows the hidden launcher apps in a four-column grid and can guard the screen with a PIN prompt.
 * onCreate calls init, which builds the helpers and the adapter and then calls fetchApps to start
 * MyTask. MyTask reads the hidden package set from HiddenClass on the UI thread, resolves each
 * package in the background through Apps.getDetail, and appends each AppData to the shared list
 * one at a time. The running flag keeps two loads from overlapping. The adapter calls reloadData
 * through MyThirdListener to load the list again.
 */
package com.drabevan.chromalauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HiddenApps extends AppCompatActivity implements MyThirdListener {

    RecyclerView recyclerView;
    MyAdapter adapter;
    TextView txt;
    List<AppData> list;
    Prefs prefs;
    HiddenClass hidden;
    Apps apps;
    Set<String> pkgs;
    /**
     * Set true in onPreExecute and false in onPostExecute, so a reload requested while a load is
     * in progress is dropped, not queued.
     */
    boolean running = false;

    private void init() {
        prefs = new Prefs(HiddenApps.this);
        hidden = new HiddenClass(HiddenApps.this);
        apps = new Apps(HiddenApps.this);
        recyclerView = findViewById(R.id.recycler5);
        recyclerView.setLayoutManager(getLayoutManager());
        list = new ArrayList<>();
        // The adapter keeps this same list instance, and MyTask clears and fills it in place, so
        // the field must not be reassigned after this line.
        adapter = new MyAdapter(2, HiddenApps.this, list);
        recyclerView.setAdapter(adapter);
        // Lets the adapter call reloadData on this activity after it changes the hidden set.
        adapter.setMyThirdListener(this);
        txt = findViewById(R.id.textView10);

        fetchApps();
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open PasscodeActivity and differ only in the launchMode extra: 2
                // when Prefs.enabled is set, 0 otherwise.
                if (Prefs.enabled) {
                    Intent intent = new Intent(HiddenApps.this, PasscodeActivity.class);
                    intent.putExtra("launchMode", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HiddenApps.this, PasscodeActivity.class);
                    intent.putExtra("launchMode", 0);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_apps);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the PIN is asked for on
        // every return, not only on creation.
        if (Prefs.enabled) {
            openDialog();
        }
    }

    private void fetchApps() {
        if (!running) {
            new MyTask().execute();
        }
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 4);
    }

    class MyTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // AsyncTask.execute calls onPreExecute synchronously on the calling thread, so pkgs,
            // the cleared list and running are all set before fetchApps returns and before
            // doInBackground reads pkgs.
            pkgs = hidden.getHiddenSet();
            list.clear();
            adapter.notifyDataSetChanged();
            running = true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The packages come out in the iteration order of the HashSet returned by
            // getHiddenSet, so the grid is not sorted by label.
            for (String str : pkgs) {
                ResolveInfo info = apps.getDetail(str);
                Drawable icon = info.loadIcon(getPackageManager());
                String label = info.loadLabel(getPackageManager()).toString();
                String packageName = info.activityInfo.packageName;
                AppData app = new AppData(icon, label, packageName, false);
                // Each app is published as soon as it is resolved, so the grid fills in one item
                // at a time.
                publishProgress(app);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // Each publishProgress call passes a single AppData, so only values[0] is read, and
            // list is changed only here on the UI thread.
            AppData data = (AppData) values[0];
            list.add(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            running = false;
        }
    }

    private void openDialog() {
        final EditText editText = new EditText(HiddenApps.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(HiddenApps.this);
        builder.setTitle(R.string.enter_pin);
        builder.setMessage(R.string.enter_four);
        builder.setView(editText);
        // The dialog is not cancelable, so it can be closed only through its two buttons, and both
        // paths below decide whether the activity stays.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String userPin = editText.getText().toString().trim();
                // The trimmed input must equal Prefs.pin exactly. On a match only the dialog
                // closes, and on a mismatch the activity finishes and shows the wrong-PIN toast.
                if (Prefs.pin.equals(userPin)) {
                    dialogInterface.dismiss();
                } else {
                    dialogInterface.dismiss();
                    finish();
                    Toast.makeText(HiddenApps.this, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void reloadData() {
        fetchApps();
    }
}
