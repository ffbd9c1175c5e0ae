/*
 * Immutable settings for one dialog, where every field is optional. For example,
 * DefaultDialogModel(message = "m") gives no title and no callbacks, and a dismiss still closes it
 * because cancelable defaults to true.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e

import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor.DismissListener
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor.NegativeAction
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor.PositiveAction

class DefaultDialogModel(
    val title: String? = null,
    val message: String? = null,
    val positiveText: String? = null,
    val negativeText: String? = null,
    val positiveAction: PositiveAction? = null,
    val negativeAction: NegativeAction? = null,
    val dismissListener: DismissListener? = null,
    val cancelable: Boolean = true
)
