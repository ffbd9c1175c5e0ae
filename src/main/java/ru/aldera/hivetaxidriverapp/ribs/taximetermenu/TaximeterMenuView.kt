/*
 * Shows the taximeter menu for one order. From it the driver can edit the route, append the
 * current position as a new stop, or open order details. Each handler looks the order up again in
 * driver state and detaches the menu if the order is gone. Adding a stop happens in stages: a
 * nearest-address socket request is sent, the reply event is matched by request id, and the found
 * or geocoded address is appended and sent as a route edit.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.annotation.SuppressLint
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.ColorUtils

@SuppressLint("ViewConstructor")
class TaximeterMenuView(viewModel: TaximeterMenuInteractorContract, parentViewGroup: ViewGroup) : BaseFrameLayout<TaximeterMenuInteractorContract>(viewModel, parentViewGroup.context) {

    @BindView(R.id.fragment_taximiter_other_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.cont_name_disallow_contractor)
    lateinit var contNameDisallowContractor: LinearLayout

    @BindView(R.id.ic_add_address_value)
    lateinit var addAddressValue: TextView

    @BindView(R.id.ic_add_address)
    lateinit var icAddAddress: ImageView

    private val locationProvider: LocationMonitor
    private val driverData: DriverState
    private val bus: HiveBus
    private val layoutId: Int
    /**
     * Written only by setAddressEnabled and setAddressDisabled; onAddPoint returns early while it
     * is false.
     */
    private var addressEnabled: Boolean = false

    /**
     * Compared with this class's name before a found nearest address is appended.
     */
    private var requesterClassName: String? = null
    /**
     * Id of the latest nearest-address request; reply events carrying any other id are ignored.
     */
    private var findNearestRequestId: Int? = null

    private val orderId: Long
        get() = viewModel.orderId

    init {

        layoutId = R.layout.f_tt_other
        locationProvider = App.instance.appComponent.locationMonitor
        driverData = App.instance.appComponent.driverData
        bus = App.instance.appComponent.hiveBus
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    @OnClick(R.id.ic_add_address)
    fun onAddAddress() {
        // Opens the route editor on the order's current stops. Saving sends the edited list as a
        // route edit, and both save and cancel close the editor; if the order is missing, the menu
        // itself is detached.
        val order = driverData.lock.findOrderById(orderId)
        if (order != null) {
            val seb = EditAddressListBuilder()
            val ribComponent = viewModel.component
            RibManager.attachRouter(seb.buildRouter(ribComponent, driverData.remoteConfig.isDriverAllowModifyPickup(), order.tariff.id,
                    order.route.route as ArrayList<WS_Address>, object : EditAddressListInteractor.EditAddressCallback {
                override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                    WSOrderEditRoute.request(orderId, editedAddressesList)
                    RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                }

                override fun onCancel() {
                    RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                }
            }))
        } else {
            RibManager.detachRouter(TaximeterMenuRouter::class.simpleName!!)
        }
    }

    @OnClick(R.id.ic_add_point)
    fun onAddPoint() {
        val order = driverData.lock.findOrderById(orderId)
        if (order == null) {
            RibManager.detachRouter(TaximeterMenuRouter::class.simpleName!!)
            return
        }
        // Recomputes the flag from fresh order and location data instead of relying on the last
        // drawn state.
        refreshAddressState()
        if (!addressEnabled)
            return

        val location = locationProvider.getRecentLocation()
        // A fix is rejected when it is absent, has latitude exactly 0.0, or has accuracy of 100 m
        // or worse. For example, accuracy 99.5 passes and 100.0 fails.
        if (location == null || location.latitude == 0.0 || location.accuracy >= 100f) {
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            return
        }

        // Marks this view as the requester so the reply handler accepts the result.
        requesterClassName = TaximeterMenuView::class.java.name
        // When longitude is exactly 0.0, no request is sent and findNearestRequestId keeps its
        // previous value.
        if (location.latitude != 0.0 && location.longitude != 0.0)
            findNearestRequestId = WSAddressFindNearest.request(location.latitude, location.longitude)
    }

    @OnClick(R.id.ic_show_details_order_work_info)
    fun onShowOrderWorkInfo() {
        RibManager.attachRouter(OrderDetailsBuilder().buildRouter(viewModel.component, orderId))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(resources.getString(R.string.tt_title_order_other))
        // Toolbar back goes through the interactor to the router's onBackPressed, which detaches
        // the menu.
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.close()
            }
        })

        val order = driverData.lock.findOrderById(orderId)
        if (order == null) {
            RibManager.detachRouter(TaximeterMenuRouter::class.simpleName!!)
            return
        }
        val allowModification = order.routeModificationAllowed
        // The row is visible only when the order allows route modification.
        contNameDisallowContractor.visibility = if (allowModification) View.VISIBLE else View.GONE

        refreshAddressState()
        // Registered after the initial refresh, and only once the order has been found.
        bus.register(this)
    }

    /**
     * Greys out the label and icon, which makes onAddPoint return early.
     */
    private fun setAddressDisabled() {
        val color = ColorUtils.getColorFromAttr(context, R.attr.color_disabled)
        addAddressValue.setTextColor(color)
        icAddAddress.setColorFilter(color)
        addressEnabled = false
    }

    /**
     * Restores the primary text colour, removes the icon tint and allows onAddPoint.
     */
    private fun setAddressEnabled() {
        val color = ColorUtils.getColorFromAttr(context, R.attr.color_text_primary)
        addAddressValue.setTextColor(color)
        icAddAddress.clearColorFilter()
        addressEnabled = true
    }

    /**
     * Starts enabled, then disables when the last stop has no point, there is no usable fix, or
     * the driver is within 150 m of that stop.
     */
    private fun refreshAddressState() {
        setAddressEnabled()
        val order = driverData.lock.findOrderById(orderId)
        if (order == null) {
            RibManager.detachRouter(TaximeterMenuRouter::class.simpleName!!)
            return
        }
        val addressList = order.addressList
        // Takes the last entry, which is the final stop; the list must have at least one entry.
        val place = addressList[addressList.size - 1]
        val point = place.addressPoint
        if (point == null) {
            setAddressDisabled()
            return
        }
        val firstAddressPoint = point.point
        if (firstAddressPoint == null) {
            setAddressDisabled()
            return
        }
        // coordinates are stored as [longitude, latitude]
        val coordinates = firstAddressPoint.coordinates
        val addressLongitude = coordinates[0].toDouble()
        val addressLatitude = coordinates[1].toDouble()
        val location = locationProvider.getRecentLocation()
        if (location == null || location.latitude == 0.0 || location.accuracy >= 100f) {
            // Unlike in onAddPoint, the toast is also shown here, so every refresh without a fix
            // shows it, including refreshes triggered by bus events.
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            setAddressDisabled()
            return
        }

        val result = FloatArray(1)
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(addressLatitude, addressLongitude, location.latitude, location.longitude, result)
        // The distance must be strictly greater than 150 m: at 150.0 m adding is disabled, and at
        // 150.1 m it is enabled.
        if (result[0] > 150f)
            setAddressEnabled()
        else
            setAddressDisabled()
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Drops replies to any request other than the latest one sent from onAddPoint.
        if (findNearestRequestId != event.requestId)
            return

        val location = locationProvider.getRecentLatLng()
        if (location == null) {
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            return
        }
        val addresses = event.result
        // With no candidates, the current position is geocoded and the resolved address is
        // appended. This path skips the requester check below.
        if (addresses == null || addresses.size == 0) {
            val geocoder = AddressGeocoder.create(object : AddressGeocoder.AddressCallback {
                override fun onAddressResolved(wsAddress: WS_Address) {
                    val order = driverData.lock.findOrderById(orderId)
                    if (order != null)
                        addAddressToRoute(order, wsAddress)
                }
            })
            geocoder.resolve(location)
            return
        }
        val address = addresses[0]

        // Only a result requested by this view is appended.
        if (TaximeterMenuView::class.java.name != requesterClassName)
            return

        // The order is looked up again because it may have changed or disappeared while the
        // request was pending.
        val order = driverData.lock.findOrderById(orderId)
        if (order == null)
            return
        addAddressToRoute(order, address)
    }

    private fun addAddressToRoute(order: OrderState, address: WS_Address) {
        // Clears the city and region fields on the passed address object itself before it is sent.
        address.cityName = null
        address.regionShortName = null
        address.regionName = null
        address.cityShortName = null

        // Copies the route so the order's own list stays unchanged; the new stop goes at the end.
        val route = ArrayList(order.route.route)
        route.add(address)
        // The outcome arrives later as a BusOrderEditRoute event.
        WSOrderEditRoute.request(orderId, route)
    }

    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        // A failed edit shows no dialog and triggers no refresh.
        if (event.error != null)
            return

        // The tag prevents a second success dialog from stacking on one that is already attached.
        if (!RibManager.isAttached("DialogChangeAddressSuccess")) {
            val dialogModel = DefaultDialogModel(message = resources.getString(R.string.point_add_route), positiveText = resources.getString(R.string.ok))
            RibManager.attachRouter(DefaultDialogFactory().createRouter(viewModel.component, dialogModel, "DialogChangeAddressSuccess"))
        }
        refreshAddressState()
    }

    @Subscribe
    fun onBusUpdateOrder(event: BusUpdateOrders) {
        // Only updates whose ids include this order trigger a refresh.
        if (event.ids.contains(orderId)) {
            refreshAddressState()
        }
    }

    override fun onDetachedFromWindow() {
        // Pairs with the register call in onAttachedToWindow.
        bus.unregister(this)
        super.onDetachedFromWindow()
    }
}
