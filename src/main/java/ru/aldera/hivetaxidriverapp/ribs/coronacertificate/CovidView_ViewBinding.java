/*
 * Binds the single WebView of a CovidView's layout into its webView field on construction. unbind
 * clears that field and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class CovidView_ViewBinding implements Unbinder {
    private CovidView target;

    @UiThread
    public CovidView_ViewBinding(CovidView target, View source) {
        this.target = target;

        // This throws if the id is missing from source or the view is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_fragment_covid, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        CovidView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
