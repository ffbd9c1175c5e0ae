/*
 * Lists what the menu view may ask of its interactor: the order id, closing, and the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

public interface TaximeterMenuInteractorContract : RibViewModel {

    val orderId: Long

    fun close()

    val component: TaximeterMenuBuilder.TaximeterMenuComponent
}
