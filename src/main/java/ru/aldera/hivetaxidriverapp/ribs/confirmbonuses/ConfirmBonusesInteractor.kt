/*
 * Serves as the screen's view model by holding the two amounts, and handles user actions. A
 * submitted bonus goes to the order-finish interactor, but only if RibManager can find that
 * router. Dismissal goes through this RIB's own router.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses

import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter

class ConfirmBonusesInteractor(
    override val bonusCost: BigDecimal?,
    override val cashCost: BigDecimal?
) : Interactor(), ConfirmBonusesViewModel {

    private val confirmBonusesRouter: ConfirmBonusesRouter
        get() = getRouter<ConfirmBonusesRouter>()

    override fun submitBonus(newBonus: Float) {
        // The router is looked up by its simple class name; when none is found, the submitted
        // bonus is dropped without any notice.
        val orderFinishRouter = RibManager.findRouter(OrderFinishRouter::class.simpleName!!)
        if (orderFinishRouter != null) {
            (orderFinishRouter.interactor as OrderFinishInteractor).emitProgress(newBonus)
        }
    }

    override fun dismiss() {
        confirmBonusesRouter.onBackPressed()
    }
}
