/*
 * Serves a DefaultDialogModel to the view as a presenter. The four texts are copied from the model
 * when the object is built. Each user event runs its optional callback from the model and then
 * asks the router to detach the dialog.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel

class DefaultDialogInteractor(private val model: DefaultDialogModel) :
    Interactor(),
    DefaultDialogPresenter {

    /**
     * The lookup is deferred until the first click or dismiss and then cached, so it needs
     * setRouter to have run by then.
     */
    private val _router: Lazy<DefaultDialogRouter> = lazy { getRouter<DefaultDialogRouter>() }

    private fun getDialogRouter(): DefaultDialogRouter {
        return _router.value
    }

    override val title: String? = model.title
    override val message: String? = model.message
    override val positiveText: String? = model.positiveText
    override val negativeText: String? = model.negativeText

    override fun onPositive() {
        // A null action still closes the dialog; only the callback is skipped.
        model.positiveAction?.execute()

        getDialogRouter().detachDialog()
    }

    override fun onNegative() {
        model.negativeAction?.execute()

        getDialogRouter().detachDialog()
    }

    override fun onDismiss() {
        // With cancelable false, this does nothing: no listener call and no detach. A back press
        // or a tap outside then leaves the dialog open.
        if (model.cancelable) {
            model.dismissListener?.onDismiss()

            getDialogRouter().detachDialog()
        }
    }

    interface PositiveAction {
        fun execute()
    }

    interface NegativeAction {
        fun execute()
    }

    interface DismissListener {
        fun onDismiss()
    }
}
