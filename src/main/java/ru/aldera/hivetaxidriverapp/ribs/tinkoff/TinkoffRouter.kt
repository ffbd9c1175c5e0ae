/*
 * Launches the Tinkoff acquiring SDK forms for paying and for attaching a card, and opens the help
 * link through a chooser. Each launch needs the current activity from RibManager and does nothing
 * when there is none. SDK results return to that activity under one of two request codes.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity
import ru.tinkoff.acquiring.sdk.PayFormActivity
import ru.tinkoff.acquiring.sdk.CheckType
import ru.tinkoff.acquiring.sdk.Money
import ru.tinkoff.acquiring.sdk.inflate.attach.AttachCellType

class TinkoffRouter(parentComponent: TinkoffBuilder.Component): ViewRouter<TinkoffView, TinkoffInteractorContract, TinkoffInteractor, TinkoffBuilder.Component>(parentComponent) {

    /**
     * The two codes differ so the host activity can tell a payment result from a card-attach
     * result.
     */
    private val payRequestCode = 4528
    private val attachRequestCode = 4529

    /**
     * Back always detaches this RIB and reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): TinkoffView {
        return TinkoffView(interactor, parentViewGroup)
    }

    fun attachCard(terminalKey: String, password: String, publicKey: String, userId: String) {
        RibManager.getActivity()?.let {
            // The terminal key, password and public key are passed straight from the caller to the
            // SDK form builder.
            val builder = AttachCardFormActivity.init(terminalKey, password, publicKey)
            builder.prepare(userId, CheckType.NO,
                    true, null)
            builder.setDesignConfiguration(AttachCellType.TITLE, AttachCellType.DESCRIPTION, AttachCellType.PAYMENT_CARD_REQUISITES, AttachCellType.ATTACH_BUTTON, AttachCellType.EMPTY_FLEXIBLE_SPACE, AttachCellType.SECURE_LOGOS)
            // The attach form uses the app's own AcquiringTheme_AttachCard style.
            builder.setTheme(R.style.AcquiringTheme_AttachCard)

            builder.startActivityForResult(it, attachRequestCode)
        }
    }

    fun openUrl() {
        val uri = Uri.parse(AppConstants.faqUrl)
        val send = Intent(Intent.ACTION_VIEW, uri)
        // Without an activity, the intent is built but never started.
        RibManager.getActivity()?.let {
            it.startActivity(Intent.createChooser(send, RibManager.getContext().getString(R.string.navi_title_dialog)))
        }
    }

    fun startPayment(terminalKey: String,
                     password: String,
                     publicKey: String,
                     customerId: String?,
                     amount: Double,
                     title: String,
                     descr: String,
                     cardId: String,
                     userId: String) {
        RibManager.getActivity()?.let {
            val payForm = PayFormActivity.init(terminalKey, password, publicKey)

            // The amount is converted with Money.ofRubles, so 150.0 becomes 150 rubles; customerId
            // may be null here.
            payForm.prepare(customerId, Money.ofRubles(amount), title, descr, cardId, null, false, true)
            // userId becomes the customer key, separate from the customerId given to prepare.
            payForm.setCustomerKey(userId)
            payForm.startActivityForResult(it, payRequestCode)
        }
    }
}
