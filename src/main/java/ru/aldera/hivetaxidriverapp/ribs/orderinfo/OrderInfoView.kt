/*
 * Shows an order from fragment_order_info and sends the driver's taps to the OrderInfoInteractor.
 * Every view field starts null and is used through safe calls, so a field left null is skipped. On
 * attach the toolbar listener is set, and either the buy row or the accepted mark is shown,
 * depending on the order's state. Taps on the address list, the buy row and the cancel button call
 * showRoute, acceptOrder and hideOrderInfo.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * An order before it is taken: the buy button (take the order) and the way back.
 * The fields are set by OrderInfoView_ViewBinding.
 */
@SuppressLint("ViewConstructor")
class OrderInfoView(viewModel: OrderInfoInteractor, parentViewGroup: ViewGroup) :
    BaseFrameLayout<OrderInfoInteractor>(viewModel, parentViewGroup.context) {

    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var ioAddressList: LinearLayout? = null

    @JvmField
    var IOBeznal: LinearLayout? = null

    @JvmField
    var ioFareShortName: TextView? = null

    @JvmField
    var bonusContainer: LinearLayout? = null

    @JvmField
    var ioContButtonBuy: LinearLayout? = null

    @JvmField
    var bonusValue: TextView? = null

    @JvmField
    var totalValue: TextView? = null

    @JvmField
    var orderInfoCost: LinearLayout? = null

    @JvmField
    var contHasPreorderTime: LinearLayout? = null

    @JvmField
    var ioPreTime: TextView? = null

    @JvmField
    var ioDistanceToStart: TextView? = null

    @JvmField
    var ioContDistanceToStart: LinearLayout? = null

    @JvmField
    var contDistRoute: LinearLayout? = null

    @JvmField
    var trackDistance: TextView? = null

    @JvmField
    var ioButtonBuy: TextView? = null

    @JvmField
    var ioButtonCancel: ImageView? = null

    @JvmField
    var ioConfirmProgressbar: ProgressBar? = null

    @JvmField
    var imageOk: ImageView? = null

    @JvmField
    var costDefault: TextView? = null

    @JvmField
    var costTaximetr: LinearLayout? = null

    @JvmField
    var ioOrderCostModifier: LinearLayout? = null

    @JvmField
    var ioDistanceToStartIcon: ImageView? = null

    @JvmField
    var valyeAdd: TextView? = null

    @JvmField
    var valyeCurrencyShort: TextView? = null

    @JvmField
    var icAddCost: ImageView? = null

    @JvmField
    var foipBody: View? = null

    @JvmField
    var loyaltyContainer: View? = null

    @JvmField
    var loyaltyValue: TextView? = null

    @JvmField
    var cashLessOrderInfoText: TextView? = null

    @JvmField
    var icCashLessOrderInfo: ImageView? = null

    @JvmField
    var kmStart: TextView? = null

    @JvmField
    var timeStart: TextView? = null

    @JvmField
    var kmRoute: TextView? = null

    @JvmField
    var timeRoute: TextView? = null

    @JvmField
    var mGpsLostImageView: AnimatedGpsImage? = null

    override fun getLayoutId(): Int = R.layout.fragment_order_info

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The toolbar's listener, like the cancel button, only hides the order info.
        toolbar?.setListener { viewModel.hideOrderInfo() }
        // The accepted flag shows exactly one of the two views. True hides the buy row (GONE, so
        // it takes no space) and shows imageOk; false does the reverse.
        val accepted = viewModel.isOrderAccepted()
        ioContButtonBuy?.visibility = if (accepted) View.GONE else View.VISIBLE
        imageOk?.visibility = if (accepted) View.VISIBLE else View.GONE
    }

    @OnClick(R.id.io_address_list)
    fun showNavigator() {
        viewModel.showRoute()
    }

    /**
     * The loading flag and the progress bar are set before acceptOrder is called. Nothing in this
     * view hides the progress bar again.
     */
    @OnClick(R.id.io_cont_button_buy)
    fun onBuyClick() {
        viewModel.setLoading(true)
        ioConfirmProgressbar?.visibility = View.VISIBLE
        viewModel.acceptOrder()
    }

    @OnClick(R.id.io_button_cancel)
    fun onCancelClicked() {
        viewModel.hideOrderInfo()
    }
}
