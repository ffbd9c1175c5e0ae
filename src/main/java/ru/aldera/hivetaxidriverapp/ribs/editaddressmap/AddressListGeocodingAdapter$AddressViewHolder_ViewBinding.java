/*
 * Butter Knife binding that fills AddressViewHolder's addressValue and city fields from the
 * inflated search row and clears them again in unbind. Both views are required: a missing id or a
 * view that is not a TextView makes the constructor throw IllegalStateException. Each binding can
 * be unbound once; a second unbind throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class AddressListGeocodingAdapter$AddressViewHolder_ViewBinding implements Unbinder {
    private AddressListGeocodingAdapter.AddressViewHolder target;

    @UiThread
    public AddressListGeocodingAdapter$AddressViewHolder_ViewBinding(AddressListGeocodingAdapter.AddressViewHolder target, View source) {
        this.target = target;
        target.addressValue = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_address, "field 'addressValue'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_city, "field 'city'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressListGeocodingAdapter.AddressViewHolder target = this.target;
        if (target != null) {
            // Clearing target first is what sends a second unbind to the exception below.
            this.target = null;
            target.addressValue = null;
            target.city = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
