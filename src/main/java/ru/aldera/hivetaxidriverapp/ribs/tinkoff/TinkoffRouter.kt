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
import ru.tinkoff.acquiring.sdk.j0
import ru.tinkoff.acquiring.sdk.o
import ru.tinkoff.acquiring.sdk.o1.a.b

class TinkoffRouter(parentComponent: TinkoffBuilder.Component): ViewRouter<TinkoffView, TinkoffInteractorContract, TinkoffInteractor, TinkoffBuilder.Component>(parentComponent) {

    /**
     * Each form launch carries its own request code, so an activity result for a payment can be
     * told apart from one for card attaching. The two values must stay different.
     */
    private val payRequestCode = 4528
    private val attachRequestCode = 4529

    /**
     * The back press is always consumed once this router is popped.
     */
    override fun onBackPressed(): Boolean {
        RibManager.RibUtils.popRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): TinkoffView {
        return TinkoffView(interactor, parentViewGroup)
    }

    fun attachCard(terminalKey: String, password: String, publicKey: String, userId: String) {
        // With no current activity the attach form is not opened, and nothing is reported to the
        // caller.
        RibManager.RibUtils.currentActivity()?.let {
            val builder = AttachCardFormActivity.s(terminalKey, password, publicKey)
            builder.c(userId, o.NO,
                    true, null)
            builder.d(b.TITLE, b.DESCRIPTION, b.PAYMENT_CARD_REQUISITES, b.ATTACH_BUTTON, b.EMPTY_FLEXIBLE_SPACE, b.SECURE_LOGOS)
            builder.e(R.style.AcquiringTheme_AttachCard)

            builder.f(it, attachRequestCode)
        }
    }

    /**
     * Goes through a chooser instead of a default handler. It does nothing when no activity is
     * current.
     */
    fun openUrl() {
        val uri = Uri.parse(AppConstants.faqUrl)
        val send = Intent(Intent.ACTION_VIEW, uri)
        RibManager.RibUtils.currentActivity()?.let {
            it.startActivity(Intent.createChooser(send, RibManager.RibUtils.context().getString(R.string.navi_title_dialog)))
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
        // Same rule as attachCard: no current activity means no payment form.
        RibManager.RibUtils.currentActivity()?.let {
            val payForm = PayFormActivity.x(terminalKey, password, publicKey)

            payForm.b(customerId, j0.h(amount), title, descr, cardId, null, false, true)
            payForm.c(userId)
            payForm.d(it, payRequestCode)
        }
    }
}
