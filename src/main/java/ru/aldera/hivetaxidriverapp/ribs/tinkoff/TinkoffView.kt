/*
 * Shows the driver's saved bank cards and runs top-ups through the Tinkoff acquiring SDK and a
 * Tinkoff REST API. On attach, the view creates the SDK from three AppConstants values and loads
 * the card list on a background coroutine. It renders the list on the main thread as rows whose
 * selection lives only in the visibility of each row's mark. Adding a card first checks or creates
 * the customer over Retrofit, then hands off to viewModel.attachCard. Continue opens the amount
 * panel first, and a second press validates the amount and calls viewModel.startPayment with the
 * selected card.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.experimental.and
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffRouteApi
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import ru.aldera.hivetaxidriverapp.util.UiUtils
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.AcquiringSdkException
import ru.tinkoff.acquiring.sdk.Card
import ru.tinkoff.acquiring.sdk.CardStatus
import ru.tinkoff.acquiring.sdk.Journal

/**
 * The view takes its view model and parent explicitly, so it has no standard view constructor, and
 * the lint warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class TinkoffView constructor(viewModel: TinkoffInteractorContract, parentViewGroup: ViewGroup) :
    BaseFrameLayout<TinkoffInteractorContract>(viewModel, parentViewGroup.context) {

    /**
     * Read once at construction and used for the driver id in customerId and the first contact in
     * contactId.
     */
    private val driverProfile: DriverState = App.instance.appComponent.driverData
    private val tinkoffApi: TinkoffRouteApi = App.instance.appComponent.apiProvider.tinkoffApi

    /**
     * Null until onAttachedToWindow builds it, and loadCardList and removeCard dereference it with
     * !!, so they must run after attach.
     */
    private var acquiringSdk: AcquiringSdk? = null
    /**
     * Mirrors the non-deleted rows currently shown, in display order, so that selection can be
     * reset and read back from the views.
     */
    private val cardItems = ArrayList<CardItem>()

    @BindView(R.id.pc_cardlist)
    lateinit var vCardList: LinearLayout

    @BindView(R.id.pc_continue)
    lateinit var vContinue: View

    @BindView(R.id.pc_money_placement)
    lateinit var vMoneyPlacement: LinearLayout

    @BindView(R.id.pc_money_summ)
    lateinit var vMoneySum: EditText

    @BindView(R.id.oferta_link)
    lateinit var ofertaLink: View

    @BindView(R.id.pc_toolbar)
    lateinit var vToolbar: ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

    @BindView(R.id.pc_comission_value)
    lateinit var comissionValue: TextView

    override fun getLayoutId(): Int {
        return R.layout.f_pay_card
    }

    /**
     * Builds the customer key shared by the SDK and the REST calls, for example driverId 42 gives
     * "worker_42".
     */
    @SuppressLint("DefaultLocale")
    private fun customerId() = String.format("worker_%d", driverProfile.driverId)

    /**
     * Combines the current time with the first contact value without its plus signs, for example
     * "+123" gives "<millis>:123". The driver must have at least one contact, otherwise indexing
     * throws.
     */
    private fun contactId() = "${TimeUtils.currentTimeMillis}:${driverProfile.contacts[0].value.replace("+", "")}"

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Journal.setDebug(false)
        val terminalKey = AppConstants.feedbackEmail
        val password = AppConstants.rateUrl
        val publicKey = AppConstants.shareText
        vMoneySum.hint = String.format("0%s", "\u20BD")
        // Must be created before loadCardList below, because that call dereferences acquiringSdk
        // with !!.
        acquiringSdk = AcquiringSdk(terminalKey, password, publicKey)
        vToolbar.setTitle(context.getString(R.string.bank_card))
        vToolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                handleBack()
            }
        })
        loadCardList()
        // The comission label shows the text of AppConstants.termsUrl when it is set and is hidden
        // when it is null. startPayment repeats the same check.
        if (AppConstants.termsUrl == null)
            comissionValue.visibility = View.GONE
        else {
            comissionValue.text = AppConstants.termsUrl
            comissionValue.visibility = View.VISIBLE
        }
    }

    /**
     * Back closes the amount panel first when it is open, so only a second back leaves the screen.
     */
    fun handleBack() {
        if (vMoneyPlacement.visibility == View.VISIBLE)
            vMoneyPlacement.visibility = View.GONE
        else
            viewModel.navigateBack()
    }

    /**
     * Registers the customer over REST when getCustomer reports no success. It goes on to
     * bindNewCard only when the reply body says Success.
     */
    private fun addCustomer() {
        val terminalKey = AppConstants.feedbackEmail
        val password = AppConstants.rateUrl
        val workerId = customerId()
        var token: String? = null
        try {
            // The token is the SHA-256 hex of worker id, password and terminal key, joined in that
            // order. If hashing throws, token stays null and the request is still sent.
            token = sha256Hex(workerId + password + terminalKey)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        tinkoffApi.initAddCustomer(terminalKey, workerId, token).enqueue(object : Callback<ResponseAddCustomer> {
            override fun onResponse(call: Call<ResponseAddCustomer>, response: Response<ResponseAddCustomer>) {
                val customer = response.body()
                // The safe call makes a missing body count the same as a denial.
                if (customer?.Success == true) {
                    bindNewCard()
                } else {
                    Toast.makeText(context, "Add customer denied", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<ResponseAddCustomer>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Entry point for adding a card. A success from getCustomer goes straight to binding, and a
     * non-success goes through addCustomer first.
     */
    @OnClick(R.id.pc_addcard)
    fun onAddCardClicked() {
        val terminalKey = AppConstants.feedbackEmail
        val password = AppConstants.rateUrl
        val workerId = customerId()
        var token: String? = null
        try {
            token = sha256Hex(workerId + password + terminalKey)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        tinkoffApi.getCustomer(terminalKey, workerId, token).enqueue(object : Callback<ResponseAddCustomer> {
            override fun onResponse(call: Call<ResponseAddCustomer>, response: Response<ResponseAddCustomer>) {
                val customer = response.body()
                // A missing body, for example on an HTTP error, shows the response message and
                // stops without trying to create the customer.
                if (customer == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show()
                    return
                }
                if (customer.Success) {
                    bindNewCard()
                } else {
                    addCustomer()
                }
            }

            override fun onFailure(call: Call<ResponseAddCustomer>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Passes the same terminal credentials and customer key used for listing cards, so the
     * attached card should show up under the same customer.
     */
    private fun bindNewCard() {
        val terminalKey = AppConstants.feedbackEmail
        val password = AppConstants.rateUrl
        val publicKey = AppConstants.shareText
        val workerId = customerId()
        viewModel.attachCard(terminalKey, password, publicKey, workerId)
    }

    /**
     * Fetches the cards off the main thread and switches to Main for rendering and toasts, since
     * both touch views. Only AcquiringSdkException and IllegalStateException are caught.
     */
    private fun loadCardList() {
        scope.launch(Dispatchers.Default) {
            try {
                val cards = acquiringSdk!!.getCardList(customerId())
                withContext(Dispatchers.Main) {
                    renderCards(cards)
                }
            } catch (e: AcquiringSdkException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The row has already been taken off the screen by its click handler. The list is reloaded
     * after both success and failure, so a failed removal brings the card back.
     */
    private fun removeCard(card: Card) {
        scope.launch(Dispatchers.Default) {
            try {
                acquiringSdk!!.removeCard(customerId(), card.cardId)
                withContext(Dispatchers.Main) {
                    loadCardList()
                }
            } catch (e: AcquiringSdkException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                    loadCardList()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
                    loadCardList()
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch each time, clearing views and cardItems together so the two
     * stay in step.
     */
    private fun renderCards(cards: Array<Card>?) {
        vCardList.removeAllViews()
        cardItems.clear()
        if (cards == null || cards.isEmpty()) {
            vContinue.visibility = View.GONE
            ofertaLink.visibility = View.GONE
            return
        }

        val layoutInflater = LayoutInflater.from(vCardList.context)
        var allDeleted = true
        for (card in cards) {
            // Deleted cards are skipped, so a list made only of deleted cards ends with allDeleted
            // still true.
            if (card.status === CardStatus.DELETED)
                continue

            val view = layoutInflater.inflate(R.layout.i_pay_card, vCardList, false)
            val vName = view.findViewById<TextView>(R.id.ipc_name)
            vName.text = card.pan
            val vGarbage: ImageView = view.findViewById(R.id.ipc_garbage)
            vGarbage.setImageResource(if (UiUtils.isLightTheme(context)) R.drawable.garbage else R.drawable.garbage_n)
            vCardList.addView(view)
            val vSelected = view.findViewById<View>(R.id.ipc_selected)
            val cardItem = CardItem(card, vSelected)
            cardItems.add(cardItem)
            // Removes the row and its item at once, before the server call finishes. If the
            // selected card goes, no mark stays visible until the reload.
            vGarbage.setOnClickListener {
                vCardList.removeView(view)
                cardItems.remove(cardItem)
                removeCard(card)
            }
            // Single selection: every mark is hidden, then only this row's mark is shown.
            view.setOnClickListener {
                for (cardItem in cardItems)
                    cardItem.selectedMark.visibility = View.INVISIBLE
                vSelected.visibility = View.VISIBLE
            }
            allDeleted = false
        }

        if (allDeleted) {
            vContinue.visibility = View.GONE
            ofertaLink.visibility = View.GONE
        } else {
            // The first shown card is selected by default, so Continue has a card without a tap.
            cardItems[0].selectedMark.visibility = View.VISIBLE
            vContinue.visibility = View.VISIBLE
            // The offer link appears only when there are cards to pay with and AppConstants.faqUrl
            // is set.
            ofertaLink.visibility = if (AppConstants.faqUrl == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * Two-step flow. The first press opens the amount panel, and a press while it is open
     * validates the amount and pays.
     */
    @OnClick(R.id.pc_continue)
    fun onContinueClicked() {
        if (cardItems.size == 0)
            return

        // The selected card is whichever row has a visible mark. If none is visible, for example
        // just after removing the selected row, the add-card flow runs instead.
        val card = cardItems.firstOrNull {it.selectedMark.visibility == View.VISIBLE}?.payCard
        if (card == null) {
            onAddCardClicked()
            return
        }

        if (vMoneyPlacement.visibility == View.VISIBLE) {
            // Blank or unparsable input becomes 0.0 and is rejected. For example "" or "abc" shows
            // the toast, and "150.5" pays 150.5.
            val summ = vMoneySum.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
            if (summ <= 0) {
                Toast.makeText(context, R.string.text_set_summ, Toast.LENGTH_LONG).show()
                return
            }

            startPayment(card, summ)
        } else
            vMoneyPlacement.visibility = View.VISIBLE
    }

    @OnClick(R.id.oferta_link)
    fun onOfertaLink() {
        viewModel.openUrl()
    }

    /**
     * Refreshes the comission label the same way as on attach, then delegates the payment itself
     * to the view model.
     */
    private fun startPayment(card: Card, summ: Double) {
        when {
            AppConstants.termsUrl == null -> comissionValue.visibility = View.GONE
            else ->                          {
                comissionValue.text = AppConstants.termsUrl
                comissionValue.visibility = View.VISIBLE
            }
        }

        val title = context.getString(R.string.fc_pay_title)
        val terminalKey = AppConstants.feedbackEmail
        val password = AppConstants.rateUrl
        val publicKey = AppConstants.shareText
        // Uses contactId as the order-level identifier and an empty string for the argument after
        // the title, while the card id and customer key tie the payment to the saved card.
        viewModel.startPayment(terminalKey, password, publicKey, contactId(), summ, title, "", card.cardId, customerId())
    }

    /**
     * Produces lowercase hex, two characters per byte, so a SHA-256 digest always yields 64
     * characters.
     */
    private fun sha256Hex(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        val hash = digest.digest(text.toByteArray())
        val hexString = StringBuilder()
        for (i in hash.indices) {
            // Unsigned byte offset by 0x100, written in hex without its first digit
            val hex = ((hash[i].toInt() and 0xff) + 0x100).toString(16)
            hexString.append(hex.substring(1))
        }
        return hexString.toString()
    }
}
