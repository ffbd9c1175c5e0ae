/*
 * Supplies three OrderListFragment pages: position 0 shows type 1, position 1 type 2, position 2
 * type 3, and any other position falls back to type 1.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

final class OrdersPagerAdapter extends FragmentPagerAdapter {
    OrdersPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed, so only its onResume refresh
        // runs.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return OrderListFragment.newInstance(2);
            case 2:
                return OrderListFragment.newInstance(3);
            default:
                return OrderListFragment.newInstance(1);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
