/*
 * Shows a list of on/off options in a RecyclerView and reports taps to a listener. setOptions
 * replaces the whole list and redraws it. Each row binds its title colour, enabled state and
 * switch position. A tap on an enabled row sends the opposite of the stored checked flag to the
 * listener without changing the flag. toggleOption flips that flag in place but does not notify
 * the adapter, so the switch shows the change only when the row is next bound.
 */
package ru.aldera.hivetaxidriverapp.ribs.options;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.options.item.OptionItem;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;

public final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    private OptionListener listener = null;
    private ArrayList<OptionItem> optionItems = new ArrayList<>();

    public interface OptionListener {
        void onOptionChanged(long optionId, boolean selected);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.bind(optionItems.get(position));
    }

    @Override
    public int getItemCount() {
        return optionItems.size();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return optionItems.get(position).id;
    }

    final class OptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(itemView) has set itemView, so the lookups see the
         * inflated row.
         */
        private final SwitchButton switchButton = itemView.findViewById(R.id.sw_item_option);
        private final TextView titleView = itemView.findViewById(R.id.tv_item_option_title);
        private final int primaryColor = ColorUtils.getColorFromAttr(itemView.getContext(),R.attr.color_text_primary);
        private final int disabledColor = ColorUtils.getColorFromAttr(itemView.getContext(),R.attr.color_text_disabled);

        OptionViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(@NonNull final OptionItem item) {
            final Long optionKey = item.id;
            itemView.setTag(optionKey);
            switchButton.setEnabled(item.enabled);
            // Sets the switch without firing its change event, so rebinding a recycled row cannot
            // report a change the user never made.
            switchButton.setCheckedImmediatelyNoEvent(item.checked);
            titleView.setTextColor(item.enabled ? primaryColor : disabledColor);
            titleView.setText(item.title);
            // setListener must have been called before an enabled row is tapped; for a checked
            // item the listener receives false.
            itemView.setOnClickListener(v -> {
                if (item.enabled) {
                    listener.onOptionChanged(item.id, !item.checked);
                }
            });
        }
    }

    void setListener(@NonNull OptionListener optionListener) {
        this.listener = optionListener;
    }

    public void setOptions(@NonNull List<OptionItem> updatedItems) {
        optionItems.clear();
        // The list holds the same OptionItem objects the caller passed in, so toggleOption later
        // mutates those objects too.
        optionItems.addAll(updatedItems);
        notifyDataSetChanged();
    }

    /**
     * Flips every item whose id matches; an unknown id changes nothing.
     */
    void toggleOption(long itemIdToToggle) {
        for (OptionItem item : optionItems) {
            if (item.id == itemIdToToggle) {
                item.checked = !item.checked;
            }
        }
    }
}
