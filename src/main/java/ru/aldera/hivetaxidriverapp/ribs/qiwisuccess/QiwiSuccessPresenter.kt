/*
 * Lets the success view ask its interactor to close the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface QiwiSuccessPresenter : RibViewModel {
    fun finish()
}
