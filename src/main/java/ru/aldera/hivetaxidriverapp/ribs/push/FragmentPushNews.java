/*
 * Shows push and news tabs in a NoSwipeViewPager that changes page only through the two tab
 * buttons, with an unread-count badge on each tab. The mode argument picks the starting page.
 * currentMode tracks the selected page and decides which of itemPush and itemNews is visible.
 * Counts come from the database and are refreshed on page change and on each BusUpdatePush event.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRecreatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class FragmentPushNews extends BaseFragment {
    private final GpsDatabaseHelper dataStore = App.instance.getAppComponent().getDbHelper();
    @BindView(R.id.view_pager) NoSwipeViewPager mViewPager;
    @BindView(R.id.count_new_push) TextView countNewPush;
    @BindView(R.id.count_new_news) TextView countNewNews;
    @BindView(R.id.item_push) View itemPush;
    @BindView(R.id.item_news) View itemNews;
    @BindView(R.id.fragment_news_toolbar) Toolbar toolbar;
    /**
     * 0 for the push page and 1 for the news page, kept in step with the pager by the page change
     * listener.
     */
    private int currentMode;

    public static BaseFragment newInstance(int mode) {
        BaseFragment f = new FragmentPushNews();
        f.withViewId(R.layout.fragment_push_news_list);
        f.withIntArgument("mode", mode);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is set up, neither the toolbar nor the pager adapter.
        if (getArguments() == null) {
            return;
        }

        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.fragment_home_drawer_item_push));
        toolbar.setListener(this::onNavigateBack);

        currentMode = getArguments().getInt("mode");
        // Title order follows page order: index 0 is push and index 1 is news, matching the mode
        // values.
        String[] TITLES = { getString(R.string.tab_push), getString(R.string.tab_news) };
        PushPagerAdapter adapter = new PushPagerAdapter(TITLES, getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With swiping off, pages change only through setCurrentItem, here and in the tab click
        // handlers.
        mViewPager.setSwipeEnabled(false);
        // The initial page is set before the listener is attached, so it does not fire
        // onPageSelected. The updateCounters call below covers that case.
        mViewPager.setCurrentItem(currentMode);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override public void onPageSelected(int position) {
                currentMode = position;
                updateCounters(currentMode);
            }
        });

        updateCounters(currentMode);
    }

    public boolean onNavigateBack() {
        requireActivity().onBackPressed();
        return true;
    }

    @Subscribe
    public void onBusUpdatePush(BusUpdatePush ev) {
        updateCounters(currentMode);
    }

    @Subscribe
    public void onBusRecreatePush(BusRecreatePush ev) {
    }

    @OnClick(R.id.tab_push) void onTabPush() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tab_news)
    void onTabNews() {
        mViewPager.setCurrentItem(1);
    }

    @SuppressLint("DefaultLocale")
    private void updateCounters(int currentMode) {
        // Each badge hides at zero and otherwise shows the count. For example, 3 unread mode 0
        // pushes show "3" on the push tab, while 0 unread news hides the news badge.
        int i = dataStore.countUnreadPushesMode0();
        if (i == 0) {
            countNewPush.setVisibility(View.GONE);
        } else {
            countNewPush.setVisibility(View.VISIBLE);
            countNewPush.setText(String.format("%d", i));
        }
        i = dataStore.countUnreadPushesMode1();
        if (i == 0) {
            countNewNews.setVisibility(View.GONE);
        } else {
            countNewNews.setVisibility(View.VISIBLE);
            countNewNews.setText(String.format("%d", i));
        }
        // A mode other than 0 or 1 leaves both item views as they were.
        switch (currentMode) {
            case 0:
                itemPush.setVisibility(View.VISIBLE);
                itemNews.setVisibility(View.GONE);
                break;
            case 1:
                itemPush.setVisibility(View.GONE);
                itemNews.setVisibility(View.VISIBLE);
                break;
        }
    }
}
