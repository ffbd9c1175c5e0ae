/*
 * Routes the calls bottom sheet. It creates and keeps its CallsView, closes on back, dials numbers
 * through the current activity and shows short toasts for the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class CallsRouter(
    component: CallsBuilder.CallsComponent
) : ViewRouter<CallsView, CallsInteractor, CallsInteractor, CallsBuilder.CallsComponent>(component) {
    override fun onBackPressed() = true
        .apply {
            // With a view present, back only hides the sheet. The router detaches itself directly
            // only when view is null. True is returned either way.
            view?.also { it.hideSheet() } ?: run { detachRouter() }
        }

    /**
     * Starts a tel: VIEW intent only when RibManager has an activity and its package manager
     * reports the telephony feature. Otherwise it silently does nothing, and the activity is
     * looked up a second time before starting.
     */
    fun dialNumber(number: String) {
        RibManager.getActivity()?.also {
            it.packageManager?.takeIf { pm -> pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) }
                ?.run {
                    RibManager.getActivity()
                        ?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$number")))
                }
        }

    }

    fun detachRouter() {
        RibManager.detachRouter(this)
    }

    override fun createView(parentViewGroup: ViewGroup): CallsView {
        // Keeps the new view in the router's view field, which onBackPressed reads to decide
        // between hiding the sheet and detaching.
        return CallsView(viewModel, parentViewGroup).apply { this@CallsRouter.view = this }
    }

    fun showToast(@StringRes messageRes: Int) {
        // Takes its context from RibManager instead of from the view.
        Toast.makeText(RibManager.getContext(), messageRes, Toast.LENGTH_SHORT).show()
    }
}
