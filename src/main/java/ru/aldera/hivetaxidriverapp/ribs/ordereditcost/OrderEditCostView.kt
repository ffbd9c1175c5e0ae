/*
 * Shows the start cost and a field prefilled with the current cost. On attach it wires the
 * toolbar: back dismisses the screen and the action opens the calls screen. Each text edit or Done
 * parses the input and decides whether the submit button is enabled. Submitting parses and rounds
 * the entered value, then calls submitCost and dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnEditorAction
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.RemoteConfig
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.DeviceUtils

@SuppressLint("ViewConstructor")
class OrderEditCostView(viewModel: OrderEditCostPresenter, parentViewGroup: ViewGroup) :
    BaseFrameLayout<OrderEditCostPresenter>(viewModel, parentViewGroup.context) {

    override fun getLayoutId(): Int = R.layout.v3_f_order_edit_finish

    private val driverData = App.instance.appComponent.driverData

    @BindView(R.id.fragment_order_cost_edit_toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.foe_start_cost)
    lateinit var foeStartCost: TextView
    @BindView(R.id.foe_action_edit_text)
    lateinit var foeEditCost: EditText
    @BindView(R.id.foe_action_button)
    lateinit var foeActionButton: TextView

    private fun isReadOnly() = viewModel.isReadOnly

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(resources.getString(R.string.v3_f_o_e_f_title))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                onCloseClicked()
            }
        })
        toolbar.setActionIcon(R.drawable.ic_phone)
        toolbar.setActionListener(OpenCallsListener)

        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            foeStartCost,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        // Only the displayed start cost carries the ruble sign; comparisons recompute the start
        // cost from the model instead of reading this text.
        val startCost = formatStartCost()+" ₽"
        foeStartCost.text = startCost
        foeEditCost.setText(formatCurrentCost())
        foeEditCost.setSelection(foeEditCost.text.length)
        // The watcher is added after setText, so the prefilled value does not fire it. The button
        // keeps its layout state until the first edit or Done.
        foeEditCost.addTextChangedListener(createCostWatcher())
        DeviceUtils.showKeyboard(foeEditCost)
    }

    /**
     * BigDecimal(String) throws NumberFormatException on non-numeric text, so currentCost and
     * startCost must hold decimal strings for attach to succeed.
     */
    private fun formatCurrentCost() =
        Converters.setCentsRound(BigDecimal(viewModel.currentCost)).toString()

    private fun formatStartCost() =
        Converters.setCentsRound(BigDecimal(viewModel.startCost)).toString()

    fun onCloseClicked(): Boolean {
        viewModel.dismiss()
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DeviceUtils.hideKeyboard(foeEditCost)
    }

    private fun createCostWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            /**
             * Empty or unparsable text becomes null, which disables the button. For example,
             * "12.5" parses to 12.5 and is then checked against the start cost.
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val currentCost: BigDecimal? =
                    if (s.isEmpty()) {
                        null
                    } else {
                        try {
                            BigDecimal(s.toString())
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            null
                        }
                    }

                updateActionButton(currentCost)
            }

            override fun afterTextChanged(s: Editable) {}
        }
    }

    private object OpenCallsListener : Toolbar.ActionListener {
        override fun onAction() {
            // Finds the main router by its class simple name, builds the calls screen from that
            // router's component and attaches it through RibManager.
            RibManager.attachRouter(CallsBuilder().build((RibManager.findRouter(MainRouter::class.java.simpleName) as MainRouter).component))
        }
    }

    /**
     * Null always disables the button. On a read-only screen or in mode NO, any parsed value
     * enables it. ONLY_MORE disables values below the start cost and ONLY_LESS disables values
     * above it; equal values stay allowed. Example: with a start cost of 300, typing 250 under
     * ONLY_MORE gives compareTo -1, so the button is disabled.
     */
    private fun updateActionButton(currentCost: BigDecimal?) {
        var isEnabled = currentCost != null
        val allowChangeCost = driverData.remoteConfig.getAllowChangeOrderCostMode()
        if (!isReadOnly() && allowChangeCost !== RemoteConfig.ChangeOrderCostMode.NO && isEnabled) {
            // Uses the same rounded start cost as the display. compareTo ignores scale, so 300.00
            // and 300 count as equal.
            val startCost = BigDecimal(formatStartCost())
            when (allowChangeCost) {
                RemoteConfig.ChangeOrderCostMode.ONLY_MORE -> if (currentCost!!.compareTo(startCost) < 0) {
                    isEnabled = false
                }
                RemoteConfig.ChangeOrderCostMode.ONLY_LESS -> if (currentCost!!.compareTo(startCost) > 0) {
                    isEnabled = false
                }
                else -> {}
            }
        }
        foeActionButton.isEnabled = isEnabled

        val colorResource = if (isEnabled) R.color.text_white else R.color.bg_disabled_day
        foeActionButton.setTextColor(
            ContextCompat.getColor(
                context,
                colorResource
            )
        )
    }

    @OnEditorAction(R.id.foe_action_edit_text)
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done re-runs the check on the current text and returns true to mark the action handled;
        // other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            updateActionButton(v.text.toString().toBigDecimalOrNull())
            return true
        }
        return false
    }

    @OnClick(R.id.foe_action_button)
    fun sendNewCost() {
        // Spaces and control characters are trimmed before parsing, so " 250 " becomes 250, which
        // is then rounded by Converters. If this fails, the rounded current cost is submitted
        // instead.
        val newCost = try {
            val nonTrimmedText = foeEditCost.text.toString()
            BigDecimal(nonTrimmedText.trim { it <= ' ' })
                .let {
                    BigDecimal(Converters.setCentsRound(it))
                }
        } catch (e: Exception) {
            e.printStackTrace()
            // если предыдущая трансформация не удалась,
            // никакие изменения не вносим
            BigDecimal(formatCurrentCost())
        }

        // The callback receives the cost before dismiss detaches the screen through the router.
        viewModel.submitCost(newCost)
        viewModel.dismiss()
    }
}
