/*
 * Callbacks the payments view raises: open card payment, go back, or pay by QIWI.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface PaymentsListener : RibViewModel {
    fun onOpenTinkoff()

    fun onBack()

    fun onPayWithQiwi(values: ArrayList<String>, orgId: Long)

}
