/*
 * RecyclerView adapter that shows apps as icon-and-label rows. A tap launches the row's package,
 * and a long press opens a popup menu whose resource depends on the int given to the constructor.
 * Menu actions change shortcuts or the hidden set, then call static listeners so their owners
 * reload. Filtering swaps the shown list for a title-matched subset, while mList keeps the full
 * list. Icon size and label font and size are read from static Prefs fields on each bind, so
 * setting changes appear once rows are rebound.
 */
package com.drabevan.chromalauncher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>implements Filterable{

    /**
     * list is what the rows show, and the filter can replace it; mList holds the list given to the
     * constructor and is the source for filtering. Both start as the same reference.
     */
    List<AppData> list,mList;
    Context context;
    int labelVisibility;
    Apps apps;
    /**
     * The three listeners are static, so a setter called on any adapter instance replaces the
     * listener for every instance, and the last one set wins.
     */
    static MyListener myListener;
    static MySecondListener mySecondListener;
    static MyThirdListener myThirdListener;
    HiddenClass hidden;
    public void setListener(MyListener myListener){
        MyAdapter.myListener = myListener;
    }
    public void setMySecondListener(MySecondListener mySecondListener){
        MyAdapter.mySecondListener = mySecondListener;
    }

    public void setMyThirdListener(MyThirdListener myThirdListener){
        MyAdapter.myThirdListener = myThirdListener;
    }

    /**
     * Chooses the popup in showPopup: 0, 1 and 2 pick app_popup, shortcut_popup and hidden_popup,
     * and any other value leaves the menu empty.
     */
    int which;

    public MyAdapter(int which,Context context, List<AppData> list){
        this.list = list;
        mList = list;
        this.context= context;
        labelVisibility = View.VISIBLE;
        this.which = which;
        hidden = new HiddenClass(context);
    }

    /**
     * labelVisibility is applied to each row's label when its holder is created.
     */
    public MyAdapter(int which,Context context,List<AppData> list, int labelVisibility){
        this.list = list;
        mList = list;
        this.context= context;
        this.labelVisibility = labelVisibility;
        this.which = which;
        hidden = new HiddenClass(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_layout,viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final AppData data = list.get(i);
        viewHolder.imageView.setImageDrawable(data.icon);
        viewHolder.textView.setText(data.title);
        // Stored on the holder because the tap and long-press handlers below read the package
        // through the holder when they fire.
        viewHolder.pkg = data.pkg;

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(viewHolder.pkg);
                // A package that was removed since the bind has no launch intent.
                if (i == null) {
                    Toast.makeText(context,R.string.error,Toast.LENGTH_SHORT).show();
                    return;
                }
                // setFlags replaces any flags the launch intent carried with
                // FLAG_ACTIVITY_NEW_TASK alone, which lets context start the activity even when
                // context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopup(v,i,viewHolder.pkg);
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            }
        });

        viewHolder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(),Prefs.labelFont));
        viewHolder.textView.setTextSize(Prefs.labelSize);
        // The layout pass this schedules runs after the method returns, so it picks up the width
        // and height set just below.
        viewHolder.imageView.requestLayout();
        // The size is converted from dp to pixels once and used for both sides, which keeps the
        // icon square.
        int dp = dpToPx(Prefs.iconSize);
        viewHolder.imageView.getLayoutParams().width = dp;
        viewHolder.imageView.getLayoutParams().height = dp;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView imageView;
        TextView textView;
        String pkg;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img1);
            textView = itemView.findViewById(R.id.txt1);
            root = itemView.findViewById(R.id.root);
            // Set once when the holder is created; rebinding never changes it, so every row of an
            // adapter uses the value given to its constructor.
            textView.setVisibility(labelVisibility);
        }
        public void customMethod(Typeface type1){

        }
    }

    private void showPopup(View view,int pos,final String pkg){
        PopupMenu popupMenu = new PopupMenu(context,view);
        MenuInflater inflater  = popupMenu.getMenuInflater();
        if(which == 0){
            inflater.inflate(R.menu.app_popup,popupMenu.getMenu());
        }else if(which == 1){
            inflater.inflate(R.menu.shortcut_popup,popupMenu.getMenu());
        }else if(which == 2){
            inflater.inflate(R.menu.hidden_popup,popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ids not listed here are ignored, and each listed action goes to a helper that
                // changes stored state and then notifies listeners.
                switch (menuItem.getItemId()){
                    case R.id.add_fav:
                        addShortcut(pkg);
                        break;
                    case R.id.item_app_info:
                        showAppInfo(pkg);
                        break;

                    case R.id.item_remove:
                        removeShortcut(pkg);
                        break;
                    case R.id.item_hide_app:
                        addToHide(pkg);
                        break;
                    case R.id.item_unhide:
                        unhide(pkg);
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Each call builds a fresh Apps from context and keeps it in apps; myListener must be set
     * before this runs, or reloadList throws a NullPointerException.
     */
    private void addShortcut(String pkg){
        apps = new Apps(context);
        apps.addShortcut(pkg);
        myListener.reloadList();
    }

    private void removeShortcut(String pkg){
        apps = new Apps(context);
        apps.removeShortcut(pkg);
        myListener.reloadList();
    }

    /**
     * Hiding calls both myListener and mySecondListener, so both must be set before this runs.
     */
    private void addToHide(String pkg){
        hidden.addHidden(pkg);
        myListener.reloadList();
        mySecondListener.reloadData();
    }

    /**
     * Only myThirdListener is called on unhide.
     */
    private void unhide(String pkg){
        hidden.removeHidden(pkg);
        myThirdListener.reloadData();
    }

    /**
     * Opens the system app-details screen through a "package:" URI. Any exception from
     * startActivity, such as no activity handling the intent, shows the error toast instead.
     */
    private void showAppInfo(String pkg){
        try {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:"+pkg));
            context.startActivity(i);
        }catch (Exception e){
            Toast.makeText(context,R.string.error,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after filtering this is the number of matches.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        // Copied here on the main thread, as the caller may still be adding to mList while the
        // filter's worker thread reads it.
        final List<AppData> all = new ArrayList<>(mList);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the title, e.g. "chr" matches
                // "Chrome". An empty query restores the full list. This runs on a worker thread,
                // so `list` is left to publishResults.
                String searchText  = charSequence.toString();
                List<AppData> result;
                if(searchText.isEmpty()){
                    // Returns mList itself rather than the copy, so after an empty query list and
                    // mList are the same reference again.
                    result = mList;
                }else {
                    List<AppData> filterList = new ArrayList<>();
                    for(AppData app : all){
                        // Both sides are lowercased with the default locale, and getTitle must not
                        // return null.
                        if(app.getTitle().toLowerCase().contains(searchText.toLowerCase())){
                            filterList.add(app);
                        }
                    }
                    result = filterList;
                }

                FilterResults res = new FilterResults();
                res.values = result;
                return res;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                list = (ArrayList)filterResults.values;
                // Rebinds every row, since the whole list reference has changed.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Multiplies by the system display density and truncates toward zero: 45 dp at density 2.75
     * gives 123.75, which is returned as 123.
     */
    public int dpToPx(int dp){
        float value =dp * Resources.getSystem().getDisplayMetrics().density;
        return (int)value;
    }
}
