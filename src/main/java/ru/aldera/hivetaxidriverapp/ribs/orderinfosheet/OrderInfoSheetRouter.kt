/*
 * Routes the order info bottom sheet. It creates the sheet's view and keeps it, so back presses
 * can hide the sheet. It also attaches the map sheet or the cars sheet, each built from this
 * router's component, through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory

class OrderInfoSheetRouter(component: OrderInfoSheetBuilder.OrderInfoSheetComponent) :
    ViewRouter<OrderInfoSheetView, OrderInfoSheetViewModel, OrderInfoSheetInteractor,
            OrderInfoSheetBuilder.OrderInfoSheetComponent>(component) {

    /**
     * If no view has been created, the elvis falls through and the router detaches at once; either
     * way the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        view?.hideSheet() ?: detachFromParent()
        return true
    }

    fun detachFromParent() {
        RibManager.detachRouter(this)
    }

    public override fun createView(parentViewGroup: ViewGroup): OrderInfoSheetView {
        return OrderInfoSheetView(parentViewGroup, interactor).also { view = it }
    }

    fun showMapSheet(id: Long) {
        RibManager.attachRouter(
            MapSheetRouterFactory().create(id, component)
        )
    }

    fun showCarsSheet(hasCars: Boolean) {
        // Without cars no sheet is attached, and a long toast tells the driver instead.
        if (hasCars)
            RibManager.attachRouter(CarsBuilder().build(component))
        else
            Toast.makeText(RibManager.getContext(), R.string.home_no_cars, Toast.LENGTH_LONG).show()
    }

}
