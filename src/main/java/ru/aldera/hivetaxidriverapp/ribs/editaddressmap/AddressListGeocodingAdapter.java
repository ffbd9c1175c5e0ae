/*
 * Shows geocoding search results as tappable rows and reports the chosen WS_Address through
 * AddressSelectionListener. updateAddresses filters incoming results into the adapter's own list,
 * and setHighlightQuery stores the text to color. onBindViewHolder builds each row as HTML: an
 * optional alias line, then the address, with the first match wrapped in a font tag and newlines
 * turned into br. The query is read only at bind time, so a new query takes effect on the next
 * rebind.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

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
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

final class AddressListGeocodingAdapter extends RecyclerView.Adapter<AddressListGeocodingAdapter.AddressViewHolder> {
    /**
     * Owned by the adapter: updateAddresses copies entries into it, and getAddresses returns this
     * live list itself.
     */
    private final List<WS_Address> addresses = new ArrayList<>();
    private final AddressSelectionListener listener;
    private String highlightQuery;

    public interface AddressSelectionListener {
        void onAddressSelected(WS_Address address);
    }

    static final class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_edit_address_map_search_address)
        TextView addressValue;
        @BindView(R.id.tv_item_edit_address_map_search_city)
        TextView city;

        AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    AddressListGeocodingAdapter(AddressSelectionListener listener) {
        this.listener = listener;
    }

    List<WS_Address> getAddresses() {
        return this.addresses;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        WS_Address address = this.addresses.get(position);
        String text = address.getStringAddressSearch();
        // An alias goes on its own line above the address.
        if (address.getAlias() != null) {
            text = address.getAlias() + "\n" + text;
        }
        String city = address.getCitySettlementString();
        if (city != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the city line collapses when there is no
            // city.
            holder.city.setVisibility(0);
            holder.city.setText(city);
        } else {
            holder.city.setVisibility(8);
        }
        String str = "@";
        String str2 = "&";
        if (this.highlightQuery != null) {
            // Mark the match with "&" and "@" to find its bounds, then wrap it in a colored font tag
            String searchLiteral = this.highlightQuery.toLowerCase();
            String textLowercase = text.toLowerCase();
            String marktedText = textLowercase.replace(searchLiteral, str2 + searchLiteral + str);
            // Only the first match is highlighted, because indexOf finds the first marker pair.
            // For example, text "Lenina 5" with query "len" becomes "&len@ina 5", giving left 0
            // and right 4.
            int left = marktedText.indexOf(str2);
            int right = marktedText.indexOf(str);
            if (left != -1 && right != -1) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(text.substring(0, left));
                stringBuilder.append("<font color=\"#009baf\">");
                // The "&" marker shifts later positions by one, and right - 1 maps back into the
                // unmarked text: substring(0, 3) is "Len" and substring(3) is "ina 5", so the
                // original case is kept.
                stringBuilder.append(text.substring(left, right - 1));
                stringBuilder.append("</font>");
                stringBuilder.append(text.substring(right - 1));
                text = stringBuilder.toString();
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this bind's address, so the tap reports the row's address as of the
                // latest bind.
                listener.onAddressSelected(address);
            }
        });
        // Newlines become br before HTML parsing, because the parser would otherwise collapse
        // them.
        holder.addressValue.setText(UiUtils.fromHtml(text.replace("\n", "<br>")));
    }

    @Override
    @NonNull
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_adress_map_search, parent, false);
        return new AddressViewHolder(v);
    }

    void updateAddresses(List<WS_Address> addresses) {
        this.addresses.clear();
        String adressName;
        for (WS_Address address : addresses) {
            // Results that have both a non-empty formatted string and a point are kept as they
            // are.
            if (address.formatted == null || address.point == null || "".equals(address.formatted)) {
                adressName = address.getStringAddressSearch();
                if (address.getAlias() != null) {
                    adressName = address.getAlias() + "\n" + adressName;
                }
                // Other results are kept only if they have a point and a non-empty display name;
                // an entry whose point is null is dropped whatever its name.
                if (!(address.point == null || "".equals(adressName))) {
                    this.addresses.add(address);
                }
            } else {
                this.addresses.add(address);
            }
        }
        notifyDataSetChanged();
    }

    void setHighlightQuery(String marktedText) {
        this.highlightQuery = marktedText;
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }
}
