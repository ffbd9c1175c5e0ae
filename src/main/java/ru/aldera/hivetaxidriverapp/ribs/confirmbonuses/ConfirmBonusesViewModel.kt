/*
 * Contract between the bonus screen and its interactor: the two amounts, dismissal and bonus
 * submission.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses

import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface ConfirmBonusesViewModel : RibViewModel {
    val bonusCost: BigDecimal?
    val cashCost: BigDecimal?
    fun dismiss()
    fun submitBonus(bonus: Float)
}
