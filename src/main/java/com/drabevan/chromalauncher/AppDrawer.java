/*
 * Shows every launcher app not marked hidden in a four-column grid that a search box filters as
 * you type, over the wallpaper chosen in DialogColor. onCreate must call init first, because
 * background reads sp and the loader fills list3 through adapter3. The loader, MyAsync, takes the
 * label-sorted activity list from a fresh Apps on the main thread. It then builds each entry's
 * icon and label on a worker thread and appends the entries one by one on the main thread,
 * skipping hidden packages.
 */
package com.drabevan.chromalauncher;

import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppDrawer extends AppCompatActivity {
    SearchView searchView;

    List<AppData> list1,list2,list3;
    MyAdapter adapter1,adapter2,adapter3;
    RecyclerView recycler1,recycler2,recycler3;
    Apps apps;
    SharedPreferences sp;
    HiddenClass hidden;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        init();
        background();
        fetchAllApps();
    }

    private void init() {
        // This is the same preferences file that DialogColor writes the "background" key to.
        sp = getSharedPreferences("chroma_launcher",MODE_PRIVATE);
        hidden= new HiddenClass(this);
        apps = new Apps(this);
        list1 =new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        recycler1 = findViewById(R.id.recycler1);
        recycler2 = findViewById(R.id.recycler2);

        recycler3 = findViewById(R.id.recycler3);


        adapter1 = new MyAdapter(2,this,list1);
        adapter2 = new MyAdapter(3,this,list2);
        adapter3 = new MyAdapter(0,this,list3);

        recycler3.setLayoutManager(getLayoutManager());


        recycler3.setAdapter(adapter3);
        searchView = findViewById(R.id.app_searchview);

        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return false; }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters adapter3; returning false leaves the search view's
                // default handling in place.
                adapter3.getFilter().filter(newText);
                return false;
            }
        });

    }

    private void fetchAllApps() {

        // running is true from onPreExecute until onPostExecute, so a second call while a load is
        // in progress starts nothing.
        if(!running)
        {
            MyAsync myAsync = new MyAsync();
            myAsync.execute();
        }


    }
    boolean running=false;
    class MyAsync extends AsyncTask
    {
        List<ResolveInfo> list;
        int len;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            apps=new Apps(AppDrawer.this);
            list= apps.getAll();
            len=list.size();

            // Clearing here, before any progress arrives, keeps a reload from appending to the
            // previous list.
            list3.clear();
            adapter3.notifyDataSetChanged();

            running=true;

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            for(ResolveInfo info:list)
            {
                // Icons and labels are loaded here on the worker thread, and each finished entry
                // is passed to onProgressUpdate in the order of list.
                Drawable icon = info.loadIcon(getPackageManager());
                String title = info.loadLabel(getPackageManager()).toString();
                String pkg = info.activityInfo.packageName;


                AppData append = new AppData(icon,title,pkg,false);
                publishProgress(append);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            AppData data = (AppData)values[0];


            String pkg = data.pkg;
            // Hidden packages are filtered on the main thread, so list3 keeps the label order of
            // Apps.getAll, minus the hidden apps.
            if(!hidden.isHidden(pkg))
            {
                list3.add(data);
                adapter3.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            running=false;
        }
    }

    private RecyclerView.LayoutManager getLayoutManager() {

        return new GridLayoutManager(this,4);
    }
    private void background()
    {
        // Falls back to R.drawable.abc2 when no background has been saved, the same default that
        // DialogColor uses.
        int res = sp.getInt("background",R.drawable.abc2);
        getWindow().setBackgroundDrawableResource(res);
    }

}
