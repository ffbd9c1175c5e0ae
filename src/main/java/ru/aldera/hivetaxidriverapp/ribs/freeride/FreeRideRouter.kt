/*
 * Attaches and detaches the screens of the free-ride flow through RibManager, which looks up child
 * routers by class simple name. Each attach method first checks whether that screen is already
 * attached and returns if it is. Otherwise it builds the child with this flow's component and
 * interactor, and the interactor then receives the child's results. Children are detached by class
 * name, while detachSelf removes this router instance. showErrorToast reports a failed tariff
 * load.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import android.widget.Toast
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Router
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsBuilder
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsBuilder
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsRouter

class FreeRideRouter(component: FreeRideBuilder.FreeRideComponent): Router<FreeRideInteractor, FreeRideBuilder.FreeRideComponent>(component) {

    override val state: Byte = 1

    fun attachFreeRideTariffs(tariffsList: List<WS_ClientTariff>) {
        // If the tariff screen is already attached, the call does nothing, so a repeated event
        // never attaches a second picker.
        if (RibManager.isAttached(
                FreeRideTariffsRouter::class.java.simpleName)) {
            return
        }

        RibManager.attachRouter(
            FreeRideTariffsBuilder().createRouter(
                component,
                tariffsList,
                interactor)
        )
    }

    /**
     * Same guard as for tariffs: a second call while the options screen is attached is ignored.
     */
    fun attachFreeRideOptions(optionsList: List<WS_ClientTariffOption>) {
        if (RibManager.isAttached(
                FreeRideOptionsRouter::class.java.simpleName)) {
            return
        }

        RibManager.attachRouter(
            FreeRideOptionsBuilder().createRouter(
                component,
                optionsList,
                interactor)
        )
    }

    /**
     * The interactor passes the id of the selected tariff as addressId, and always with an empty
     * addresses list.
     */
    fun attachEditAddressList(addressId: Long, addressesList: ArrayList<WS_Address>) {
        if (RibManager.isAttached(
                EditAddressListRouter::class.java.simpleName)) {
            return
        }

        RibManager.attachRouter(
            EditAddressListBuilder().buildRouter(
                component,
                false,
                addressId,
                addressesList,
                interactor)
        )
    }

    /**
     * Looks the child up by class simple name, the same key the attach guard checks.
     */
    fun detachFreeRideOptions() {
        RibManager.detachRouter(
            FreeRideOptionsRouter::class.java.simpleName)
    }

    fun detachFreeRideTariffs() {
        RibManager.detachRouter(
            FreeRideTariffsRouter::class.java.simpleName)
    }

    fun detachEditAddressList() {
        RibManager.detachRouter(EditAddressListRouter::class.java.simpleName)
    }

    fun detachSelf() {
        // This router is removed by instance, not by class name like the children.
        RibManager.detachRouter(this)
    }

    fun showErrorToast() {
        // The toast shows long, using the context from RibManager.
        Toast.makeText(RibManager.getContext(),
            ru.aldera.hivetaxidriverapp.R.string.error_list_client_tariff, Toast.LENGTH_LONG).show()
    }

}
