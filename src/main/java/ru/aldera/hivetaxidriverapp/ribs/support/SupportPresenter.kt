/*
 * Declares the single callback the support view sends to its interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface SupportPresenter : RibViewModel {
	fun onBackClicked()
}
