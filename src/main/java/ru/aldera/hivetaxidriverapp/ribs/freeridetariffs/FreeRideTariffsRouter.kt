/*
 * Routes the tariffs screen: createView passes the interactor itself to the view as its presenter,
 * so the view reads and writes selectedIndex directly on it. Both the system back press and the
 * toolbar back action end in dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsBuilder.FreeRideTariffsComponent

class FreeRideTariffsRouter(component: FreeRideTariffsComponent) : ViewRouter<FreeRideTariffsView, FreeRideTariffsPresenter, FreeRideTariffsInteractor, FreeRideTariffsComponent>(component) {

    /**
     * Consumes the back press and closes the screen only through the listener's onTariffsDismiss.
     */
    override fun onBackPressed(): Boolean {
        interactor.dismiss()
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): FreeRideTariffsView = FreeRideTariffsView(interactor, parentViewGroup)
}
