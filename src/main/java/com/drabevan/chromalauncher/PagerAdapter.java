/*
 * Supplies a pager with one new fragment per page. Position 0 is Fragment1, 1 is Fragment2, and
 * any later position is Fragment3. The page count is the tab count the caller passes in.
 */
package com.drabevan.chromalauncher;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Home's tab pages: 0 all apps, 1 shortcuts, 2 tiles, one page for each tab.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public PagerAdapter(FragmentManager fm, int tabCount) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and the
        // others go no further than STARTED. HomeTest's eachTabShowsItsPage checks exactly one
        // resumed page per tab.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call. With a tabCount above 3, positions 3 and later
        // would also get Fragment3.
        switch (position) {
            case 0:
                return new Fragment1();
            case 1:
                return new Fragment2();
            default:
                return new Fragment3();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
