/*
 * Keeps the set of hidden package names in the "chroma_launcher" preferences under "hidden_apps".
 * Each stored set is filtered against a snapshot of the packages that have launcher activities,
 * taken once in the constructor. getHiddenSet copies the stored set and intersects it with that
 * snapshot. addHidden, removeHidden and isHidden all read through getHiddenSet, so each write
 * stores the filtered set and drops entries for packages that are no longer launchable.
 */
package com.drabevan.chromalauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HiddenClass {

    Context context;
    SharedPreferences sp;
    List<ResolveInfo> list;
    Intent intent;
    PackageManager packageManager;
    Set<String> allSet;            //to get all the apps in set of packagename

    public HiddenClass(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE);
        packageManager = context.getPackageManager();
        // An ACTION_MAIN intent with CATEGORY_LAUNCHER matches the activities that appear in an
        // app launcher.
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher-app snapshot is taken once, here. Packages installed later are dropped by
        // retainLaunchable until a new HiddenClass is built.
        fetchApps();
    }

    private void fetchApps() {
        list = packageManager.queryIntentActivities(intent, 0);
        allSet = new HashSet<>();
        allSet.clear();
        // Labels are compared with String.compareTo, which is case-sensitive, so uppercase labels
        // sort before lowercase ones.
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo resolveInfo, ResolveInfo t1) {
                String str1 = resolveInfo.loadLabel(packageManager).toString();
                String str2 = t1.loadLabel(packageManager).toString();
                return str1.compareTo(str2);
            }
        });
        String pkgName;
        // A package with several launcher activities is added to allSet only once.
        for (ResolveInfo info : list) {
            pkgName = info.activityInfo.packageName;
            allSet.add(pkgName);
        }
    }

    public Set<String> getHiddenSet() {
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> rawSet = new HashSet<>(sp.getStringSet("hidden_apps", new HashSet<String>()));
        // If getStringSet returns no stored set, the empty default gives an empty result.
        rawSet = retainLaunchable(rawSet);
        return rawSet;
    }

    /**
     * A package that is not in the snapshot is still added and written here, but the next
     * getHiddenSet filters it out again.
     */
    public void addHidden(String pkgName) {
        Set<String> set = getHiddenSet();
        if (set.contains(pkgName)) {
            Toast.makeText(context, R.string.already_hidden, Toast.LENGTH_SHORT).show();
            return;
        }
        set.add(pkgName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("hidden_apps", set);
        // commit writes synchronously before the toast is shown.
        editor.commit();
        Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a package that survives the launchable filter can be removed; any other package only
     * shows the app_not_found toast.
     */
    public void removeHidden(String pkgName) {
        Set<String> set = getHiddenSet();
        if (set.contains(pkgName)) {
            set.remove(pkgName);
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("hidden_apps", set);
            editor.commit();
            Toast.makeText(context, R.string.removed_from_hidden, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isHidden(String packageName) {
        Set<String> set = getHiddenSet();
        if (set.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * retainAll changes the given set in place and returns the same instance, so callers must pass
     * a set they own, as getHiddenSet does with its copy.
     */
    public Set<String> retainLaunchable(Set<String> set) {
        set.retainAll(allSet);
        return set;
    }
}
