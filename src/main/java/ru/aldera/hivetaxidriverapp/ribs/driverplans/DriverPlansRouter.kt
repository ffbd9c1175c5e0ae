/*
 * Routes the driver-plans screen. It creates the view over the interactor's view model and
 * detaches itself when back is pressed. It also shows a yes/no dialog, and the dialog's positive
 * action calls interactor.togglePlan with the plan to switch to, or with null to close the current
 * one.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.RibManager
class DriverPlansRouter(component: DriverPlansModule.DriverPlansComponent) :
    ViewRouter<DriverPlansView,
            DriverPlansInteractorContract,
            DriverPlansInteractor,
            DriverPlansModule.DriverPlansComponent>(component) {

    /**
     * Back is always reported as handled here, and RibManager.detachRouter does the actual
     * navigation.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup) = DriverPlansView(viewModel, parentViewGroup)

    /**
     * Chooses both the message and the positive action from dialogType. CHOOSE_OTHER names the
     * current and chosen tariffs and switches to chosenTariffId. CLOSE shows the
     * close-tariff-and-shift text and passes null. Any other PlanAction asks to confirm
     * chosenTariffName and switches to chosenTariffId.
     */
    fun showConfirmationDialog(
        dialogType: DriverPlansInteractor.PlanAction,
        currentTariffName: String?,
        chosenTariffName: String?,
        chosenTariffId: String?
    ) {
        var msg = ""
        val positiveAction = when (dialogType) {
            DriverPlansInteractor.PlanAction.CHOOSE_OTHER -> {
                msg = RibManager.getContext().getString(
                    R.string.fragment_tariffs_close_current_tariff,
                    currentTariffName,
                    chosenTariffName
                )
                object : DefaultDialogInteractor.PositiveAction {
                    override fun execute() {
                        interactor.togglePlan(chosenTariffId)
                    }
                }
            }

            DriverPlansInteractor.PlanAction.CLOSE -> {
                msg =
                    RibManager.getContext().getString(R.string.fragment_tariffs_close_tariff_and_shift)
                object : DefaultDialogInteractor.PositiveAction {
                    override fun execute() {
                        // Null is the id that togglePlan receives when the plan is closed rather
                        // than replaced.
                        interactor.togglePlan(null)
                    }
                }
            }

            else -> {
                // Any PlanAction other than CHOOSE_OTHER and CLOSE lands here.
                msg =
                    RibManager.getContext().getString(R.string.fragment_tariffs_choose_tariff, chosenTariffName)
                object : DefaultDialogInteractor.PositiveAction {
                    override fun execute() {
                        interactor.togglePlan(chosenTariffId)
                    }
                }
            }
        }
        // Title and the trailing options keep their default values
        val model = DefaultDialogModel(
            message = msg,
            positiveText = RibManager.getContext().getString(R.string.yes),
            negativeText = RibManager.getContext().getString(R.string.no),
            positiveAction = positiveAction
        )
        // The same tag is used to detach and to attach, so a dialog left from an earlier call with
        // this tag is removed before the new one is attached.
        val tag = "tag_dialog_driver_plan"
        RibManager.detachRouter(tag)
        // The dialog router is built from this screen's component, which implements
        // DefaultDialogFactory.ComponentBuilderProvider.
        RibManager.attachRouter(
            DefaultDialogFactory()
                .createRouter(component, model, tag)
        )
    }
}
