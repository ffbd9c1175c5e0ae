/*
 * Opens and closes the screens around the taximeter by building child routers from the shared
 * component and attaching them through RibManager. Dialogs are keyed by string tags, and each
 * dialog method first checks its tag, so a repeated request does not stack a second copy. The view
 * is built with the view model, and back presses are handed to the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.Converters

class TaximeterRouter constructor(component: TaximeterBuilder.TaximeterComponent) :
	ViewRouter<TaximeterView, TaximeterPresenter, TaximeterInteractor, TaximeterBuilder.TaximeterComponent>(component) {

	public override fun createView(parentViewGroup: ViewGroup): TaximeterView {
		return TaximeterView(viewModel, parentViewGroup)
	}

	fun showCalls() {
		RibManager.attachRouter(CallsBuilder().build(component))
	}

	fun showOrderWork(orderId: Long) {
		RibManager.attachRouter(OrderWorkBuilder().createRouter(component, orderId))
	}

	fun showOrdersList(ordersListType: Int) {
		// The home screen is detached by its class simple name before the order list is attached.
		RibManager.detachRouter(HomeRouter::class.simpleName!!)
		RibManager.attachRouter(OrdersBuilder().createRouter(component, ordersListType))
	}

	fun showOrderFinish(orderId: Long, theRide: CalcResult, estimate: CalcResult?) {
		RibManager.attachRouter(OrderFinishBuilder().buildRouter(component, orderId, theRide, estimate))
	}

	fun showTaximeterMenu(orderId: Long) {
		RibManager.attachRouter(TaximeterMenuBuilder().buildRouter(component, orderId))
	}

	fun showIdleDialog(freeTime: Long) {
		// The tag both blocks a duplicate idle dialog and lets dismissIdleNotAvailable remove this
		// dialog later.
		val tag = "TAG_DIALOG_IDLE_NOT_AVAILABLE"
		if (!RibManager.isAttached(tag)) {
			val title =  RibManager.getContext().getString(R.string.unavailable)
			// The message is the idle error text, a space, then freeTime as formatted by
			// Converters.formatDuration.
			val message = String.format("%s %s",
				RibManager.getContext().getString(R.string.tt_info_error_idle),
				Converters.formatDuration(freeTime))
			val dialogModel = DefaultDialogModel(title, message, RibManager.getContext().getString(R.string.ok))

			RibManager.attachRouter(DefaultDialogFactory()
				.createRouter(component, dialogModel, tag))
		}
	}

	fun showFinishOrderError(validateRadius: Int) {
		if (!RibManager.isAttached("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")) {
			// The radius is put into the localized format string; the tag passed below has to
			// match the isAttached check above.
			val message = String.format(RibManager.getContext().getString(R.string.error_error_validate_finish_order), validateRadius)
			RibManager.attachRouter(DefaultDialogFactory().
			createRouter(component, DefaultDialogModel(message = message,
				positiveText = RibManager.getContext().getString(R.string.ok)),"TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER"))
		}
	}

	fun dismissIdleNotAvailable() {
		RibManager.detachRouter("TAG_DIALOG_IDLE_NOT_AVAILABLE")
	}

	public override fun onBackPressed(): Boolean {
		// Back does not detach this router here; the interactor opens an order list, and true
		// marks the press as handled.
		interactor.routeToOrderState()
		return true
	}

	fun detachRouter() {
		RibManager.detachRouter(TaximeterRouter::class.simpleName!!)
		RibManager.detachRouter(this)
	}

	fun showValidateAddress(orderId: Long, replaceBlocks: Boolean) {
		// The interactor is passed along and is the address-validation success listener, whose
		// onSuccess emits on stateFlow.
		RibManager.attachRouter(ValidateAddressBuilder().build(component, orderId, replaceBlocks, interactor))
	}
}
