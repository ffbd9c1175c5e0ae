/*
 * Turns the shift's DriverState into a small HTML page for the certificate view and sends the
 * close action to its router.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.text.TextUtils

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

/**
 * The driver's certificate page: the driver and the car of the shift.
 */
class CovidInteractor(private val driverData: DriverState) : Interactor(), RibViewModel {

    /**
     * Resolved through getRouter() on each access, so it works only after the builder's setRouter
     * call.
     */
    private val router: CovidRouter
        get() = getRouter()

    fun certificateHtml(): String {
        val car = driverData.getSelectedCar()
        // Joins the three car fields with single spaces, e.g. "Kia Rio A123"; with no selected car
        // the paragraph stays empty.
        val carText = if (car == null) "" else "${car.brandName} ${car.modelName} ${car.regnum}"
        // Each value is HTML-escaped, so characters such as < or & in driver data show as text
        // instead of breaking the markup; a null call sign or phone becomes empty.
        return "<html><body><h3>${TextUtils.htmlEncode(driverData.callSign ?: "")}</h3>" +
            "<p>${TextUtils.htmlEncode(driverData.phone ?: "")}</p>" +
            "<p>${TextUtils.htmlEncode(carText)}</p></body></html>"
    }

    fun onClose() {
        router.close()
    }
}
