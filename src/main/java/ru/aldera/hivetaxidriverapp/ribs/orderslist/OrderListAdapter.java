/*
 * Supplies the rows of an order ListView from its own list of OrderState, reusing recycled row
 * views through the HolderOrderListView kept in each view's tag.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.address.OrderState;

final class OrderListAdapter extends BaseAdapter {
    private final List<OrderState> items = new LinkedList<>();

    /**
     * Copies the elements and redraws; later changes to the passed list are not seen until
     * setItems is called again.
     */
    void setItems(List<OrderState> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so an order must be identified through the row's holder, as
        // OrderListFragment does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        HolderOrderListView holder;

        if (convertView != null) {
            result = convertView;
            holder = (HolderOrderListView) result.getTag();
        } else {
            holder = new HolderOrderListView(this, parent);
            result = holder.itemView;
            result.setTag(holder);
        }

        OrderState order = (OrderState) getItem(position);
        holder.bind(order);

        return result;
    }
}
