/*
 * Ties an OrderFinishView.V3HOrderOption holder to the views of its item view. The binder keeps
 * the holder so that unbind can null the same three fields later.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

/**
 * Fills the name, icon and value fields of one check row (V3HOrderOption) from its item view.
 * unbind clears them and may run only once.
 */
public final class OrderFinishView$V3HOrderOption_ViewBinding implements Unbinder {
    private OrderFinishView.V3HOrderOption target;

    @UiThread
    public OrderFinishView$V3HOrderOption_ViewBinding(OrderFinishView.V3HOrderOption target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error.
        target.owfName = Utils.findRequiredViewAsType(source, R.id.owf_name, "field 'owfName'", TextView.class);
        target.owfIcon = Utils.findRequiredViewAsType(source, R.id.owf_icon, "field 'owfIcon'", ImageView.class);
        target.owfNameValue = Utils.findRequiredViewAsType(source, R.id.owf_value, "field 'owfNameValue'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderFinishView.V3HOrderOption target = this.target;
        // A null target marks a binding already released, so the fields are cleared once and a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.owfName = null;
        target.owfIcon = null;
        target.owfNameValue = null;
    }
}
