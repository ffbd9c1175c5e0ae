/*
 * Shows the late arrival screen: a toolbar whose back button dismisses through the view model, and
 * delay buttons that each send a late arrival request for the order. Each button's tag holds its
 * minute count, which is read on click. The view stays registered on the bus while it is attached
 * to the window.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderLateArrival
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class OrderLateArrivalView(viewModel: OrderLateArrivalPresenter, parentViewGroup: ViewGroup) :
    BaseFrameLayout<OrderLateArrivalPresenter>(
        viewModel,
        parentViewGroup.context
    ) {

    private val layoutId = R.layout.f_order_late_arrival

    @BindView(R.id.toolbar_fragment_order_late)
    lateinit var toolbar: Toolbar

    override fun getLayoutId() = this.layoutId

    /**
     * The bus is taken from the app component; it is registered in onAttachedToWindow and
     * unregistered in onDetachedFromWindow.
     */
    private val hiveBus = App.instance.appComponent.hiveBus

    private val orderId
        get() = viewModel.orderId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(R.string.title_late_arrival)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.dismiss()
            }
        })

        hiveBus.register(this)
    }

    @OnClick(
        R.id.late_arrival_5,
        R.id.late_arrival_15,
        R.id.late_arrival_25,
        R.id.late_arrival_10,
        R.id.late_arrival_30,
        R.id.late_arrival_60
    )
    fun onClickButton(v: View) {
        // The tag must be a numeric string: for example, "15" gives 15, while a missing or
        // non-numeric tag throws.
        val minutes = (v.tag as String).toInt()
        WSOrderLateArrival.request(orderId, minutes.toLong())
    }

    override fun onDetachedFromWindow() {
        hiveBus.unregister(this)
        super.onDetachedFromWindow()
    }
}
