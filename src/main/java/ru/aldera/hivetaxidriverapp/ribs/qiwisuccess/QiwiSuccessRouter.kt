/*
 * Routes the Qiwi success screen: it keeps the amount digits and phone given at build time, hands
 * them to the view it creates, and closes the screen on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessBuilder.QiwiSuccessComponent

class QiwiSuccessRouter(
    private val digits: String,
    private val phone: String,
    component: QiwiSuccessComponent
) : ViewRouter<QiwiSuccessView, QiwiSuccessPresenter, QiwiSuccessInteractor, QiwiSuccessComponent>(component) {
    /**
     * Detaches this router through RibManager and returns true, so the back press is consumed here
     * and not passed on.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): QiwiSuccessView {
        return QiwiSuccessView(digits, phone, interactor, parentViewGroup)
    }
}
