/*
 * Feeds a RecyclerView with an editable list of addresses, followed by one add-button row.
 * getItemViewType picks one of three row kinds, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the holder back to that kind and binds its text and listeners. Drag,
 * remove and add are not applied here: they are forwarded to the AddressActions owner, and the
 * adapter only refreshes its rows. When showFirst is false, the address at position 0 gets a
 * read-only row with no drag or remove controls.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;

final class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the owner makes to this list show up after the
     * next notify call.
     */
    private List<WS_Address> addresses = new ArrayList<>();
    private final boolean showFirst;
    private final AddressActions addressActions;

    /**
     * Callbacks through which the screen that owns the list performs the actual edits.
     */
    public interface AddressActions {
        void onAddClick();

        void onDragStart(RecyclerView.ViewHolder viewHolder);

        void onRemove(int position);
    }

    static final class ButtonViewHolder extends RecyclerView.ViewHolder {
        ButtonViewHolder(View itemView) {
            super(itemView);
        }

        void bind(View.OnClickListener onAddClick) {
            this.itemView.setOnClickListener(onAddClick);
        }
    }

    static final class EditableViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View dragView;
        private final View removeView;

        EditableViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_item_edit_address_editable_name);
            this.dragView = itemView.findViewById(R.id.view_item_edit_address_editable_drag);
            this.removeView = itemView.findViewById(R.id.view_item_edit_address_editable_remove);
        }

        /**
         * Falls back to getStringAddressSearch when formatted is null; the drag handle gets the
         * touch listener and the remove icon gets the click listener.
         */
        void bind(WS_Address address, View.OnTouchListener onDragStart, View.OnClickListener onRemove) {
            String name;
            if (address.formatted == null) {
                name = address.getStringAddressSearch();
            } else {
                name = address.formatted;
            }
            this.nameView.setText(name);
            this.dragView.setOnTouchListener(onDragStart);
            this.removeView.setOnClickListener(onRemove);
        }
    }

    static final class FirstViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        FirstViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_edit_address_first_address_name);
        }

        void bind(String name) {
            this.nameView.setText(name);
        }
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    void setAddresses(List<WS_Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    AddressListAdapter(AddressActions addressActions, boolean showFirst) {
        this.showFirst = showFirst;
        this.addressActions = addressActions;
    }

    @Override
    public int getItemCount() {
        // One extra row always follows the addresses for the add button; with 2 addresses there
        // are 3 rows, and the button sits at position 2.
        return this.addresses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The read-only check runs before the button check, so with an empty list and showFirst
        // false, position 0 is type -1 rather than the button.
        if (position == 0 && !this.showFirst) {
            return -1;
        }
        // For example, 2 addresses with showFirst false give types -1, 0 and 1 for positions 0, 1
        // and 2.
        if (position == this.addresses.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int i = position;
        // An empty list with showFirst false binds nothing, so the single row gets no text.
        if (this.addresses.size() != 0 || this.showFirst) {
            WS_Address address;
            String addressName;
            if (i < this.addresses.size()) {
                address = this.addresses.get(i);
                if (i == 0 && !this.showFirst) {
                    if (address.formatted == null) {
                        addressName = address.getStringAddressSearch();
                    } else {
                        addressName = address.formatted;
                    }
                    ((FirstViewHolder) holder).bind(addressName);
                    return;
                }
                final EditableViewHolder editableViewHolder = (EditableViewHolder) holder;
                ((EditableViewHolder) holder).bind(address, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch event on the handle, not just the first, reports the holder
                        // to onDragStart; returning false leaves the event unconsumed.
                        v.performClick();
                        addressActions.onDragStart(editableViewHolder);
                        // 1 is MotionEvent.ACTION_UP: the drag has ended
                        if (event.getAction() == 1) {
                            // Rebinding all rows after release recomputes each row's kind and text
                            // for the list's current order.
                            notifyDataSetChanged();
                        }
                        return false;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The removal is announced before onRemove runs. Both use the row's
                        // current layout position, not the position captured at bind time, which
                        // can be stale after drags or earlier removals.
                        notifyItemRemoved(holder.getLayoutPosition());
                        addressActions.onRemove(holder.getLayoutPosition());
                    }
                });
                return;
            }
            ((ButtonViewHolder) holder).bind(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressActions.onAddClick();
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 inflates the read-only row, 1 inflates the add button, and any other type, in
        // practice 0, inflates an editable row.
        switch (viewType) {
            case -1:
                return new FirstViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_first, parent, false));
            default:
                return new EditableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_editable, parent, false));
            case 1:
                return new ButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_button, parent, false));
        }
    }
}
