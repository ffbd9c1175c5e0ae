/*
 * Butter Knife binding for EditAddressListView. The constructor looks up the toolbar and the
 * address RecyclerView by id, writes them into the view's fields, and wires the ready button to
 * onSuccessClick. unbind reverses all of this once; a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class EditAddressListView_ViewBinding implements Unbinder {
    private EditAddressListView target;
    private View successView;

    @UiThread
    public EditAddressListView_ViewBinding(EditAddressListView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_add_edit_address_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvAddresses = Utils.findRequiredViewAsType(source, R.id.aa_list, "field 'rvAddresses'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onSuccessClick'");
        this.successView = view;
        // The debouncing listener ignores clicks that arrive before the next frame, so a quick
        // double tap does not run onSuccessClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSuccessClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditAddressListView target = this.target;
        if (target != null) {
            this.target = null;
            target.toolbar = null;
            target.rvAddresses = null;
            // Detaching the listener drops the button's reference to the view being unbound.
            this.successView.setOnClickListener(null);
            this.successView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
