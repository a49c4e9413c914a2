/*
 * Fragment that lists all launcher apps not marked hidden in a five-column grid. It rebuilds that
 * list when a package is added, installed or removed, or when reloadData is called.
 * MyBackgroundTask does the rebuild: onPreExecute takes a fresh label-sorted snapshot from Apps
 * and empties the list on the main thread, doInBackground loads icons and labels and skips hidden
 * packages, and onProgressUpdate appends each entry on the main thread. The running flag, shared
 * by every caller, allows one rebuild at a time, and makeChanges only redraws the current list.
 */
package com.drabevan.chromalauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment implements MySecondListener,MySettingsListener {

    RecyclerView recycler;
    List<AppData> list;
    MyAdapter adapter;

    Apps apps;
    HiddenClass hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_1, container, false);


        // list is shared by reference with the adapter, so it is changed in place and each change
        // is followed by notifyDataSetChanged.
        list= new ArrayList<>();



        adapter = new MyAdapter(0,getContext(),list);

        recycler = view.findViewById(R.id.recycler4);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(adapter);
        hidden=new HiddenClass(getContext());
        adapter.setMySecondListener(this);

        OptionsDialog optionsDialog = new OptionsDialog(getContext(),new Prefs(getContext()));
        optionsDialog.setListener(this);


        fetchShortcuts();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        // Registered on the context each time the view is created, and unregistered when it is
        // destroyed. fetchShortcuts coalesces overlapping events through running.
        getContext().registerReceiver(appsEventReceiver,intentFilter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registerReceiver call in onCreateView, so each registration is
        // undone when the view goes away.
        getContext().unregisterReceiver(appsEventReceiver);
    }

    private void fetchShortcuts() {

        if(!running)
        {
            MyBackgroundTask myBackgroundTask = new MyBackgroundTask();
            myBackgroundTask.execute();

        }


    }
    private BroadcastReceiver appsEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchShortcuts();
        }
    };
    @Override
    public void reloadData() {

        fetchShortcuts();
    }

    @Override
    public void makeChanges() {
        adapter.notifyDataSetChanged();
    }

    class MyBackgroundTask extends AsyncTask
    {
        List<ResolveInfo> resolveInfos;
        int len;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new Apps is built on each rebuild, so the snapshot includes the package change
            // that triggered it.
            apps=new Apps(getContext());
            resolveInfos= apps.getAll();
            len=resolveInfos.size();

            list.clear();
            adapter.notifyDataSetChanged();

            running=true;

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The fragment may be detached by now, so the package manager comes from apps, which
            // onPreExecute made.
            for(ResolveInfo info:resolveInfos)
            {
                Drawable icon = info.loadIcon(apps.packageManager);
                String title = info.loadLabel(apps.packageManager).toString();
                String pkg = info.activityInfo.packageName;

                // Here hidden.isHidden runs on the worker thread, whereas AppDrawer checks it on
                // the main thread.
                if(!hidden.isHidden(pkg))
                {
                    AppData append = new AppData(icon,title,pkg,false);
                    publishProgress(append);

                }

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            AppData data = (AppData)values[0];
            // Entries arrive in the snapshot's label order, so the list stays sorted without
            // another sort.
            list.add(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The flag is cleared only when the task finishes, which lets the next fetchShortcuts
            // start a new rebuild.
            running=false;
        }
    }
boolean running=false;
    private RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(),5);

    }

    @Override
    public void onResume() {
        super.onResume();



    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
