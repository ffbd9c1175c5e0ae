/*
 * Mutable settings holder for a DefaultDialog, kept in a ViewModel. Its callback references are
 * dropped when the ViewModel is cleared.
 */
package ru.aldera.hivetaxidriverapp.ribs.dialogs.defolt

import androidx.lifecycle.ViewModel

class DefaultDialogViewModel : ViewModel() {

    var title: String? = null
    var message: String? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var positiveAction: DefaultDialog.PositiveClickListener? = null
    var negativeAction: DefaultDialog.NegativeClickListener? = null
    var dismissListener: DefaultDialog.DismissListener? = null
    var cancelable: Boolean = true

    /**
     * The three listeners are set to null so the cleared ViewModel no longer holds them; the texts
     * and cancelable are left as they are.
     */
    override fun onCleared() {
        super.onCleared()
        this.positiveAction = null
        this.negativeAction = null
        this.dismissListener = null
    }

}
