/*
 * Actions the bill view forwards to its presenter: submit a payment or leave the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface QiwiBillListener : RibViewModel {
    fun sendPayment(phone: String, sum: String)

    fun navigateBack()
}
