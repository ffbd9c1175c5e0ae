/*
 * Gives the validation view its order id, replace flag, a close action and the component for child
 * screens.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface ValidateAddressInteractor : RibViewModel {

    val isReplace: Boolean
    val orderId: Long
    fun closeRouter()

    fun getComponent(): ValidateAddressBuilder.ValidateAddressComponent
}
