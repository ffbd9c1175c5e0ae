package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib

import android.annotation.SuppressLint
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.orderslist.FragmentOrdersTabs

@SuppressLint("ViewConstructor")
class OrdersView(
    viewModel: OrdersPresenter,
    parent: ViewGroup
) : BaseFrameLayout<OrdersPresenter>(
    viewModel, parent.context
) {

    override fun getLayoutId(): Int = R.layout.view_orders

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RibManager.getActivity()?.supportFragmentManager
        RibManager.getActivity()?.supportFragmentManager?.beginTransaction()?.add(
            R.id.fl_orders_container, FragmentOrdersTabs.newInstance(
                viewModel.tabIndex
            ), "OrdersFragment"
        )
            ?.commitAllowingStateLoss()
        // every non-null emission asks the tabs fragment to refresh its radar
        observe(viewModel.ordersFlow) {
            if (it != null) {
                (RibManager.getActivity()?.supportFragmentManager?.findFragmentByTag("OrdersFragment") as? FragmentOrdersTabs)?.refreshRadar()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        RibManager.getActivity()?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.findFragmentByTag("OrdersFragment")?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }
}
