/*
 * Shows one push notification or news item full screen. newInstance stores the PushNotification as
 * JSON in the arguments, and onActivityCreated reads it back and picks the title and colours by
 * displayMode. Modes 0 and 2 fill the text at once. Mode 1 requests news over the socket and waits
 * for BusWSCarFleetNews, which may swap in the matching article before the views are filled.
 * Closing marks the item read in the local database by its timestamp and removes the fragment
 * through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class FragmentModelObjPushNews extends BaseFragment {
    private final GpsDatabaseHelper dataStore = App.instance.getAppComponent().getDbHelper();
    private PushNotification modelObj;
    @BindView(R.id.title_toolbar) TextView titleToolbar;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.close) TextView messageClose;
    @BindView(R.id.body) FrameLayout body;

    public static BaseFragment newInstance(PushNotification push) {
        BaseFragment f = new FragmentModelObjPushNews();
        f.withViewId(R.layout.f_push_model);
        // Gson turns the object into a string argument, so the fragment later works on a fresh
        // object parsed from it, not on the caller's instance.
        f.withStringArgument("modelObjPushNews", new Gson().toJson(push));
        return f;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        String buf = getArguments().getString("modelObjPushNews");
        modelObj = new Gson().fromJson(buf, PushNotification.class);

        // A displayMode other than 0, 1 or 2 matches no case and leaves the toolbar title, colours
        // and text views unset.
        switch (modelObj.displayMode) {
            case 0:
            case 2:
                titleToolbar.setText(getString(R.string.title_push_object));
                body.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.bg_push_normal));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_push_normal));
                updateViews();
                break;

            case 1:
                titleToolbar.setText(getString(R.string.title_object_news));
                body.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.bg_news_normal));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.bg_news_normal));
                // In this mode the text views stay empty until the reply reaches
                // onBusWSCarFleetNews.
                WSCarFleetNews.request(50);
                break;
        }
    }

    private void updateViews() {
        // A null title hides the title view so no blank line remains, while time and message are
        // always set.
        if (modelObj.title == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(modelObj.title);
            title.setVisibility(View.VISIBLE);
        }
        time.setText(modelObj.formatTime());
        message.setText(modelObj.message);
    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews ev) {
        // Events that arrive while the fragment is not showing are dropped, including the redraw
        // below.
        if (!isVisible()) return;

        ArrayList<WS_Article> buf = ev.result;
        if (buf == null || buf.size() == 0) {
            return;
        }
        // Each article whose id equals the shown item's articleId deletes the stored push under
        // the old timestamp and replaces modelObj with the article's version. With no match, the
        // old item is simply redrawn.
        for (WS_Article i : buf) {
            if (modelObj.articleId == i.articleId.longValue()) {
                dataStore.deletePushByTime(modelObj.timestamp);
                PushNotification push = i.getModelObjPushNews();
                modelObj = push;
            }
        }
        updateViews();
    }

    @OnClick(R.id.close) void onClose() {
        // The timestamp is the database key here. After a mode 1 refresh it is the replacing
        // article's timestamp, not the original one.
        dataStore.markPushAsRead(modelObj.timestamp);
        RibManager.removeFragment(FragmentModelObjPushNews.class.getSimpleName());
    }
}
