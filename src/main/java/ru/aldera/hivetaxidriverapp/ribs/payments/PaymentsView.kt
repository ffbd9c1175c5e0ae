/*
 * Shows the payment methods and reacts to taps on them. On attach it registers on the app bus,
 * sets the toolbar's back action, fills the list and sends WSPaymentGetCredentials.request(). The
 * reply arrives later as a BusPaymentCredentialsCome event, which stores the payments that a QIWI
 * tap reads. On detach it unregisters from the bus, so the view gets no events while it is off
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import butterknife.BindView
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class PaymentsView(paymentsViewModel: PaymentsListener, parentViewGroup: ViewGroup) : BaseFrameLayout<PaymentsListener>(paymentsViewModel, parentViewGroup.context) {
    override fun getLayoutId(): Int = R.layout.f_fphome_page

    /**
     * Null until the credentials event arrives, and a QIWI tap before then does nothing.
     */
    private var payments: WSPaymentGetCredentials.Payments? = null
    @BindView(R.id.payments_list_view) @JvmField var listView: ListView? = null
    @BindView(R.id.fphome_toolbar) @JvmField var toolbar: Toolbar? = null

    override fun onAttachedToWindow() {
        App.instance.appComponent.hiveBus.register(this)
        super.onAttachedToWindow()

        // Both bound views are dereferenced with !!, so they must be bound by the time this runs.
        with(toolbar!!) {
            setTitle(resources.getString(R.string.payment_methods))
            setListener(object : Toolbar.ToolbarListener {
                override fun onBack() {
                    viewModel.onBack()
                }
            })
        }

        val paymentsList: ArrayList<PaymentItem> = ArrayList()

        paymentsList += PaymentItem(resources.getString(R.string.pay_qiwi_header), R.drawable.qiwi_wallet_icon)
        // The card row is added only when AppConstants.rateUrl is set. When it is null the list
        // holds just the QIWI row, so position 1 never occurs.
        if (AppConstants.rateUrl != null) {
            paymentsList += PaymentItem(resources.getString(R.string.pay_visa_card), R.drawable.ic_tinkoff)
        }

        val paymentsAdapter = PaymentsAdapter(paymentsList)
        listView!!.adapter = paymentsAdapter

        // Sent after the list is built, and the reply is handled by onBusPaymentCredentialsCome.
        WSPaymentGetCredentials.request()

        listView!!.onItemClickListener = object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions follow the order of paymentsList: QIWI first, then the card
                when(position){
                    // If the credentials hold an empty phone list, a toast says the driver has no
                    // phone and nothing opens. If no credentials have arrived yet, the tap is
                    // ignored.
                    0->{
                        if (payments != null) {
                            if (payments!!.values != null) {
                                if (payments!!.values.size == 0) {
                                    Toast.makeText(context, R.string.driver_has_no_phone, Toast.LENGTH_LONG).show()
                                    return
                                }
                            }
                        }
                        if (payments == null) return
                        val phones = payments!!.values
                        viewModel.onPayWithQiwi(phones, payments!!.orgId)
                    }
                    1->{ viewModel.onOpenTinkoff() }
                }
            }
        }
    }

    @Subscribe
    fun onBusPaymentCredentialsCome(event: BusPaymentCredentialsCome) {
        payments = event.payments
    }

    override fun onDetachedFromWindow() {
        App.instance.appComponent.hiveBus.unregister(this)
        super.onDetachedFromWindow()
    }

    class PaymentItem( val namePayment :String,val  iconRes :Int)
}
