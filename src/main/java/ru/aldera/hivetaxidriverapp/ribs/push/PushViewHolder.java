/*
 * Shows one PushNotification row in PushAdapter's list and lets the user acknowledge it. bind
 * copies the item's fields into the views. A tap on a row whose isNow flag is set marks the item
 * read in the database, clears the flag on the shared item and asks the adapter to redraw.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class PushViewHolder extends RecyclerView.ViewHolder {
    private final GpsDatabaseHelper dataStore = App.instance.getAppComponent().getDbHelper();
    @BindView(R.id.message) TextView message;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.cont_view) LinearLayout contView;
    @BindView(R.id.ok_button) TextView okButton;

    private PushNotification item;
    private PushAdapter adapter;

    PushViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public void bind(ArrayList<PushNotification> arrayList, int position, PushAdapter adapter) {
        item = arrayList.get(position);
        this.adapter = adapter;

        // A set isNow flag gives the highlighted background and shows the OK button; a cleared
        // flag gives the plain background and hides the button.
        contView.setBackgroundResource(item.isNow ? R.drawable.bg_item_crash_shecked : R.drawable.bg_item_crash);
        okButton.setVisibility(item.isNow ? View.VISIBLE : View.GONE);
        time.setText(item.formatTime());

        if (item.title != null) {
            contView.setBackgroundResource(item.isNow ? R.drawable.bg_item_crash_shecked : R.drawable.bg_item_crash);
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);
        } else {
            title.setVisibility(View.GONE);
        }
        message.setText(item.message);
    }

    @OnClick(R.id.cont_view)
    void onContView() {
        // Taps on rows already read do nothing, so the database is written only once per item.
        if (!item.isNow) return;
        dataStore.markPushAsRead(item.timestamp);
        item.isNow = false;
        // notifyDataSetChanged redraws every row, which rebinds this one with isNow now false.
        adapter.notifyDataSetChanged();
    }
}
