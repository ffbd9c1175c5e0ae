/*
 * Drives the swipeable push list over a DataProvider. Each bind attaches shared click listeners,
 * sets the row's swipe limits and pinned offset, and fills the row through SwipeViewHolder.bind.
 * The remove button deletes the notification from the database by timestamp and then from the
 * provider. The swipe library calls onGetSwipeReactionType, onSetSwipeBackground and onSwipeItem,
 * and the actions returned by onSwipeItem set or clear the item's pinned flag and notify that row.
 * Row ids come from each item's getId.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

final class SwipeAdapter extends RecyclerView.Adapter<SwipeViewHolder> implements SwipeableItemAdapter<SwipeViewHolder> {
    private final GpsDatabaseHelper storage;
    /**
     * Shared with the parent fragment; every count, id, view type and swiped item is read from it
     * by position.
     */
    private DataProvider items;
    /**
     * While null, onContClick and onRemoveClick do nothing.
     */
    private ItemClickListener listener;
    private View.OnClickListener contClickListener;
    private View.OnClickListener removeClickListener;

    SwipeAdapter(DataProvider items) {
        storage = App.instance.getAppComponent().getDbHelper();
        this.items = items;

        // Created once per adapter, so every bind reuses the same two listener objects.
        contClickListener = this::onContClick;
        removeClickListener = this::onRemoveClick;

        // Stable ids come from getItemId, which asks each item for getId.
        setHasStableIds(true);
    }

    /**
     * Tests a touch point against the view's layout box after undoing its current translation,
     * counting edges as inside. Example: with left 0, right 300 and translationX -99.6, tx =
     * (int)(-99.1) = -99, so x = 150 is tested as cx = 249 and falls inside.
     */
    private boolean isPointInside(View target, int x, int y) {
        final int left = target.getLeft();
        final int right = target.getRight();
        final int top = target.getTop();
        final int bottom = target.getBottom();
        final int tx = (int) (target.getTranslationX() + 0.5f);
        final int ty = (int) (target.getTranslationY() + 0.5f);

        final int cx = x - tx;
        final int cy = y - ty;

        //noinspection RedundantIfStatement
        if ((cx >= left) && (cx <= right) && (cy >= top) && (cy <= bottom)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports the tapped row view with isCont true.
     */
    private void onContClick(View v) {
        if (listener != null) listener.onItemAction(v, true);
    }

    private void onRemoveClick(View v) {
        // Walks up from the clicked container to the row's item view and reports it with isCont
        // false.
        if (listener != null)
            listener.onItemAction(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), false);
    }

    @Override
    public void onBindViewHolder(@NonNull SwipeViewHolder holder, int i) {
        final DataProvider.PushItem item = items.getItem(i);

        holder.itemView.setOnClickListener(contClickListener);
        holder.mContainer.setOnClickListener(removeClickListener);

        // 100 density-independent pixels converted to pixels; on a density 2.0 screen swipeAmount
        // is 200.
        final float density = holder.itemView.getResources().getDisplayMetrics().density;
        final float swipeAmount = density * 100.0f;

        holder.setProportionalSwipeAmountModeEnabled(false);
        // Rows may open up to swipeAmount to the left and not at all to the right; a pinned row is
        // drawn already slid fully left, while unpinned rows sit at 0.
        holder.setMaxLeftSwipeAmount(-swipeAmount);
        holder.setMaxRightSwipeAmount(0);
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? -swipeAmount : 0);

        // The cast requires every provider item to be a PushNotification.
        holder.bind((PushNotification) item, this);
        // The handler captures index i, rereads that item when clicked, deletes its stored copy by
        // timestamp, removes it from the provider, then notifies the removal followed by a full
        // refresh.
        holder.buttonRemove.setOnClickListener(v -> {
            PushNotification item1 = (PushNotification) items.getItem(i);
            storage.deletePushByTime(item1.timestamp);
            items.removeItem(i);
            notifyItemRemoved(i);
            notifyDataSetChanged();
        });

    }

    @NonNull
    @Override
    public SwipeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.push_list_item, viewGroup, false);
        return new SwipeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.getCount();
    }

    @Override
    public long getItemId(int index) {
        return items.getItem(index).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.getItem(position).getViewType();
    }

    @Override
    public int onGetSwipeReactionType(SwipeViewHolder holder, int position, int x, int y) {
        // Only touches inside the swipeable container, checked by isPointInside, return reaction
        // 8194; any other point returns 0.
        if (isPointInside(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }

    }

    @Override
    public void onSetSwipeBackground(SwipeViewHolder holder, int i, int type) {
        // Type 0 hides the views behind the row; any other background type shows them.
        if (type == 0) {
            holder.mBehindViews.setVisibility(View.GONE);
        } else {
            holder.mBehindViews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SwipeResultAction onSwipeItem(SwipeViewHolder holder, int position, int result) {
        // Result 2 yields a pin action; any other result yields an unpin action, except at
        // NO_POSITION, where no action is returned.
        switch (result) {
            case 2:
                return new PinSwipeAction(this, position);
            default:
                if (position != RecyclerView.NO_POSITION) {
                    return new UnpinSwipeAction(this, position);
                } else {
                    return null;
                }
        }
    }

    @Override
    public void onSwipeItemStarted(SwipeViewHolder holder, int position) {
        // Every row is rebound as soon as a swipe begins.
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemAction(View view, boolean isCont);
    }

    /**
     * A default-result action that clears the pinned flag of the item at the stored position,
     * notifying that row only when the flag actually changed.
     */
    private static final class UnpinSwipeAction extends SwipeResultActionDefault {
        private SwipeAdapter adapter;
        private final int position;

        UnpinSwipeAction(SwipeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library has finished with this action.
            adapter = null;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            DataProvider.PushItem item = adapter.items.getItem(position);

            if (item.isPinned()) {
                item.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Leaves the row moved in the swipe direction and pins the item, notifying the row only if it
     * was unpinned; the next bind then keeps the row slid open.
     */
    private static final class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private SwipeAdapter adapter;
        private final int position;

        PinSwipeAction(SwipeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            DataProvider.PushItem item = adapter.items.getItem(position);

            if (!item.isPinned()) {
                item.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }
    }

}
