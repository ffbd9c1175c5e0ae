/*
 * Read-only texts for the view, each possibly null, plus the three user events the view reports.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface DefaultDialogPresenter : RibViewModel {
    val title: String?
    val message: String?
    val positiveText: String?
    val negativeText: String?

    fun onPositive()
    fun onNegative()
    fun onDismiss()
}
