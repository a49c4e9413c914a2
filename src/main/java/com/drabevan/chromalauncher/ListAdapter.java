/*
 * Adapts Home's shortcut rows, each an icon and a caption resource, to the list view. Rows are
 * reused through a ViewHolder stored in the view tag. Each bind reads the Prefs font path and size
 * again, so calling notifyDataSetChanged, which setFont does, applies changed settings to every
 * visible row.
 */
package com.drabevan.chromalauncher;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<ListData> {

    Context context;
    TextView textView;

    public ListAdapter(@NonNull Context context, ArrayList<ListData> arrayList) {
        super(context, 0, arrayList);
        this.context = context;
        textView = new TextView(context);
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        ViewHolder holder;
        ListData data = getItem(i);
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.list_icon);
            holder.lbl = view.findViewById(R.id.list_caption);
            // textView is reassigned to the caption of the most recently inflated row, replacing
            // the placeholder made in the constructor.
            textView = view.findViewById(R.id.list_caption);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(data.icon);
        holder.lbl.setText(data.caption);

        // The typeface is created from assets on every bind, so a changed Prefs.primaryFont shows
        // up on the next refresh.
        Typeface font = Typeface.createFromAsset(context.getAssets(), Prefs.primaryFont);
        holder.lbl.setTypeface(font);
        holder.lbl.setTextSize(Prefs.primarySize);
        return view;
    }

    public void setFont() {
        notifyDataSetChanged();
    }

    /**
     * Caches a row's icon and caption views so a reused row skips findViewById.
     */
    public class ViewHolder {
        private ImageView icon;
        private TextView lbl;
    }
}
