/*
 * Connects a SoundView to its layout with Butter Knife. The constructor fills the recycler,
 * progress bar and title fields from the given view, and unbind releases them; a binding can be
 * unbound only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

/**
 * Butter-knife view binding.
 */
public final class SoundView_ViewBinding implements Unbinder {
    private SoundView target;

    @UiThread
    public SoundView_ViewBinding(SoundView target, View view) {
        this.target = target;
        // Each lookup throws if its id is absent from the view or the found view has another type,
        // so the layout must hold all three.
        target.soundRecycler = Utils.findRequiredViewAsType(view, R.id.rv_dialog_sound, "field 'soundRecycler'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.pb_dialog_sound, "field 'progressBar'", ProgressBar.class);
        target.dialogTitle = Utils.findRequiredViewAsType(view, R.id.tv_dialog_sound_title, "field 'dialogTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SoundView t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        t.soundRecycler = null;
        t.progressBar = null;
        t.dialogTitle = null;
    }
}
