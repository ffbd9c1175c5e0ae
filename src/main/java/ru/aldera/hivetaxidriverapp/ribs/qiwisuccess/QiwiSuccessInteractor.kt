/*
 * Handles the success screen's finish request by asking its router to handle back, which detaches
 * the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiSuccessInteractor : Interactor(), QiwiSuccessPresenter {
    override fun finish() {
        getRouter<QiwiSuccessRouter>().onBackPressed()
    }
}
