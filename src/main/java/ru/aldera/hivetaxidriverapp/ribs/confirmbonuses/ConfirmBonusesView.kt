/*
 * Screen where the driver edits how much of the fare is paid with bonuses. On attach it rounds and
 * shows the view model's bonus and cash amounts and installs a watcher that caps edits. It also
 * registers on the bus, so later BusChangeBonusPayment events rewrite both fields; it unregisters
 * on detach. Accept submits the typed amount, decline submits zero, and back dismisses through the
 * view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import butterknife.BindView
import butterknife.OnClick
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusChangeBonusPayment
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.DeviceUtils

@SuppressLint("ViewConstructor")
class ConfirmBonusesView(viewModel: ConfirmBonusesViewModel, parentViewGroup: ViewGroup) :
    BaseFrameLayout<ConfirmBonusesViewModel>(viewModel, parentViewGroup.context) {
    @BindView(R.id.tv_bonuses_currency)
    lateinit var tvBonusesCurrency: TextView

    @BindView(R.id.tv_cash_currency)
    lateinit var tvCashCurrency: TextView

    @BindView(R.id.tv_cash_cost)
    lateinit var tvCashCost: TextView

    @BindView(R.id.tb_fragment_confirm_bonuses)
    lateinit var toolbar: Toolbar


    @BindView(R.id.et_bonuses_cost)
    lateinit var etEditBonuses: EditText

    private val layoutId: Int = R.layout.fragment_confirm_bonuses

    /**
     * Sum of the cash amount and the initial bonus, set on attach; this is the upper bound in the
     * watcher.
     */
    private var maxCost: Float = 0f
    /**
     * Initial rounded bonus as text; it is the fallback on accept and the second cap in the
     * watcher.
     */
    private var bonusCost: String? = null
    private val bus: HiveBus = App.instance.appComponent.hiveBus

    override fun getLayoutId(): Int = layoutId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvCashCost, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        toolbar.setTitle(resources.getString(R.string.confirm_bonus_title))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                takeMeBackWhereWeBelong()
            }
        })
        toolbar.setActionListener(CallButtonListener)
        tvCashCurrency.text = "\u20bd"
        tvBonusesCurrency.text = "\u20bd"

        bonusCost = Converters.setCentsRound(viewModel.bonusCost).toString()
        val cashCost = Converters.setCentsRound(viewModel.cashCost).toString()

        if (bonusCost != null && cashCost != null) {
            // Example: cash 150.00 and bonus 50.00 give a maxCost of 200.0.
            maxCost = cashCost.toFloat() + bonusCost!!.toFloat()
            etEditBonuses.setText(bonusCost)
            etEditBonuses.isEnabled = true
            etEditBonuses.setSelection(etEditBonuses.text.length)

            // The watcher is added after setText, so prefilling the field does not run its checks.
            etEditBonuses.addTextChangedListener(createBonusWatcher())

            tvCashCost.text = cashCost
        }
        // Each attach registers here, and onDetachedFromWindow unregisters to balance it.
        bus.register(this)
    }

    @Subscribe
    fun onBonusesCostChanged(event: BusChangeBonusPayment) {
        val cashCostStr: String = Converters.setCentsRound(event.cashCost).toString()
        val bonusesCost = Converters.setCentsRound(event.bonusCost).toString()

        tvCashCost.text = cashCostStr
        // This setText runs through the bonus watcher, so incoming values above the caps are
        // trimmed there too.
        etEditBonuses.setText(bonusesCost)
        etEditBonuses.setSelection(etEditBonuses.text.length)
    }

    @OnClick(R.id.btn_bonuses_accept)
    fun onButtonAcceptClicked() {
        // Starts from the initial bonus, so text that does not parse, such as an empty field,
        // submits that value instead.
        var newBonus = bonusCost!!.toFloat()
        try {
            newBonus = etEditBonuses.text.toString().toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        viewModel.submitBonus(newBonus)
        DeviceUtils.hideKeyboard(etEditBonuses)
    }

    @OnClick(R.id.btn_bonuses_decline)
    fun onButtonDeclineClicked() {
        // Declining sends zero through the same submitBonus path as accept.
        viewModel.submitBonus(0.0f)
        DeviceUtils.hideKeyboard(etEditBonuses)
    }

    private fun createBonusWatcher() : TextWatcher{
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                try {
                    var bonusCost = s.toString().toFloat()

                    // First cap: a value above cash plus the initial bonus shows a warning and is
                    // lowered locally, but the text itself is not changed here.
                    if (bonusCost > maxCost) {
                        Toast.makeText(
                            context,
                            R.string.error_bonus_cost,
                            Toast.LENGTH_LONG
                        ).show()

                        bonusCost = maxCost
                    }

                    // Second cap: the initial bonus. With an initial 50.00, typing 60 shows a
                    // warning and sets the text back to 50.00.
                    if (bonusCost > this@ConfirmBonusesView.bonusCost!!.toFloat()) {
                        Toast.makeText(
                            context,
                            R.string.error_bonus_max,
                            Toast.LENGTH_LONG
                        ).show()

                        val newBonusCost =
                            Converters.setCentsRound(BigDecimal(this@ConfirmBonusesView.bonusCost)).toString()
                        // Replacing the text runs afterTextChanged again, this time with the
                        // initial bonus, which no longer exceeds this cap.
                        s.replace(0, s.length, newBonusCost, 0, newBonusCost.length)
                    }

                } catch (e: NumberFormatException) {
                    // Text that is not a number, such as an empty field or a lone dot, is left as
                    // typed.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Кнопка вызова из toolbar.
     */
    private object CallButtonListener : Toolbar.ActionListener {
        override fun onAction() {
            // Opens the calls RIB only while RibManager holds an activity; that activity is cast
            // to MainActivity to get its ribBuilder.
            val activity = RibManager.getActivity()
            if (activity != null) {
                RibManager.attachRouter(CallsBuilder().build((activity as MainActivity).ribBuilder))
            }
        }
    }

    private fun takeMeBackWhereWeBelong() {
        // Hides the keyboard before dismissing, so it does not stay open after the screen goes
        // away.
        DeviceUtils.hideKeyboard(etEditBonuses)
        viewModel.dismiss()
    }

    override fun onDetachedFromWindow() {
        // Unregisters before super, pairing with the registration in onAttachedToWindow.
        bus.unregister(this)
        super.onDetachedFromWindow()
    }
}
