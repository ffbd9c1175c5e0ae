/*
 * A pager adapter with two fixed pages: position 0 builds a FragmentPageSwipe and position 1 a
 * FragmentPagePush, each given its position. Titles are read from the array by position, so the
 * array needs at least two entries.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PushPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    PushPagerAdapter(String[] titles, FragmentManager fm) {
        // Only the visible page reaches the resumed state; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public String getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FragmentPageSwipe.newInstance(position);
            case 1:
                return FragmentPagePush.newInstance(position);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
