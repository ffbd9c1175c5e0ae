/*
 * Fills a SupportView's recycler and toolbar fields from its layout with Butter Knife, and clears
 * them in unbind. The constructor throws if either id is missing or its view is of another type.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class SupportView_ViewBinding implements Unbinder {
    private SupportView target;

    @UiThread
    public SupportView_ViewBinding(SupportView target, View view) {
        this.target = target;
        target.mRvSupport = Utils.findRequiredViewAsType(view, R.id.f_support_recycler_view, "field 'mRvSupport'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.fragment_support_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SupportView t = this.target;
        // unbind works only once; a second call finds target null and throws.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        t.mRvSupport = null;
        t.toolbar = null;
    }
}
