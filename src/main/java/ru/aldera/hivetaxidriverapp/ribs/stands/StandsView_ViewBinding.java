/*
 * Fills a StandsView's recycler and toolbar fields from its layout using Butter Knife, and clears
 * them again in unbind, which may run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

/**
 * Butter-knife view binding.
 */
public final class StandsView_ViewBinding implements Unbinder {
    private StandsView target;

    @UiThread
    public StandsView_ViewBinding(StandsView target, View view) {
        this.target = target;
        // Throws if either id is missing or the found view has another type.
        target.standsRecycler = Utils.findRequiredViewAsType(view, R.id.rv_fragment_select_stand, "field 'standsRecycler'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar_fragment_select_stand, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        StandsView t = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        t.standsRecycler = null;
        t.toolbar = null;
    }
}
