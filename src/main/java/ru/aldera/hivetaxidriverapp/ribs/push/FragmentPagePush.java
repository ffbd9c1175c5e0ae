/*
 * Fills one tab of the push screen with a RecyclerView of PushNotification rows, chosen by the
 * position argument. Position 0 reads mode 0 pushes from the local database. Position 1 requests
 * news over the socket, shows cached articles meanwhile, then redraws on BusWSCarFleetNews or
 * shows the text of BusErrorWSCarFleetNews. Articles are converted to PushNotification, so both
 * tabs share PushAdapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class FragmentPagePush extends BaseFragment {
    private final GpsDatabaseHelper dataStore = App.instance.getAppComponent().getDbHelper();
    /**
     * Read from the arguments in onActivityCreated. It stays 0 when arguments are missing, so bus
     * events then behave as on the push tab.
     */
    private int position;
    @BindView(R.id.push_list) RecyclerView pushList;
    @BindView(R.id.empty_list_info) TextView emptyListInfo;
    @BindView(R.id.progress_frame) FrameLayout progressFrame;

    public static BaseFragment newInstance(int position) {
        BaseFragment f = new FragmentPagePush();
        f.withViewId(R.layout.f_push_news_page);
        f.withIntArgument("position", position);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        position = getArguments().getInt("position");

        switch (position) {
            case 0:
                // Only null counts as empty here. An empty non-null list goes to showList and
                // gives an empty list with the info text hidden.
                ArrayList<PushNotification> buf = dataStore.getPushesByMode(0);
                if (buf == null) {
                    emptyListInfo.setText(getString(R.string.error_empty_list_info));
                    emptyListInfo.setVisibility(View.VISIBLE);
                } else {
                    showList(buf);
                }
                break;

            case 1:
                // The request goes out before the cache is shown, so cached articles cover the
                // wait and the reply replaces them.
                WSCarFleetNews.request(50);
                ArrayList<WS_Article> buf_ = dataStore.getAllArticles();
                showNewsList(buf_);
                break;
        }
    }

    @Subscribe
    public void onBusErrorWSCarFleetNews(BusErrorWSCarFleetNews e) {
        // Socket errors only matter on the news tab, because the push tab never waits on the
        // socket.
        switch (position) {
            case 0:
                return;
        }
        emptyListInfo.setText(e.message);
        emptyListInfo.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews ev) {
        if (!isVisible()) return;
        // The progress frame is hidden on both tabs, before the position check.
        progressFrame.setVisibility(View.GONE);

        switch (position) {
            case 0:
                return;
        }

        showNewsList(ev.result);
    }

    private void showNewsList(ArrayList<WS_Article> buf) {
        // Null and empty results get the same empty-news text, and any adapter set earlier is left
        // in place.
        if (buf == null || buf.size() == 0) {
            emptyListInfo.setText(R.string.error_empty_news);
            emptyListInfo.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<PushNotification> buf_ = new ArrayList<>();
        for (WS_Article i : buf) {
            buf_.add(i.getModelObjPushNews());
        }
        showList(buf_);
    }

    private void showList(ArrayList<PushNotification> buf) {
        emptyListInfo.setVisibility(View.GONE);

        // Each call sets a new adapter and layout manager, so every refresh rebuilds the list from
        // the top.
        PushAdapter adapter = new PushAdapter(buf);
        pushList.setAdapter(adapter);
        pushList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
