/*
 * Navigation for the phone-selection screen. It builds the view from the phone list and source id,
 * detaches itself on back, attaches the bill RIB for a chosen phone, and launches the tutorial
 * video outside the app.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilder

class QiwiPhoneRouter(
    private val values: List<String>,
    private val sourceId: Long,
    component: QiwiPhoneBuilder.QiwiPhoneComponent
) : ViewRouter<QiwiPhoneView, QiwiPhoneListener, QiwiPhonePresenter, QiwiPhoneBuilder.QiwiPhoneComponent>(component) {


    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): QiwiPhoneView {
        return QiwiPhoneView(values, sourceId, interactor, parentViewGroup)
    }

    fun openBill(phone: String, sourceId: Long, values: List<String>) {
        // This component acts as the bill RIB's parent, since QiwiPhoneComponent extends
        // QiwiBillParentComponent.
        RibManager.attachRouter(
            QiwiBillBuilder().createRouter(phone,sourceId,values,component)
        )
    }

    fun openVideo(uriPart: String) {
        // Tries the YouTube app scheme first; if no activity handles it, the catch block retries
        // with the web watch page. When there is no current activity, nothing starts.
        try {
            var uri = Uri.parse("vnd.youtube:$uriPart")
            var intent = Intent(Intent.ACTION_VIEW, uri)
            RibManager.getActivity()?.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            val uri = Uri.parse("http://www.youtube.com/watch?v=$uriPart")
            var intent = Intent(Intent.ACTION_VIEW, uri)
            RibManager.getActivity()?.startActivity(intent)
        }
    }

}
