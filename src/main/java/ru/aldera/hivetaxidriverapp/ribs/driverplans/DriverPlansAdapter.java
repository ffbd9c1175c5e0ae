/*
 * Shows a list of driver tariff plans in a RecyclerView and reports which one the user taps.
 * setTariffs replaces the whole list and redraws every row. Each row's holder highlights the
 * current plan with a success colour, a different font and a marker, and formats duration and
 * limit into one line. The adapter's single listener receives the tapped plan model, and
 * SpacingDecoration gives the list larger outer margins and smaller gaps between rows.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class DriverPlansAdapter extends RecyclerView.Adapter<DriverPlansAdapter.TariffViewHolder> {

    /**
     * Adapter-owned copy of the plans, changed only through setTariffs.
     */
    private final ArrayList<DriverPlanModel> items = new ArrayList<>();
    private final TariffClickListener listener;

    DriverPlansAdapter(final TariffClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final TariffViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public TariffViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tariff, parent, false);
        return new TariffViewHolder(root);
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list are not
     * shown, and an empty list clears all rows; notifyDataSetChanged rebinds every row since no
     * diff is computed.
     */
    void setTariffs(final List<DriverPlanModel> tariffs) {
        items.clear();
        items.addAll(tariffs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TariffClickListener {

        void onTariffSelected(final DriverPlanModel model);
    }

    final class TariffViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_tariff_tariff_title)
        TextView name;
        @BindView(R.id.tv_item_tariff_tariff_cost)
        TextView cost;
        @BindView(R.id.tv_item_tariff_tariff_description)
        TextView descriptionInfo;
        @BindView(R.id.tv_item_tariff_tariff_comment)
        TextView description;
        @BindView(R.id.v_item_tariff_current_tariff_marker)
        View currentTariffMarker;

        /**
         * Colours are resolved from theme attributes once per holder and reused on every bind.
         */
        private final Context context;
        private final int successColor;
        private final int primaryTextColor;

        TariffViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            UiUtils.applyTextScale(name, cost, descriptionInfo, description);

            successColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_success);
            primaryTextColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_primary);
        }

        public void bind(final DriverPlanModel plan) {
            Typeface typeface;
            // Both branches set colour and font explicitly because holders are recycled and would
            // otherwise keep the previous plan's style.
            if (plan.isCurrent) {
                name.setTextColor(successColor);
                cost.setTextColor(successColor);
                typeface = UiUtils.loadFont(context, 2);
            } else {
                name.setTextColor(primaryTextColor);
                cost.setTextColor(primaryTextColor);
                typeface = UiUtils.loadFont(context, 0);
            }

            currentTariffMarker.setVisibility(plan.isCurrent ? View.VISIBLE : View.GONE);
            name.setText(plan.name);
            name.setTypeface(typeface);
            cost.setText(plan.cost);
            cost.setTypeface(typeface);

            final String limit;
            // Only a limit of -1 means unrestricted; any other value is printed as is.
            if (plan.limit == -1) {
                limit = context.getString(R.string.tariff_unrestricted);
            } else {
                limit = plan.limit + "";
            }

            // Hours are shown in the largest unit that divides them: 336 becomes 2 of the
            // tariff_monts unit (336 % 168 == 0), 48 becomes 2 days, and 30 stays 30 hours. Zero
            // also divides evenly by 168, so it shows as 0 of the tariff_monts unit.
            String unitPeriod = context.getString(R.string.tariff_hours);
            int timeValue = plan.durationHours;
            if ((timeValue % (24 * 7)) == 0) {
                unitPeriod = context.getString(R.string.tariff_monts);
                timeValue = timeValue / (24 * 7);
            } else if ((timeValue % 24) == 0) {
                unitPeriod = context.getString(R.string.tariff_day);
                timeValue = timeValue / 24;
            }

            final String length;
            // Negative durations are not reduced above because their remainders are negative, so
            // for example -1 arrives here unchanged and shows as unrestricted.
            if (timeValue < 0) {
                length = context.getString(R.string.tariff_unrestricted);
            } else {
                length = timeValue + "";
            }

            // The unit label becomes part of the format pattern, and length and limit then fill
            // the tariff_format_period placeholders in that order.
            final String time = String.format(
                    unitPeriod + ": " + context.getString(R.string.tariff_format_period),
                    length, limit);

            descriptionInfo.setText(time);
            description.setText(plan.description);

            // The listener is set again on every bind so that a recycled row reports its current
            // plan, not the one it showed before.
            itemView.setOnClickListener(v -> listener.onTariffSelected(plan));
        }
    }

    /**
     * Offsets are 13sdp above the first row and below the last, 7sdp above every other row, and
     * 13sdp on both sides.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull final Rect outRect,
                                   @NonNull final View view,
                                   @NonNull final RecyclerView parent,
                                   @NonNull final RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            // A view that is being removed or is not yet bound has no adapter position and gets no
            // offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            final int bigSpacing = view.getContext().getResources().getDimensionPixelSize(R.dimen._13sdp);
            final int smallSpacing = view.getContext().getResources().getDimensionPixelSize(R.dimen._7sdp);

            if (position == 0) {
                outRect.top = bigSpacing;
            } else {
                outRect.top = smallSpacing;
            }

            final RecyclerView.Adapter adapter = parent.getAdapter();
            // A one-item list gets the big spacing both above and below its row.
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.bottom = bigSpacing;
            }

            outRect.left = bigSpacing;
            outRect.right = bigSpacing;
        }
    }
}
