/*
 * A ViewPager whose touch paging can be switched off. With swipeEnabled false, both touch methods
 * return false without calling the parent, so drags neither start nor continue a page change,
 * while setCurrentItem still moves pages.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoSwipeViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.swipeEnabled && super.onTouchEvent(ev);
    }
}
