/*
 * Shows the address-validation screen for one order. When attached, it needs a recent location:
 * without one it shows a toast and closes. With one, it registers on the bus once and asks the
 * server for the nearest address, falling back to a geocoder when the answer is empty. The chosen
 * address then drives bindOrderState, which picks one of three layouts from the order's state and
 * the replace flag. The add and replace buttons send an edited copy of the route to the server,
 * and the edit button opens the edit-address-list screen as a child.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class ValidateAddressView(viewModel: ValidateAddressInteractor, parentViewGroup: ViewGroup) : BaseFrameLayout<ValidateAddressInteractor>(viewModel, parentViewGroup.context) {
    @BindView(R.id.validate_order_info)
    lateinit var validateOrderInfo: TextView

    @BindView(R.id.button_validate_order0)
    lateinit var buttonValidateOrder0: TextView

    @BindView(R.id.button_validate_order1)
    lateinit var buttonValidateOrder1: TextView

    @BindView(R.id.button_validate_order_prev0)
    lateinit var buttonValidateOrderPrev0: TextView

    @BindView(R.id.edit_adress_order)
    lateinit var editAdressOrder: TextView

    @BindView(R.id.button_add_address)
    lateinit var buttonAddAddress: LinearLayout

    @BindView(R.id.ic_button_add_address)
    lateinit var icAddAddress: ImageView

    @BindView(R.id.cont_case2_order1)
    lateinit var buttonCase2AddresscontOrder1: LinearLayout

    @BindView(R.id.order_work_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.private_progress)
    lateinit var privateProgress: FrameLayout

    @BindView(R.id.cont_button_one)
    lateinit var contButtonOne: LinearLayout

    /**
     * Guards against registering on the bus and requesting twice while the view stays attached; it
     * is reset on detach.
     */
    private var attached = false
    /**
     * Id of the pending nearest-address request; responses carrying any other id are ignored.
     */
    private var requestId: Int? = null
    /**
     * Address found for the current location; it stays null until a lookup finishes, and
     * updateRoute does nothing while it is null.
     */
    private var address: WS_Address? = null
    /**
     * Set to this class's name when the view registers; onBusAddressFindNearest compares against
     * it before using a server result.
     */
    private var registeredClassName: String? = null
    private val locationService = App.instance.getAppComponent().locationMonitor
    private val driverData = App.instance.getAppComponent().driverData
    private val bus = App.instance.getAppComponent().hiveBus


    private val isReplaceMode: Boolean
        get() = viewModel.isReplace

    private val orderId: Long
        get() = viewModel.orderId

    override fun getLayoutId(): Int = R.layout.f_validate_order_complect

    /**
     * Does nothing when the order is not found in driverData. There are three layouts: the last
     * address has no coordinates (case2 text, add button hidden), replace mode (case1 text, second
     * choice and icon hidden), or otherwise add mode (case2 text, add-route label). In each case
     * both address buttons show the same resolved address.
     */
    private fun bindOrderState() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            if (isLastAddressEmpty(orderState)) {
                contButtonOne.setPadding(0, 0, 0, 0)
                validateOrderInfo.setText(R.string.validate_order_info_case2)
                buttonAddAddress.visibility = View.GONE
                buttonCase2AddresscontOrder1.visibility = View.VISIBLE
                icAddAddress.visibility = View.VISIBLE
            } else {
                if (isReplaceMode) {
                    buttonCase2AddresscontOrder1.visibility = View.GONE
                    icAddAddress.visibility = View.GONE
                    validateOrderInfo.setText(R.string.validate_order_info_case1)
                    buttonValidateOrderPrev0.setText(R.string.b_v_order_pr0)
                } else {
                    contButtonOne.setPadding(0, 0, 0, 0)
                    buttonCase2AddresscontOrder1.visibility = View.VISIBLE
                    icAddAddress.visibility = View.VISIBLE
                    validateOrderInfo.setText(R.string.validate_order_info_case2)
                    buttonValidateOrderPrev0.setText(R.string.aa_add_adress_route)
                }
            }
            buttonValidateOrder0.text = address?.getStringAddressSearch()
            buttonValidateOrder1.text = address?.getStringAddressSearch()
            toolbar.setTitle(resources.getString(R.string.owf_header))
            toolbar.setListener(object : Toolbar.ToolbarListener {
                override fun onBack() {
                   viewModel.closeRouter()
                }
            })
        }
    }

    /**
     * True only when the order has at least two addresses and the last has no coordinates. For
     * example, three addresses with a null latLng on the third gives true, while a single address
     * always gives false.
     */
    private fun isLastAddressEmpty(orderState: OrderState): Boolean {
        val list = orderState.getAddressList()
        val size = list.size
        return if (size < 2) {
            false
        } else list[size - 1]?.getLatLng() == null
    }

    /**
     * Works on a copy of the order's route, so the local list is not changed in place, and sends
     * the new list to the server. With route [A, B] and address X, append gives [A, B, X] and
     * replace gives [A, X]. Returns without a request when the order or the address is missing.
     */
    private fun updateRoute(address: WS_Address?, orderId: Long, append: Boolean) {
        val orderState = driverData.lock.findOrderById(orderId)
        orderState?.let {
            address ?: return@let
            val route = ArrayList(it.route.route)
            if (append) {
                route.add(address)
            } else {
                val addressIdex = route.size - 1
                route[addressIdex] = address
            }
            WSOrderEditRoute.request(orderId, route)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // check whether locationService have recent location
        val location = locationService.getRecentLatLng()
        // Without a location there is nothing to look up, so the screen closes at once and never
        // registers on the bus.
        if (location == null) {
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            viewModel.closeRouter()
        } else {
            // A repeated attach while still marked attached skips a second registration and
            // request.
            if (attached) return
            attached = true
            registeredClassName = ValidateAddressView::class.java.name
            bus.register(this)

            requestId = WSAddressFindNearest.request(location.latitude, location.longitude)
        }
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Drops answers whose id differs from the request this view sent.
        if (requestId != event.requestId) return

        // The location is read again because the geocoder fallback needs the current position.
        val location = locationService.getRecentLatLng()
        if (location == null) {
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            return
        }

        @Suppress("NAME_SHADOWING") val result = event.result
        // A missing or empty server result falls back to resolving the location with
        // AddressGeocoder; its callback stores the address and rebinds the layout.
        if (result == null || result.isEmpty()) {
            AddressGeocoder.create(object : AddressGeocoder.AddressCallback {
                override fun onAddressResolved(address: WS_Address?) {
                    this@ValidateAddressView.address = address
                    bindOrderState()
                }
            }).resolve(location)
        } else {
            // Only the first server result is used, and only while the view is still attached.
            val address = result[0]
            if (!attached) return
            if (ValidateAddressView::class.java.name != registeredClassName) return
            this@ValidateAddressView.address = address
            bindOrderState()
        }
    }

    /**
     * Unregistering and clearing attached lets the next attach register again and send a fresh
     * request.
     */
    override fun onDetachedFromWindow() {
        bus.unregister(this)
        attached = false
        super.onDetachedFromWindow()
    }

    /**
     * Appends the resolved address as a new last stop.
     */
    @OnClick(R.id.button_add_address)
    fun onAdd() {
        updateRoute(address, orderId, true)
    }

    /**
     * Overwrites the route's last stop with the resolved address.
     */
    @OnClick(R.id.button_validate_order1)
    fun onRepl() {
        updateRoute(address, orderId, false)
    }

    /**
     * Opens the edit-address-list screen with this screen's component as its parent, a copy of the
     * route, the tariff id and the remote-config flag for editing the pickup. Saving sends the
     * edited list to the server and detaches the editor by its class simple name; cancelling only
     * detaches it.
     */
    @OnClick(R.id.edit_adress_order)
    fun onEditAddressOrder() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            RibManager.attachRouter(EditAddressListBuilder().buildRouter(
                viewModel.getComponent(),
                driverData.remoteConfig.isDriverAllowModifyPickup(),
                orderState.tariff.id,
                ArrayList(orderState.route.route),
                object : EditAddressListInteractor.EditAddressCallback {
                    override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                        WSOrderEditRoute.request(orderId, editedAddressesList)
                        RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                    }

                    override fun onCancel() {
                        RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                    }
                }
            ))
        }
    }
}
