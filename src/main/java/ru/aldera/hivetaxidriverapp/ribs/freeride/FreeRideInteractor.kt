/*
 * Runs the free-ride ordering flow: attaching registers on the event bus and requests tariffs,
 * then the user goes through tariff choice, option choice and address editing before the order is
 * submitted. Child screens report back through the listener and callback methods, and the
 * interactor uses the router to decide which screen to attach or detach next. The tariff list,
 * selected position and chosen option ids are shared by these calls. A submit reply on the bus
 * plays a sound and closes the whole flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class FreeRideInteractor(
    private val bus: HiveBus,
    private val soundPlayer: SoundPlayer
) : Interactor(), FreeRideTariffsInteractor.FreeRideTariffsListener,
    FreeRideOptionsInteractor.FreeRideOptionsListener, EditAddressListInteractor.EditAddressCallback {

    /**
     * Set only by the tariffs reply; any callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tariffs: List<WS_ClientTariff>

    /**
     * Null means no options have been picked for the current tariff, and submitOrder then sends an
     * empty option list.
     */
    private var selectedOptionIds : MutableSet<Long>? = null
    private var selectedTariffPosition = 0

    private val router: FreeRideRouter
        get() = super.getRouter() as FreeRideRouter

    override fun onTariffSelected(position: Int) {
        selectedTariffPosition = position
        // Options belong to a tariff, so choosing a tariff again drops any earlier option
        // selection.
        selectedOptionIds = null

        val options = tariffs[selectedTariffPosition].options
        // A tariff with null or empty options skips the options screen and opens the address list
        // with no addresses.
        if (options == null || options.isEmpty()) {
            router.attachEditAddressList(tariffs[selectedTariffPosition].id, ArrayList())
        } else {
            router.attachFreeRideOptions(options)
        }
    }

    override fun onTariffsDismiss() {
        router.detachFreeRideTariffs()
        router.detachSelf()
    }

    @Subscribe
    fun onBusMethodOrdersGetTariffs(event: BusOrdersGetTariffs) {
        tariffs = event.result
        // Three cases: an empty list shows an error toast and closes the flow, several tariffs
        // show the picker, and exactly one tariff skips the picker and goes on to its options or
        // address list.
        if (tariffs.isEmpty()) {
            router.showErrorToast()
            router.detachSelf()
        } else if (tariffs.size > 1) {
            router.attachFreeRideTariffs(tariffs)
        } else {
            val options = tariffs[0].options
            if (options == null || options.isEmpty()) {
                router.attachEditAddressList(tariffs[selectedTariffPosition].id, ArrayList())
            } else {
                router.attachFreeRideOptions(options)
            }
        }
    }

    override fun onDismiss() {
        router.detachFreeRideOptions()
        // With a single tariff there is no picker before the options screen, so closing the
        // options ends the whole flow.
        if (tariffs.size == 1) {
            router.detachSelf()
        }
    }

    override fun onCancel() {
        router.detachEditAddressList()
        val options = tariffs[selectedTariffPosition].options
        // The flow stays attached only when there are several tariffs and this tariff had options,
        // so an options step came before the address list.
        if (tariffs.size == 1 || options == null || options.isEmpty()) {
            router.detachSelf()
        }
    }

    override fun onOptionsSelected(selectedOptions: MutableSet<Long>) {
        this.selectedOptionIds = selectedOptions

        // The address list opens for the tariff at selectedTariffPosition.
        router.attachEditAddressList(tariffs[selectedTariffPosition].id, ArrayList())
    }

    override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
        submitOrder(editedAddressesList)
    }

    @Subscribe
    fun onBusOrderSubmit(event: BusOrdersSubmit) {
        soundPlayer.playStartRideSound()

        // Every child screen of the flow is detached before the flow itself.
        router.detachEditAddressList()
        router.detachFreeRideOptions()
        router.detachFreeRideTariffs()
        router.detachSelf()
    }

    override fun onAttach() {
        super.onAttach()
        // Registering before the request gives the bus replies a subscriber.
        bus.register(this)
        WSOrdersGetTariffs.request()
    }

    private fun submitOrder(list: MutableList<WS_Address>) {
        val tariffId = tariffs[selectedTariffPosition].id
        val options = ArrayList<Long>()
        // Example: a selection of {4, 9} becomes options [4, 9], while a null selection leaves the
        // list empty.
        selectedOptionIds?.let { options.addAll(it.toList()) }

        val routeList = ArrayList<WS_FreeRideRoute>()
        // Each edited address becomes one route entry, in list order, holding its search string
        // and its point.
        for (point in list) {
            routeList.add(
                WS_FreeRideRoute(
                    WS_FreeRidePoint(
                        point.stringAddressSearch,
                        point.point.point
                    )
                )
            )
        }
        WSOrdersSubmit.request(tariffId, options, routeList)
    }

    override fun cancelScope() {
        // After unregistering, the bus no longer delivers tariff or submit events to this
        // interactor.
        bus.unregister(this)
        super.cancelScope()
    }

}
