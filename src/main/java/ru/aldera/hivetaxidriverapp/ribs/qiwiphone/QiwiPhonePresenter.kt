/*
 * Passes every action of the phone-selection view straight to its router, which handles the
 * navigation; the presenter keeps no state and uses no bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiPhonePresenter: Interactor(),
    QiwiPhoneListener {
    private val router: QiwiPhoneRouter
        get() = getRouter()


    override fun openTutorial(uriPart: String) {
        router.openVideo(uriPart)
    }

    override fun navigateBack() {
        router.onBackPressed()
    }

    override fun selectPhone(phone: String, sourceId: Long, values: List<String>) {
        router.openBill(phone, sourceId,values)
    }

}
