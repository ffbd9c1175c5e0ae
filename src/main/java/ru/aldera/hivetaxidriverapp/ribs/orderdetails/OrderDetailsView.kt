/*
 * Displays one order's addresses as a stack of rows. On attach it titles the toolbar, wires back
 * to the presenter and rebuilds the list from the order it finds by id in the driver data. The
 * comment section and its divider are always hidden; an order comment, if present, appears as the
 * first address's label instead.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.AddressInfo
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class OrderDetailsView(viewModel: OrderDetailsPresenter, parentViewGroup: ViewGroup) :
    BaseFrameLayout<OrderDetailsPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.order_layout_info_comment_divider)
    lateinit var divider: View

    @BindView(R.id.order_info_address_list)
    lateinit var orderInfoAddressList: LinearLayout

    @BindView(R.id.order_layout_info_comment)
    lateinit var orderLayoutInfoComment: LinearLayout

    @BindView(R.id.fragment_order_details_toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Read from the app component when the view is constructed, so App.instance must already be
     * set by then.
     */
    private val driverData = App.instance.getAppComponent().driverData

    private fun loadOrderDetails() {
        // If the id is not found, the list keeps whatever rows it already had.
        val order = driverData.lock.findOrderById(getOrderId()) ?: return
        val addressList: List<AddressInfo> = order.addressList

        // Cleared first so that repeated attaches do not duplicate rows.
        orderInfoAddressList.removeAllViews()

        for (i in addressList.indices) {
            val addressInfo = addressList[i]
            if (i == 0) {
                if (!order.comment.isNullOrEmpty()) {
                    addressInfo.label = order.comment
                }
            }
            var isEnd = false
            // The last row counts as the end only if it is not also the first. With three
            // addresses, index 2 is the end and index 0 the start; with one address, index 0 is
            // only the start.
            if (i != 0 && i == addressList.size - 1) {
                isEnd = true
            }
            val v = HOrderInfoAddress2(
                orderInfoAddressList,
                addressInfo,
                order.carOptions,
                isEnd,
                i == 0
            )
            orderInfoAddressList.addView(v.view)
        }

        // A lone address is followed by a row built with a null address and marked as the end,
        // which fills the end slot that index 0 never takes.
        if (addressList.size == 1) {
            orderInfoAddressList.addView(
                HOrderInfoAddress2(
                    orderInfoAddressList,
                    null,
                    order.carOptions,
                    true,
                    false
                ).view
            )
        }

        orderLayoutInfoComment.visibility = GONE
        divider.visibility = GONE
    }

    private fun getOrderId(): Long {
        return viewModel.getOrderId()
    }

    override fun getLayoutId(): Int {
        return R.layout.f_t_o_detalies
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(resources.getString(R.string.t_o_order_info_value))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.onBack()
            }
        })

        loadOrderDetails()
    }
}
