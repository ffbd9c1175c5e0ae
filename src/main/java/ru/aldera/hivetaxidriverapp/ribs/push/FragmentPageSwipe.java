/*
 * Hosts the swipeable push list. When the database holds mode 0 pushes, it adds a headless
 * PushFragment tagged "data provider" and a PushSwipeListFragment in the container; otherwise it
 * shows an empty-list message. getDataProvider gives child views the PushFragment's item source
 * through that tag. A BusUpdatePush event rechecks emptiness and adds both children if they are
 * not present yet.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class FragmentPageSwipe extends BaseFragment {
    private final GpsDatabaseHelper dataStore = App.instance.getAppComponent().getDbHelper();
    @BindView(R.id.empty_list_info) TextView emptyListInfo;

    public static BaseFragment newInstance(int position) {
        BaseFragment f = new FragmentPageSwipe();
        f.withViewId(R.layout.f_push_swipe_page);
        f.withIntArgument("position", position);
        return f;
    }

    private boolean checkEmpty() {
        // A null result counts as empty. The check both switches the message and tells callers
        // whether to skip adding the children.
        if (dataStore.getPushesByMode(0) == null) {
            emptyListInfo.setText(getString(R.string.error_empty_list_info));
            emptyListInfo.setVisibility(View.VISIBLE);
            return true;
        } else {
            emptyListInfo.setVisibility(View.GONE);
            return false;
        }
    }

    DataProvider getDataProvider() {
        FragmentManager fm = getChildFragmentManager();
        PushFragment dataProviderFragment = (PushFragment) fm.findFragmentByTag("data provider");
        // Call only after the data provider fragment has been added, because before that the tag
        // lookup yields null.
        return dataProviderFragment.getItemSource();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (checkEmpty()) return;

        // On recreation the child fragment manager restores both children itself, so they are
        // added only on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().add(new PushFragment(), "data provider").commit();
            fm.beginTransaction().add(R.id.container, new PushSwipeListFragment(), "list view").commit();
        }
    }

    @Subscribe
    public void onBusUpdatePush(BusUpdatePush ev) {
        if (checkEmpty()) return;

        FragmentManager fm = getChildFragmentManager();
        // Pending commits run first, so a provider from an earlier, not yet executed transaction
        // is found and not added twice. commitAllowingStateLoss lets this happen even after state
        // has been saved.
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("data provider") == null) {
            fm.beginTransaction().add(new PushFragment(), "data provider").commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.container, new PushSwipeListFragment(), "list view").commitAllowingStateLoss();
        }
    }

}
