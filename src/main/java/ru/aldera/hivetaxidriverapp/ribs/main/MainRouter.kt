/*
 * Routes the main screen's UI actions: it swaps child routers through RibManager, shows toasts,
 * and builds modal dialogs by filling a DefaultDialogModel and attaching a router made by
 * DefaultDialogFactory under a string name. Most dialog methods first ask RibManager whether a
 * router with that name is attached and skip the call if so, so the name checked and the name
 * passed to createRouter must be the same string. Button behaviour comes from small PositiveAction
 * or NegativeAction classes nested here, and three of them stop the App and finish the activity.
 * Methods that need the activity do nothing when RibManager returns none.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.FragmentBlockObjectInfo
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Router
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor.NegativeAction
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor.PositiveAction
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.push.FragmentModelObjPushNews
import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification
import ru.aldera.hivetaxidriverapp.ribs.window.FragmentUpdAppDialog
import ru.aldera.hivetaxidriverapp.services.DriverService

class MainRouter(
  component: MainBuilder.MainComponent
) : Router<MainInteractor, MainBuilder.MainComponent>(component) {

  fun getComponent2(): MainBuilder.MainComponent {
    return component
  }

  // Closes the orders list if it is open, otherwise replaces home with the orders list
  fun openOrdersList(tabIndex: Int) {
    // The router's simple class name is its key in RibManager; the detach branch leaves home
    // detached, since only the attach branch touches HomeRouter.
    if(RibManager.isAttached(OrdersRouter::class.simpleName!!)){
      RibManager.detachRouter(OrdersRouter::class.simpleName!!)
    }else{
      // Home is detached before the orders list is attached, so the two are never attached
      // together; tabIndex goes to the new router.
      RibManager.detachRouter(HomeRouter::class.simpleName!!)
      RibManager.attachRouter(OrdersBuilder().createRouter(component, tabIndex))
    }
  }

  fun showClientConnectionSent() {
    Toast.makeText(RibManager.getContext(),
        R.string.client_connection_request_sent, Toast.LENGTH_LONG).show()
  }

  fun showDispConnectionSent() {
    Toast.makeText(RibManager.getContext(),
        R.string.disp_connection_request_sent, Toast.LENGTH_LONG).show()
  }

  fun showFakeGpsDialog() {
    RibManager.getActivity()?.let {
      // Sends DriverService a start intent carrying these two extras before the dialog is built.
      with(Intent(it, DriverService::class.java)) {
        putExtra("enabledWindowTaximetr", false)
        putExtra("appIdParent", "home")
        it.startService(this)
      }

      // The positive button runs DevSettingsCallback, which opens developer settings and then ends
      // the app.
      val dialogModel = DefaultDialogModel(RibManager.getContext().getString(R.string.title_value_error),
          RibManager.getContext().getString(R.string.error_fake_gps),
          RibManager.getContext().getString(R.string.ffg_go_menu_develop),
          positiveAction = DevSettingsCallback(it))

      // There is no isAttached check here, so each call attaches another "DialogFakeGps" router.
      RibManager.attachRouter(DefaultDialogFactory().createRouter(component, dialogModel, "DialogFakeGps"))
    }
  }

  /**
   * Keeps the activity so the button can launch the system developer settings and then shut the
   * app down.
   */
  class DevSettingsCallback(private val activity: AppCompatActivity): PositiveAction {
    override fun execute() {
      // startActivity throws when no activity handles the intent; the exception is only printed
      // and shutdown still follows.
      try {
        val i = Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
        activity.startActivity(i)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      (activity.application as App).stop()
      activity.finish()
    }
  }

  fun showGpsErrorDialog() {
    // Skipped while a router named "DialogGpsError" is attached, so repeated GPS errors produce
    // one dialog.
    if (!RibManager.isAttached("DialogGpsError")) {
      val dialogModel = DefaultDialogModel(RibManager.getContext().getString(R.string.es_title_err_gps),
          RibManager.getContext().getString(R.string.es_message_error_gps),
          RibManager.getContext().getString(R.string.ok),
          cancelable = false)

      RibManager.attachRouter(DefaultDialogFactory().createRouter(component, dialogModel, "DialogGpsError"))
    }
  }

  fun showSessionErrorDialog() {
    RibManager.getActivity()?.let {
      // Same DriverService start intent as the fake-GPS path, sent before the session dialog
      // appears.
      with(Intent(it, DriverService::class.java)) {
        putExtra("enabledWindowTaximetr", false)
        putExtra("appIdParent", "home")
        it.startService(this)
      }

      // OK runs ExitAppCallback, so confirming this dialog ends the app.
      val dialogModel = DefaultDialogModel(RibManager.getContext().getString(R.string.error_stop),
          RibManager.getContext().getString(R.string.error_stop_message),
          RibManager.getContext().getString(R.string.ok),
          positiveAction = ExitAppCallback(it),
          cancelable = false)

      RibManager.attachRouter(DefaultDialogFactory().createRouter(component, dialogModel, "DialogSessionError"))
    }
  }

  class ExitAppCallback(private val activity: AppCompatActivity): PositiveAction {
    override fun execute() {
      (activity.application as App).stop()
      activity.finish()
    }
  }

  // Called from the interactor's coroutine (a background thread): the dialog is attached on the UI thread
  fun showNewVersionDialog(force: Boolean, version: String) {
    // If RibManager has no activity, the request is dropped and no dialog appears.
    RibManager.getActivity()?.runOnUiThread { showNewVersionDialogNow(force, version) }
  }

  private fun showNewVersionDialogNow(force: Boolean, version: String) {
    RibManager.getActivity()?.let {
      // With force false and version "2.1" the message is the new-version text followed by " 2.1";
      // with force true the version is left out and the negative button uses the exit text.
      val message = if (force) it.getString(R.string.alarm_force_update) else it.getString(R.string.new_version_availabe)+" "+version
      val negativeText = if (force) it.getString(R.string.dialog_new_version_exit) else it.getString(R.string.new_version_later)

      // One callback serves both cases; with force false pressing the negative button runs nothing
      // here.
      val negativeCallback = ForceUpdateCallback(it, this, force, version)

      val dialogModel = DefaultDialogModel(message = message,
          positiveText = RibManager.getContext().getString(R.string.new_version_renew),
          negativeText = negativeText,
          positiveAction = UpdateAppCallback(),
          negativeAction = negativeCallback,
          cancelable = false)

      // No isAttached check, so each call attaches a new "DialogNewVersionAvailable" router.
      RibManager.attachRouter(DefaultDialogFactory().createRouter(component, dialogModel, "DialogNewVersionAvailable"))
    }
  }

  /**
   * Positive action for the update dialog; it opens the update screen as a fragment rather than a
   * router.
   */
  class UpdateAppCallback: PositiveAction {
    override fun execute() {
      RibManager.attachFragment(FragmentUpdAppDialog.newInstance())
    }
  }

  // On a forced update the negative button exits the app
  class ForceUpdateCallback(
      private val activity: AppCompatActivity,
      interactor: MainRouter,
      private val force: Boolean,
      version: String): NegativeAction {
    override fun execute() {
      if (force) {
        (activity.application as App).stop()
        activity.finish()
      }
    }
  }

  fun showOrderChangedDialog() {
    // Guarded by name like the GPS dialog; the same string appears in the check and in
    // createRouter, and both must match.
    if (!RibManager.isAttached("DialogOrderWasChanged")) {
      val dialogModel = DefaultDialogModel(
          message = RibManager.getContext().getString(R.string.dialog_order_was_changed_message),
          positiveText = RibManager.getContext().getString(R.string.ok),
          cancelable = false)

      RibManager.attachRouter(
          DefaultDialogFactory().createRouter(component, dialogModel, "DialogOrderWasChanged"))
    }
  }

  fun showPassengerComingDialog() {
    if (!RibManager.isAttached("DialogPassengerIsComing")) {
      val dialogModel = DefaultDialogModel(
          message = RibManager.getContext().getString(R.string.dialog_passenger_is_coming_message),
          positiveText = RibManager.getContext().getString(R.string.ok),
          cancelable = false)

      RibManager.attachRouter(
          DefaultDialogFactory().createRouter(component, dialogModel, "DialogPassengerIsComing"))
    }
  }

  fun showPaymentTypeChangedDialog() {
    if (!RibManager.isAttached("DialogPaymentTypeChanged")) {
      val dialogModel = DefaultDialogModel(
          message = RibManager.getContext().getString(R.string.dialog_payment_type_changed_message),
          positiveText = RibManager.getContext().getString(R.string.ok),
          cancelable = false)

      RibManager.attachRouter(
          DefaultDialogFactory().createRouter(component, dialogModel, "DialogPaymentTypeChanged"))
    }
  }

  fun showPushNews(modelObjPushNews: PushNotification) {
    // Push news is shown as a fragment, attached on every call with no duplicate check.
    RibManager.attachFragment(FragmentModelObjPushNews.newInstance(modelObjPushNews))
  }

  fun showServerErrorDialog(message: String?, code: Int) {
    // The title appends the numeric code: code 500 gives the error title followed by " 500".
    val dialogModel = DefaultDialogModel(RibManager.getContext().getString(R.string.title_value_error) + " " + code,
        message ?: "",
        RibManager.getContext().getString(R.string.ok),
        cancelable = false)
    // Unlike the guarded dialogs, this one is attached on each call.
    RibManager.attachRouter(DefaultDialogFactory().createRouter(component, dialogModel, "DialogServerError"))
  }

  fun showShiftBeginErrorDialog(message: String) {
    if (!RibManager.isAttached("DialogShiftBeginError")) {
      val dialogModel = DefaultDialogModel(
          title = RibManager.getContext().getString(R.string.dialog_shift_begin_error_title),
          message = message,
          positiveText = RibManager.getContext().getString(R.string.ok),
          positiveAction = EmptyCallback(),
          cancelable = false)

      RibManager.attachRouter(
          DefaultDialogFactory().createRouter(component, dialogModel, "DialogShiftBeginError"))
    }
  }

  // Shows the block info screen only when the app holds block data
  fun showBlockObjectInfo() {
    val activity = RibManager.getActivity()
    if(activity != null){
      // The cast expects the application class to be App; with no activity nothing is shown.
      val app = (activity.application) as App
      if(app.disabledApps != null){
        RibManager.attachFragment(FragmentBlockObjectInfo.newInstance())
      }
    }
  }

  /**
   * Positive action that does nothing; used by the shift-begin error dialog.
   */
  class EmptyCallback : PositiveAction {
    override fun execute() {}
  }

  fun showTakeOrderErrorDialog(message: String) {
    if (!RibManager.isAttached("DialogTakeOrderError")) {
      // This dialog leaves cancelable at its default, while the other guarded dialogs pass false.
      val dialogModel = DefaultDialogModel(message = message,
          positiveText = RibManager.getContext().getString(R.string.ok))

      RibManager.attachRouter(
          DefaultDialogFactory().createRouter(component, dialogModel, "DialogTakeOrderError"))
    }
  }

  fun openDriverPlans() {
    // Unlike openOrdersList this is not a toggle: it always detaches home and attaches a new plans
    // router, with no check for one already attached.
    RibManager.detachRouter(HomeRouter::class.simpleName!!)
    // Home is detached first; MainComponent extends DriverPlansModule.ParentComponent.
    RibManager.attachRouter(DriverPlansModule().createRouter(component))
  }
}
