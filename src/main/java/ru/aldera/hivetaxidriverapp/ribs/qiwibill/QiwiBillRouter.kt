/*
 * Places the bill screen: it builds the view from the constructor values, removes itself from
 * RibManager on back, and stacks the success RIB on top after a payment.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessBuilder

class QiwiBillRouter(
    private val phone: String,
    private val sourceId: Long,
    private val arrayListPhone: List<String>,
    component: QiwiBillBuilder.QiwiBillComponent
) : ViewRouter<QiwiBillView, QiwiBillListener, QiwiBillPresenter, QiwiBillBuilder.QiwiBillComponent>(component) {

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        // Returning true reports the back press as handled once the router is detached.
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): QiwiBillView {
        return QiwiBillView(phone, sourceId, arrayListPhone, interactor, parentViewGroup)
    }

    internal fun showSuccess(phone: String, sum: String){
        // The builder takes sum before phone, and this component is passed as the success RIB's
        // parent.
        RibManager.attachRouter(QiwiSuccessBuilder().buildRouter(sum, phone,component))
    }
}
