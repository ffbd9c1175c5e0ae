/*
 * A row holder for the swipeable push list whose views ButterKnife binds in the constructor. bind
 * fills the row from a PushNotification and keeps that item and its adapter for later clicks.
 * Tapping cont_view on a notification flagged isNow marks it read in the database by timestamp,
 * clears the flag, restyles the row and refreshes the adapter. mContainer is the view the swipe
 * library moves.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class SwipeViewHolder extends AbstractSwipeableItemViewHolder {
    /**
     * Database helper taken from the app component when each holder is created.
     */
    private final GpsDatabaseHelper repository = App.instance.getAppComponent().getDbHelper();
    @BindView(R.id.button1)
    TextView buttonRemove;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.behind_views)
    RelativeLayout mBehindViews;
    @BindView(R.id.cont_view)
    LinearLayout contView;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.ok_button)
    TextView okButton;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    private PushNotification item;
    private SwipeAdapter adapter;

    SwipeViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(PushNotification item, SwipeAdapter adapter) {
        this.item = item;
        this.adapter = adapter;

        // isNow selects the highlighted background and shows the ok button; otherwise the normal
        // background is used and the button takes no space.
        contView.setBackgroundResource(item.isNow ? R.drawable.bg_item_push_now : R.drawable.bg_push_normal);
        okButton.setVisibility(item.isNow ? View.VISIBLE : View.GONE);

        time.setText(item.formatTime());
        // A null title hides its view, so a recycled row never shows an older title.
        if (item.title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);
        } else {
            title.setVisibility(View.GONE);
        }

        message.setText(item.message);

    }

    @OnClick(R.id.cont_view)
    void onContView() {
        // Taps do nothing once isNow is false; bind must have set item and adapter before the
        // first tap.
        if (!item.isNow) return;
        repository.markPushAsRead(item.timestamp);
        item.isNow = false;
        contView.setBackgroundResource(R.drawable.bg_push_normal);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getSwipeableContainerView() {
        return mContainer;
    }
}
