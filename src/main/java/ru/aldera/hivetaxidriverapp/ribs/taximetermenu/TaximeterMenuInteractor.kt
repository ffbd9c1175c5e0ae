/*
 * Gives the menu view its order id, and serves the component and close requests by delegating to
 * the router it was given. Both therefore need setRouter to have run first;
 * TaximeterMenuBuilder.buildRouter does this.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

public class TaximeterMenuInteractor(override val orderId: Long) : Interactor(), TaximeterMenuInteractorContract {

    private fun taximeterMenuRouter(): TaximeterMenuRouter {
        return getRouter<TaximeterMenuRouter>()
    }

    override val component: TaximeterMenuBuilder.TaximeterMenuComponent
        get() = taximeterMenuRouter().getMenuComponent()

    override fun close() {
        taximeterMenuRouter().onBackPressed()
    }

}
