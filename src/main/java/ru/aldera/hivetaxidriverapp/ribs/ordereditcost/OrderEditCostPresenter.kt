/*
 * Lists what the view reads (the cost strings and read-only flag) and what it calls (dismiss and
 * submitCost).
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost

import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface OrderEditCostPresenter : RibViewModel {
    fun dismiss()
    fun submitCost(correctedCost: BigDecimal)

    val currentCost: String
    val startCost: String
    val isReadOnly: Boolean
}
