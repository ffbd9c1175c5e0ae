/*
 * Fills the name and icon fields of a SupportAdapter.ViewHolder from its item view with Butter
 * Knife, and nulls them in unbind.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

/**
 * Butter-knife view binding.
 */
public final class SupportAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SupportAdapter.ViewHolder target;

    @UiThread
    public SupportAdapter$ViewHolder_ViewBinding(SupportAdapter.ViewHolder target, View view) {
        this.target = target;
        // Each lookup throws if its id is missing or the found view has a different type.
        target.tvName = Utils.findRequiredViewAsType(view, R.id.item_support_name, "field 'tvName'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.item_support_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SupportAdapter.ViewHolder t = this.target;
        // Guards against a second unbind after target has been cleared.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        t.tvName = null;
        t.ivIcon = null;
    }
}
