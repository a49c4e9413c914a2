/*
 * Wraps the package manager's list of launcher activities, sorted by label, together with a set of
 * their package names, and keeps a set of shortcut package names in the "apps101" preferences
 * file. The constructor and refresh query and sort; every position and lookup method reads that
 * snapshot, so apps installed after construction stay invisible until refresh or a new instance.
 * Reading shortcuts through getAllShortcuts drops packages no longer in the snapshot and writes
 * the trimmed set back.
 */
package com.drabevan.chromalauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Apps {
    public static final String KEY_SP ="apps101";
    public static final String KEY_SHORTCUT="shortcut";
    SharedPreferences sp;
    Context context;
    Set<String> allSet;
    Intent intent;
    PackageManager packageManager;
    List<ResolveInfo> list;

    public Apps(Context context)
    {
        this.context=context;

        sp=context.getSharedPreferences(KEY_SP,Context.MODE_PRIVATE);

        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in an app
        // launcher.
        intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager=context.getPackageManager();

        fetchApps();
    }

    private void fetchApps() {
        list = packageManager.queryIntentActivities(intent,0);
        allSet= new HashSet<>();
        allSet.clear();

        // Sorts with String.compareTo on labels, so the order is case-sensitive: "Zoom" comes
        // before "calendar" because uppercase letters sort first.
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo o1, ResolveInfo o2) {
                return o1.loadLabel(packageManager).toString().compareTo(o2.loadLabel(packageManager).toString());
            }
        });

        // allSet keeps one entry per package, even when a package has several launcher activities.
        for(ResolveInfo info:list)
        {
            String pkg = info.activityInfo.packageName;
            allSet.add(pkg);
        }
    }

    public List<ResolveInfo> getAll()
    {

        return list;
    }
    public ResolveInfo getDetail(String pkg)
    {
        // The loop keeps the last match; with no match the first app is returned, and on an empty
        // list that fallback throws IndexOutOfBoundsException.
        ResolveInfo detail=null;
        for(ResolveInfo resolveInfo:list)
        {
            if(resolveInfo.activityInfo.packageName.equals(pkg))
            {
                detail=resolveInfo;
            }
        }
        if(detail==null)
        {
            detail=list.get(0);
        }
        return detail;
    }
    public ResolveInfo getAtAppPosition(int pos)
    {
        return list.get(pos);

    }
    public SharedPreferences getSp() {
        return sp;
    }


    public int getCount() {
        return list.size();
    }
    public Drawable getIconAtPosition(int i) {
        return list.get(i).loadIcon(packageManager);
    }

    public String getLabelAtPosition(int i) {
        return list.get(i).loadLabel(packageManager).toString();

    }
    public String getPkgAtPosition(int i)
    {
        return list.get(i).activityInfo.packageName;
    }

    public void refresh()
    {
        fetchApps();
    }

    public void addShortcut(String pkg) {


        SharedPreferences.Editor editor = sp.edit();
        // On commit, clear() is applied before the put regardless of call order, so the file ends
        // up holding only the shortcut set.
        editor.clear();
        Set<String> myset = sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        myset.add(pkg);
        editor.putStringSet(KEY_SHORTCUT,myset);
        editor.commit();
        Toast.makeText(context, "Shortcut added successfully.", Toast.LENGTH_SHORT).show();
    }
    public Set<String> getAllShortcuts()
    {
        // filterShortcuts already trims and stores the set, and the same retainAll then runs again
        // here. Example: with {a, b} stored and only a installed, this returns and saves {a}.
        filterShortcuts();
        Set<String> shortcutSet=sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        shortcutSet.retainAll(allSet);
        editor.putStringSet(KEY_SHORTCUT,shortcutSet);
        editor.commit();
        return shortcutSet;
    }
    public void filterShortcuts()
    {
        Set<String> myset = sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        myset.retainAll(allSet);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT,myset);
        editor.commit();
    }
    public void removeShortcut(String pkg) {


        Set<String> myset = sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        // Removing a package that is not in the set leaves the set unchanged, but the file is
        // still rewritten and the toast still shows.
        myset.remove(pkg);


        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT,myset);
        editor.commit();
        Toast.makeText(context, "Shortcut Removed", Toast.LENGTH_SHORT).show();
    }



}
