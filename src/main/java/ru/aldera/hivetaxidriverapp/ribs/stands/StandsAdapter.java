/*
 * Shows a list of stands in a RecyclerView and reports taps through a listener. setItems replaces
 * the adapter's own copy of the list and redraws every row. Each StandViewHolder styles its row by
 * two things: whether the item is the placeholder (id -1) and whether it is the current stand.
 * StandsItemDecoration adds spacing around rows and uses the adapter's item count to find the last
 * row.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.stands.g.StandItem;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class StandsAdapter extends RecyclerView.Adapter<StandsAdapter.StandViewHolder> {

  /**
   * Every row gets _12sdp on the left and right. The first row gets _12sdp on top and the others
   * _6sdp, and the last row also gets _12sdp below. With three rows: row 0 has top _12sdp, row 1
   * top _6sdp, and row 2 top _6sdp with bottom _12sdp. A single row gets _12sdp both above and
   * below.
   */
  public static final class StandsItemDecoration
      extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      final int childPosition = parent.getChildAdapterPosition(view);
      // A view with no adapter position, such as one being removed, keeps the offsets passed in.
      if (childPosition == RecyclerView.NO_POSITION) {
        return;
      }

      final int firstItemOffset = view.getContext().getResources()
          .getDimensionPixelSize(R.dimen._12sdp);
      final int standardOffset = view.getContext().getResources()
          .getDimensionPixelSize(R.dimen._6sdp);

      if (childPosition == 0) {
        outRect.top = firstItemOffset;
      } else {
        outRect.top = standardOffset;
      }
      final RecyclerView.Adapter<?> adapter = parent.getAdapter();
      if (adapter != null && childPosition == adapter.getItemCount() - 1) {
        outRect.bottom = firstItemOffset;
      }
      outRect.left = firstItemOffset;
      outRect.right = firstItemOffset;
    }
  }

  /**
   * Inner rather than static, so click handlers can read the adapter's listener field. Colors and
   * the highlight drawable are resolved once per holder, not on every bind.
   */
  final class StandViewHolder
      extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView queueView;
    private final TextView totalView;
    private final LinearLayout infoLayout;
    private final View currentMarker;
    private final Drawable activeBackground;
    private final int successColor;
    private final int primaryColor;
    private final int primaryDarkColor;
    private final int secondaryColor;

    StandViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_item_stand_title);
      queueView = itemView.findViewById(R.id.tv_item_stand_queue);
      totalView = itemView.findViewById(R.id.tv_item_stand_total);
      infoLayout = itemView.findViewById(R.id.ll_item_stand_info);
      currentMarker = itemView.findViewById(R.id.v_item_stand_current_stand_marker);
      activeBackground = itemView.getResources().getDrawable(R.drawable.rounded_button_blue);
      successColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_success);
      primaryColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_primary);
      secondaryColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_secondary);
      primaryDarkColor = ContextCompat.getColor(
              itemView.getContext(), R.color.color_text_primary_dark_theme);
    }

    void bind(final StandItem item) {
      if (item.id == -1) {
        titleView.setText(itemView.getContext().getString(R.string.not_parking_lot));
        infoLayout.setVisibility(View.GONE);
      } else {
        titleView.setText(item.title);
        infoLayout.setVisibility(View.VISIBLE);
      }

      // Both branches set every styled property, because holders are reused and must not keep the
      // look of a previous item. For a current stand with totalText "5", queueView shows queueText
      // and totalView shows " | 5" after it. Otherwise the queue text is cleared and the total is
      // shown alone.
      if (item.current) {
        infoLayout.setBackground(activeBackground);
        currentMarker.setVisibility(View.VISIBLE);
        queueView.setText(item.queueText);
        totalView.setText(String.format(" | %s", item.totalText));
        titleView.setTextColor(successColor);
        titleView.setTypeface(UiUtils.loadFont(itemView.getContext(), 2));
        totalView.setTextColor(primaryDarkColor);
      } else {
        infoLayout.setBackground(null);
        currentMarker.setVisibility(View.GONE);
        queueView.setText(null);
        totalView.setText(item.totalText);
        titleView.setTextColor(primaryColor);
        titleView.setTypeface(UiUtils.loadFont(itemView.getContext(), 0));
        totalView.setTextColor(secondaryColor);
      }

      // The listener is read at click time, so one set after binding still applies, and with no
      // listener the tap is ignored. The placeholder row reports id -1.
      itemView.setOnClickListener(v -> {
        if (listener != null) {
          listener.onStandSelected(item.id);
        }
      });
    }
  }

  interface OnStandSelectedListener {
    void onStandSelected(long item);
  }

  private OnStandSelectedListener listener = null;

  void setListener(OnStandSelectedListener listener) {
    this.listener = listener;
  }

  private List<StandItem> items = new ArrayList<>();

  /**
   * Copies the elements, so later changes to the caller's list don't show until the next setItems.
   */
  void setItems(List<StandItem> items) {
    this.items.clear();
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public StandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new StandViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_stand, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull StandViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
