/*
 * Inflates one address row for an order and fills it from an AddressInfo: it picks a layout, binds
 * views with Butter Knife, and sets the title, subtitle, icon and optional extra info. The
 * constructors differ in the initialized flag. The four-argument constructor sets it before
 * binding, so the row uses one of the order-work layouts. The five-argument constructor leaves it
 * false, so the row always gets item_address, and it passes forceShowOptionsTime in place of
 * showOptionsTime. The row is inflated with attachToRoot false and exposed through view for the
 * caller to add.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigatorHelper;
import ru.aldera.hivetaxidriverapp.util.AddressIcons;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class HOrderInfoAddress2 {

    public View view;
    @BindView(R.id.order_info_address_icon)
    ImageView orderInfoAddressIcon;
    @BindView(R.id.io_address_title)
    TextView ioAddressTitle;
    @BindView(R.id.io_address_subtitle)
    TextView ioAddressSubtitle;

    /**
     * Must be set before bindAddress runs, because the layout choice reads it.
     */
    private boolean initialized = false;

    public HOrderInfoAddress2(final ViewGroup parent, final AddressInfo addressInfo, final List<WS_TariffOption> options,
                              boolean showOptionsTime) {
        initialized = true;
        bindAddress(parent, addressInfo, options, showOptionsTime);
    }

    public HOrderInfoAddress2(final ViewGroup parent, final AddressInfo addressInfo, final List<WS_TariffOption> options,
                              boolean showOptionsTime, boolean forceShowOptionsTime) {
        bindAddress(parent, addressInfo, options, forceShowOptionsTime);
    }

    private void bindAddress(final ViewGroup parent, final AddressInfo addressInfo, final List<WS_TariffOption> options,
                             boolean showOptionsTime) {
        // Only index 3 hides the extra info, and a null addressInfo counts as showing it. With
        // initialized true: showOptionsTime true and index 0 gives the first layout;
        // showOptionsTime false and index 3 also gives it; showOptionsTime true and index 3, or
        // false and index 0, gives the other layout.
        boolean showAdditionalInfo = addressInfo == null || addressInfo.getIndex() != 3;
        boolean isFirstWaypoint = (showOptionsTime && initialized && showAdditionalInfo) || (!showOptionsTime && initialized && addressInfo != null && addressInfo.getIndex() == 3);
        int layout = isFirstWaypoint ? R.layout.io_address_order_work_first : initialized ? R.layout.io_address_order_work_other : R.layout.item_address;

        view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ButterKnife.bind(this, view);

        if (addressInfo != null) {
            String address = addressInfo.getAddress();
            String name = addressInfo.getText();
            // A non-null text overrides the address. An empty text is then replaced by the
            // placeholder, but a whitespace-only one is kept and trims to an empty title.
            if (name != null) {
                address = name;
            }

            if (address == null || (address.equals(""))) {
                address = view.getContext().getResources().getString(R.string.currentOrdersNoFinishAddr);
            }

            ioAddressTitle.setText(address.trim());

            if (addressInfo.getTypeName() != null && showOptionsTime) {
                ioAddressSubtitle.setVisibility(View.VISIBLE);
                ioAddressSubtitle.setText(addressInfo.getTypeName());
            } else {
                ioAddressSubtitle.setVisibility(View.GONE);
            }

            // The null check lets a layout without fr_dop_info skip the extra info.
            ViewOrderDopInfo dopInfo = view.findViewById(R.id.fr_dop_info);
            if (dopInfo != null) {
                dopInfo.bind(addressInfo, options, showOptionsTime);
            }

            WS_AddressPoint addressPoint = addressInfo.getAddressPoint();

            // A missing point or icon id falls back to key 0; any key absent from
            // AddressIcons.icons gets the settlement icon as the lookup default.
            Integer icIdInt = addressPoint != null && addressPoint.getResourceIconAddress() != null ? addressPoint.getResourceIconAddress() : null;
            int icId = icIdInt != null ? icIdInt : 0;

            int dIcon = AddressIcons.icons.get(icId, R.drawable.quick_ic_21_settlement);
            orderInfoAddressIcon.setImageResource(dIcon);

            ColorStateList colorStateList = ContextCompat.getColorStateList(orderInfoAddressIcon.getContext(), R.color.button_primary);
            orderInfoAddressIcon.setImageTintList(colorStateList);

            // Only the first-waypoint row gets a listener that opens the navigator for this
            // address.
            if (isFirstWaypoint)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigatorHelper.launchNavigator(view.getContext(), addressInfo);
                    }
                });
        } else {
            // With no address, only the title is set; the subtitle, icon and extra info keep their
            // inflated state.
            ioAddressTitle.setText(R.string.currentOrdersNoFinishAddr);
        }

        // Runs in both branches, after the texts are set.
        UiUtils.applyTextScale(ioAddressTitle, ioAddressSubtitle);
    }
}
