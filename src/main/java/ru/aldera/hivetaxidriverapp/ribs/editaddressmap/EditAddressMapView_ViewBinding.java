/*
 * Butter Knife binding for EditAddressMapView. The constructor writes the toolbar, search field,
 * search container and result list into the view's fields. It then wires the clear icon to
 * onClearSearch and the ready button to onAddAddressCompleted. unbind nulls those fields and
 * detaches both listeners; it can succeed only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class EditAddressMapView_ViewBinding implements Unbinder {
    private EditAddressMapView target;
    private View clearSearchView;
    private View readyView;

    @UiThread
    public EditAddressMapView_ViewBinding(EditAddressMapView target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException naming the field if its id is missing
        // or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_map, "field 'mToolbar'", Toolbar.class);
        target.meaSearchAddress = Utils.findRequiredViewAsType(source, R.id.mea_search_address, "field 'meaSearchAddress'", EditText.class);
        target.contSearch = Utils.findRequiredViewAsType(source, R.id.cont_search, "field 'contSearch'", LinearLayout.class);
        target.meaAddressList = Utils.findRequiredViewAsType(source, R.id.mea_adress_list, "field 'meaAddressList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_address_map_clear_search, "method 'onClearSearch'");
        this.clearSearchView = view;
        // The debouncing listener drops clicks that arrive before the next frame, so one tap
        // clears the search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearSearch();
            }
        });
        // The same local is reused for the second button; its reference is kept in readyView so
        // that unbind can detach it.
        view = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onAddAddressCompleted'");
        this.readyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddAddressCompleted();
            }
        });
    }

    @Override
    public void unbind() {
        EditAddressMapView target = this.target;
        if (target != null) {
            this.target = null;
            target.mToolbar = null;
            target.meaSearchAddress = null;
            target.contSearch = null;
            target.meaAddressList = null;
            // Both listeners are detached so the buttons no longer reach the unbound view.
            this.clearSearchView.setOnClickListener(null);
            this.clearSearchView = null;
            this.readyView.setOnClickListener(null);
            this.readyView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
