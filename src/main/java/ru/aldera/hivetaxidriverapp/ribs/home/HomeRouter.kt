/*
 * Routes the home screen to its child screens and to app-level actions. Most open methods build a
 * child router from this router's HomeComponent and pass it to RibManager.attachRouter. openCalls
 * and sendToMainRouter instead look up the attached MainRouter by its class simple name. Other
 * branches show long toasts from string resources, start an external view intent, or finish the
 * activity. The view made in createView is kept in the view field, which onBackPressed reads to
 * close the drawer.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilder
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidBuilder
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilder
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsBuilder
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder
import ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder

class HomeRouter(component: HomeBuilder.HomeComponent) : ViewRouter<HomeView, HomeContract, HomeInteractor, HomeBuilder.HomeComponent>(
    component
) {
    override fun createView(parentViewGroup: ViewGroup): HomeView {
        // The also block stores the new view in the router's view field, which onBackPressed reads
        // later.
        return HomeView(viewModel, parentViewGroup).also { view = it }
    }

    fun openDriverPlans() {
        // HomeComponent extends DriverPlansModule.ParentComponent.
        RibManager.attachRouter(
            DriverPlansModule().createRouter(component)
        )
    }

    fun openDebug() {
        RibManager.attachRouter(DebugBuilder().createRouter(component))
    }

    /**
     * A null type attaches the in-app support screen. Any non-null value opens
     * AppConstants.privacyUrl in an external viewer instead.
     */
    fun openSupport(type: String?) {
        if (type == null) {
            RibManager.attachRouter(SupportBuilder().build(component))
        } else {
            val supportIntent = Intent()
            supportIntent.action = Intent.ACTION_VIEW
            supportIntent.data = Uri.parse(AppConstants.privacyUrl)
            // If getActivity() returns null, the intent is never started and the call does
            // nothing.
            RibManager.getActivity()?.startActivity(supportIntent)
        }
    }

    /**
     * Looks MainRouter up by its simple class name and forwards the order id to its interactor's
     * showOrder. The as cast requires that router to be attached.
     */
    fun sendToMainRouter(orderId: Long) {
        (RibManager.findRouter(MainRouter::class.java.simpleName) as MainRouter)
            .interactor.showOrder(orderId)
    }

    fun openCoronaCertificate() {
        RibManager.attachRouter(CovidBuilder().createRouter(component))
    }

    fun openFreeRide(tariffs: List<WS_ClientTariff>?) {
        RibManager.attachRouter(FreeRideBuilder().createRouter(component))
    }

    fun openAbout() {
        RibManager.attachRouter(AboutBuilder().build(component))
    }

    fun openMoney() {
        RibManager.attachRouter(MoneyBuilder().createRouter(component))
    }

    fun openOptions() {
        RibManager.attachRouter(OptionsBuilder().buildRouter(component))
    }

    fun openOrdersList(type: Int) {
        RibManager.attachRouter(OrdersBuilder().createRouter(component, type))
    }

    fun openPush() {
        RibManager.attachRouter(PushBuilder().createRouter(component, 0))
    }

    fun openSettings() {
        RibManager.attachRouter(SettingsBuilder().createRouter(component))
    }

    fun openStands() {
        RibManager.attachRouter(StandsBuilder().createRouter(component))
    }

    fun openCalls() {
        // Unlike the other children, the calls screen is built from the attached MainRouter's
        // component, not from this HomeComponent.
        RibManager.attachRouter(
            CallsBuilder().build(
                (RibManager.findRouter(MainRouter::class.simpleName!!) as MainRouter)
                    .component
            )
        )
    }

    /**
     * When there are no cars, a long toast with home_no_cars is shown instead of opening the cars
     * screen.
     */
    fun openCars(hasCars: Boolean) {
        if (hasCars) {
            RibManager.attachRouter(CarsBuilder().build(component))
        } else {
            Toast.makeText(
                RibManager.getContext(),
                R.string.home_no_cars,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * An active payment blocks the exit with a toast. Otherwise the activity is finished first and
     * App.instance.stop() runs after it.
     */
    fun handleShiftEnd(activePaymentExists: Boolean) {
        if (activePaymentExists) {
            Toast.makeText(
                RibManager.getContext(),
                R.string.message_need_shift_end,
                Toast.LENGTH_LONG
            ).show()
        } else {
            RibManager.getActivity()?.finish()
            App.instance.stop()
        }
    }

    /**
     * It only shows the toast and changes no routing state.
     */
    fun showExitError() {
        Toast.makeText(
            RibManager.getContext(), R.string.error_exit_app_teximetr,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * If closeDrawerIfOpen returns false, the activity is finished. If it returns true, or if view
     * is null (null is not == false), the app keeps running. Returning true always marks the back
     * press as handled, even when nothing closes.
     */
    override fun onBackPressed(): Boolean {
        if (view?.closeDrawerIfOpen() == false) {
            RibManager.getActivity()?.finish()
        }
        return true
    }
}
