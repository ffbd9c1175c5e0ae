/*
 * Actions the phone-selection view forwards: choose a phone, go back, or open the tutorial video.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface QiwiPhoneListener : RibViewModel {
    fun selectPhone(phone: String, sourceId: Long, values: List<String>)

    fun navigateBack()

    fun openTutorial(uriPart: String)
}
