/*
 * Assigns DriverPlansView's toolbar and tariff RecyclerView from the inflated layout, throwing at
 * bind time if either id is missing or has the wrong type, and nulls both fields in unbind().
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class DriverPlansView_ViewBinding implements Unbinder {
    private DriverPlansView view;

    @UiThread
    public DriverPlansView_ViewBinding(final DriverPlansView view, final View source) {
        this.view = view;

        this.view.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_tariffs, "field 'toolbar'", Toolbar.class);
        this.view.rvTariffList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_tariffs, "field 'rvTariffList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        final DriverPlansView view = this.view;
        // The binding can be released once; after the first unbind the stored view is null and a
        // repeat call throws.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.view = null;

        view.toolbar = null;
        view.rvTariffList = null;
    }
}
