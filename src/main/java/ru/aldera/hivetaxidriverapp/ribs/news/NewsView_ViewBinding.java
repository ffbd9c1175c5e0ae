/*
 * Binds a NewsView's text fields to an inflated layout and routes clicks on three views to
 * onUpdate, onShowListNews and onClose; unbind undoes both and throws if called twice. Every
 * lookup here is required, so a layout missing any of the ids fails in the constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class NewsView_ViewBinding implements Unbinder {
    private NewsView target;

    private View nextView;
    private View showListNewsView;
    private View closeView;

    @UiThread
    public NewsView_ViewBinding(final NewsView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not a TextView, so these fields are never null after construction.
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.new_news_time, "field 'timeTextView'", TextView.class);
        // The next view serves both as the newsnext field and as the onUpdate click target, so one
        // lookup feeds both.
        view = Utils.findRequiredView(source, R.id.new_news_next, "field 'newsnext' and method 'onUpdate'");
        target.newsnext = Utils.castView(view, R.id.new_news_next, "field 'newsnext'", TextView.class);
        nextView = view;
        // Debouncing means a click that comes before the main thread re-enables clicks is dropped,
        // so a double tap on next calls onUpdate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdate();
            }
        });
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.new_news_title, "field 'titleTextView'", TextView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.new_news_message, "field 'messageTextView'", TextView.class);
        target.newNewsCount = Utils.findRequiredViewAsType(source, R.id.new_news_count, "field 'newNewsCount'", TextView.class);
        // The list and close views are kept only in this object's fields, not on the target, so
        // unbind is the only place their listeners are removed.
        view = Utils.findRequiredView(source, R.id.show_list_news, "method 'onShowListNews'");
        showListNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowListNews();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_news_close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call, before the code reaches view fields that the first call already
        // nulled.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        NewsView target = this.target;
        this.target = null;

        target.timeTextView = null;
        target.newsnext = null;
        target.titleTextView = null;
        target.messageTextView = null;
        target.newNewsCount = null;

        // The three view fields are non-null here because required lookups filled them in the
        // constructor.
        nextView.setOnClickListener(null);
        nextView = null;
        showListNewsView.setOnClickListener(null);
        showListNewsView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
