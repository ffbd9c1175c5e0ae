/*
 * Renders the money-transfer form and drives it in two stages through the view model. On attach it
 * subscribes to the error, lookup-result and confirm flows, then wires up the toolbar back action
 * and the text watchers. Once both fields hold text, the next button sends them to the view model.
 * A successful lookup shows the driver's name and locks the inputs, and the confirm button then
 * requests the transfer. The driverNameShown flag decides whether back returns to editing or
 * leaves the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Nullable
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.util.DeviceUtils
import ru.aldera.hivetaxidriverapp.util.ColorUtils
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class TransferMoneyView(
    viewModel: TransferMoneyContract,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<TransferMoneyContract>(viewModel, parentViewGroup.context) {

    override fun getLayoutId(): Int = R.layout.fragment_transfer_money

    @BindView(R.id.btn_fragment_transfer_money_continue)
    lateinit var continueButton: Button

    @BindView(R.id.cv_fragment_transfer_money_driver_name)
    lateinit var driverNameCardView: CardView

    @BindView(R.id.tv_fragment_transfer_money_driver_name_value)
    lateinit var driverNameTextView: TextView

    @BindView(R.id.et_fragment_transfer_money_amount)
    lateinit var amountEditText: EditText

    @BindView(R.id.et_fragment_transfer_money_driver)
    lateinit var driverEditText: EditText

    @BindView(R.id.ib_fragment_transfer_money_next)
    lateinit var myFab: ImageButton

    // Bound optionally; may be missing from the layout.
    @JvmField
    @BindView(R.id.gl_fragment_transfer_money)
    @Nullable
    var guideline: Guideline? = null

    @BindView(R.id.toolbar_fragment_transfer)
    lateinit var toolbar: Toolbar

    private val vm: TransferMoneyContract
        get() = viewModel as TransferMoneyContract

    /**
     * Set by showDriverName, cleared by resetForm, and read by handleBack to choose what back
     * does.
     */
    private var driverNameShown: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each flow is collected in scope, sending errors to toasts, lookup results to the name
        // card and confirmations to navigation.
        vm.errorFlow.onEach { showValidationError(it) }.launchIn(scope)
        vm.resultFlow.onEach { showLookupResult(it) }.launchIn(scope)
        vm.confirmFlow.onEach { handleConfirm(it) }.launchIn(scope)

        amountEditText.hint = "0 ₽"

        toolbar.setTitle(context.getString(R.string.menu_transfer))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                handleBack()
            }
        })
        amountEditText.addTextChangedListener(InputTextWatcher())
        driverEditText.addTextChangedListener(InputTextWatcher())
        // The next button starts disabled and the form starts in its editing stage until both
        // fields are typed into.
        disableFab()
        resetForm()
    }

    /**
     * The emitted value is ignored, so any confirmation leads to the success screen.
     */
    private fun handleConfirm(r: Any) {
        vm.navigateToSuccess()
    }

    private fun showValidationError(error: TransferValidationError) {
        // Only the three listed errors show a toast, and any other value is ignored.
        when (error) {
            TransferValidationError.EMPTY_DRIVER ->
                Toast.makeText(context, R.string.callsign_empty, Toast.LENGTH_LONG).show()
            TransferValidationError.EMPTY_AMOUNT ->
                Toast.makeText(context, R.string.summ_empty, Toast.LENGTH_LONG).show()
            TransferValidationError.INVALID_AMOUNT ->
                Toast.makeText(context, R.string.fragment_transfer_money_amount_greater_balance, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    private fun showLookupResult(result: TransferResult?) {
        // A null result does nothing. With no errorCode, the name is shown for confirmation. With
        // any errorCode, the view navigates back instead of showing an error.
        result?.let {
            DeviceUtils.hideKeyboard(this)
            if (it.errorCode == null) {
                showDriverName(it.name)
            } else {
                proceedToTransfer()
            }
        }
    }

    private fun showDriverName(name: String?) {
        driverNameShown = true
        // An end of 0 removes the space that resetForm reserves, when the guideline exists.
        guideline?.setGuidelineEnd(0)
        driverNameTextView.text = name
        driverNameCardView.visibility = VISIBLE
        driverEditText.isEnabled = false
        amountEditText.isEnabled = false
        continueButton.visibility = VISIBLE
        myFab.visibility = GONE
    }

    private fun proceedToTransfer() {
        vm.navigateBack()
    }

    private fun resetForm() {
        driverNameShown = false
        // Restores the guideline end to the _66sdp dimension, and is skipped when the layout lacks
        // the guideline.
        if (guideline != null) {
            val offset = resources.getDimensionPixelSize(R.dimen._66sdp)
            guideline?.setGuidelineEnd(offset)
        }
        driverNameCardView.visibility = GONE
        driverEditText.isEnabled = true
        amountEditText.isEnabled = true
        continueButton.visibility = GONE
        myFab.visibility = VISIBLE
    }

    fun handleBack() {
        // In the confirmation stage, back cancels validation and returns to editing. Otherwise it
        // hides the keyboard and leaves for the main screen.
        if (driverNameShown) {
            vm.cancelValidation()
            resetForm()
        } else {
            DeviceUtils.hideKeyboard(this)
            vm.navigateToMain()
        }
    }

    @OnClick(R.id.ib_fragment_transfer_money_next)
    fun onClickContinue() {
        // The raw text of both fields is forwarded as is, with no trimming or parsing here.
        val summStr = amountEditText.text.toString()
        val androidId = driverEditText.text.toString()
        vm.onNextClick(summStr, androidId)
    }

    @OnClick(R.id.btn_fragment_transfer_money_continue)
    fun onClickConfirm() {
        vm.confirmTransfer()
    }

    private fun updateFabState() {
        val summStr = amountEditText.text.toString()
        val androidId = driverEditText.text.toString()

        // Both fields must be non-empty. Whitespace counts as content, so a single space in each
        // field enables the button.
        if (!summStr.isEmpty() && !androidId.isEmpty()) {
            enableFab()
        } else {
            disableFab()
        }
    }

    private fun enableFab() {
        myFab.isEnabled = true
        // The enabled and disabled states differ only by tint: a fixed color here versus the theme
        // attribute color_text_disabled.
        myFab.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
        )
    }

    private fun disableFab() {
        myFab.isEnabled = false
        myFab.imageTintList = ColorStateList.valueOf(
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        )
    }

    /**
     * Each field gets its own watcher. Only afterTextChanged acts, recomputing the button state
     * from both fields each time.
     */
    private inner class InputTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateFabState()
        }
    }
}
