/*
 * Shows tariff options as rows, each with a switch and a title, and keeps a shared set of selected
 * option ids in step with taps. The adapter keeps no copy of its inputs. It reads and changes the
 * list and set it was given, so whoever passed them in sees each toggle straight away.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Set;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;

final class FreeRideOptionsAdapter extends RecyclerView.Adapter<FreeRideOptionsAdapter.OptionViewHolder> {

    private final List<WS_ClientTariffOption> options;
    /**
     * Ids of the chosen options. A tap adds or removes the tapped row's id, so any holder of this
     * same set can read the current choice from it.
     */
    private final Set<Long> selectedIds;

    FreeRideOptionsAdapter(List<WS_ClientTariffOption> options, Set<Long> selectedIds) {
        this.options = options;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onBindViewHolder(
        @NonNull OptionViewHolder holder,
        int position
    ) {
        WS_ClientTariffOption option = options.get(position);
        // The switch starts from set membership rather than from option.state, so a recycled row
        // shows the set's current value.
        holder.bind(option, selectedIds.contains(option.id));

        holder.itemView.setOnClickListener(v -> {
            if (selectedIds.contains(option.id)) {
                selectedIds.remove(option.id);
            } else {
                selectedIds.add(option.id);
            }

            // A tap flips three things together: the set entry, option.state and the switch. The
            // switch is toggled from its own current position rather than set from the set.
            option.state = !option.state;
            holder.switchButton.setChecked(!holder.switchButton.isChecked());
        });
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent,
        int viewType
    ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static final class OptionViewHolder  extends RecyclerView.ViewHolder {

        private final SwitchButton switchButton;
        private final TextView titleView;

        OptionViewHolder(View itemView) {
            super(itemView);

            switchButton = itemView.findViewById(R.id.sw_item_option);
            titleView = itemView.findViewById(R.id.tv_item_option_title);
        }

        public void bind(WS_ClientTariffOption option, boolean isSelected) {
            // Setting the switch without an event means that binding a row never fires a change
            // listener on the switch.
            switchButton.setCheckedImmediatelyNoEvent(isSelected);
            titleView.setText(option.name);
        }
    }
}
