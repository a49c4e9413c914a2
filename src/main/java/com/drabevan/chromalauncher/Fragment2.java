/*
 * Fragment that shows the apps saved as shortcuts in a five-column grid, sorted by label and
 * leaving out hidden packages. fetchData rebuilds the list synchronously on the main thread from a
 * fresh Apps instance. It runs when the view is created, on every onResume and when reloadList is
 * called, so the first display builds the list twice.
 */
package com.drabevan.chromalauncher;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class Fragment2 extends Fragment implements MyListener,MySettingsListener {

    RecyclerView recycler;
    List<AppData> list;
    MyAdapter adapter;
    HiddenClass hidden;
    Apps apps;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =inflater.inflate(R.layout.fragment_2, container, false);
        recycler=view.findViewById(R.id.recycler5);
        apps = new Apps(getContext());
        list=new ArrayList<>();
        adapter=new MyAdapter(1,getContext(),list);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(adapter);
        adapter.setListener(this);

        hidden=new HiddenClass(getContext());

        OptionsDialog optionsDialog = new OptionsDialog(getContext(),new Prefs(getContext()));
        optionsDialog.setListener2(this);

        fetchData();
        return view;
    }
    private void fetchData()
    {
        list.clear();
        adapter.notifyDataSetChanged();
        apps=new Apps(getContext());

        // getAllShortcuts returns only packages still present in the launcher snapshot, so
        // getDetail below finds each one instead of falling back to the first app.
        Set<String> shortcuts =apps.getAllShortcuts(); //shortcuts present inside Sp
        for (String pkg : shortcuts)
        {
            ResolveInfo detail =apps.getDetail(pkg);
            Drawable icon = detail.loadIcon(getContext().getPackageManager());
            String title = detail.loadLabel(getContext().getPackageManager()).toString();
            // The package is taken from the resolved entry rather than the stored string, so each
            // tile names the activity whose icon it shows.
            String resolvedPkg = detail.activityInfo.packageName;

            if(!hidden.isHidden(resolvedPkg))
            {
                AppData appData = new AppData(icon,title,resolvedPkg,false);
                list.add(appData);

                adapter.notifyDataSetChanged();
            }
        }

        // The sort is needed because the shortcuts come from a set with no defined order; titles
        // are compared case-sensitively.
        Collections.sort(list, new Comparator<AppData>() {
            @Override
            public int compare(AppData o1, AppData o2) {
                return o1.title.compareTo(o2.title);
            }
        });
        // The sort reorders entries already shown, so the adapter has to be notified again.
        adapter.notifyDataSetChanged();


    }


    @Override
    public void onResume() {
        super.onResume();
        fetchData();

    }

    private RecyclerView.LayoutManager getLayoutManager() {

        return new GridLayoutManager(getContext(),5);
    }
    @Override
    public void reloadList() {
        fetchData();
    }

    @Override
    public void makeChanges() {
        adapter.notifyDataSetChanged();



    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
