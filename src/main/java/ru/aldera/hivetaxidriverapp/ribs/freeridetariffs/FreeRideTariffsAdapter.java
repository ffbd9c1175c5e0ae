/*
 * Lists tariff names with one row marked as selected and reports the tapped position to a
 * listener. Only the adapter holds the selected index. A tap updates it, redraws only the old and
 * new rows, and passes the same index to onTariffSelected.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

final class FreeRideTariffsAdapter extends RecyclerView.Adapter<FreeRideTariffsAdapter.TariffViewHolder> {

    private final List<WS_ClientTariff> tariffs;
    private final OnTariffSelectedListener listener;

    /**
     * Index into tariffs of the highlighted row, set by the caller at construction and then by
     * each tap. A value outside the list leaves no row highlighted.
     */
    private int selectedPosition;


    FreeRideTariffsAdapter(
        List<WS_ClientTariff> tariffs,
        OnTariffSelectedListener listener,
        int selectedPosition
    ) {
        this.tariffs = tariffs;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(
        @NonNull TariffViewHolder holder,
        int position
    ) {
        WS_ClientTariff tariff = tariffs.get(position);

        holder.bind(tariff.name, position == selectedPosition);

        holder.itemView.setOnClickListener(v -> {
            // The holder's adapter position is read at tap time instead of using the captured
            // position, so the index stays correct after items move.
            int itemPosition = holder.getAdapterPosition();

            // Example: with row 2 selected, a tap on row 5 redraws rows 2 and 5 and stores 5. A
            // tap on the already selected row 2 redraws only row 2 and still calls the listener.
            if (selectedPosition != itemPosition) {
                notifyItemChanged(selectedPosition);
            }

            notifyItemChanged(itemPosition);
            selectedPosition = itemPosition;

            listener.onTariffSelected(itemPosition);
        });
    }

    @NonNull
    @Override
    public TariffViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent,
        int viewType
    ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_ride_tariff, parent, false);
        return new TariffViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }

    interface OnTariffSelectedListener {
        void onTariffSelected(int position);
    }

    static final class TariffViewHolder  extends RecyclerView.ViewHolder {

        final TextView titleView;
        final View selectedMarker;

        TariffViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_item_free_ride_tariff_title);
            selectedMarker = itemView.findViewById(R.id.v_item_free_ride_tariff_selected_marker);
        }

        void bind(
            String title,
            boolean isSelected
        ) {
            // Selection picks the font style argument (2 when selected, 0 otherwise), the success
            // or primary text colour, and the marker's visibility. All three are set on every bind
            // because holders are reused.
            Typeface typeface = UiUtils.loadFont(itemView.getContext(), isSelected ? 2 : 0);
            int titleColor = isSelected ? ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_success) : ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_primary);

            titleView.setText(title);
            titleView.setTypeface(typeface);
            titleView.setTextColor(titleColor);

            int selectedMarkerVisibility = isSelected ? View.VISIBLE : View.GONE;

            selectedMarker.setVisibility(selectedMarkerVisibility);
        }
    }
}
