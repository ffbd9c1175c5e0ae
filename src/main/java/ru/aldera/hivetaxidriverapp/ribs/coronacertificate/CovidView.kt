/*
 * Shows the interactor's certificate HTML in a WebView each time the view is attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView

import butterknife.BindView

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout

/**
 * The view has only this two-argument constructor, so it cannot be inflated from XML; the lint
 * warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class CovidView(viewModel: CovidInteractor, parentViewGroup: ViewGroup) :
    BaseFrameLayout<CovidInteractor>(viewModel, parentViewGroup.context) {

    @BindView(R.id.wv_fragment_covid)
    @JvmField
    var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.fragment_covid

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilt on every attach, so the page follows the current driver data; with no bound
        // WebView nothing loads.
        webView?.loadDataWithBaseURL(null, viewModel.certificateHtml(), "text/html", "UTF-8", null)
    }
}
