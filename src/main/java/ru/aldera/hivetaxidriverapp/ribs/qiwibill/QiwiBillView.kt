/*
 * Amount-entry screen for the bill. The driver types a sum, and a text watcher caps it, cleans it
 * and restyles the field. The send button hands the phone and sum to the presenter. The toolbar's
 * back action hides the keyboard before asking the presenter to leave.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.DeviceUtils

@SuppressLint("ViewConstructor")
class QiwiBillView(
    private val phone: String,
    sourceId: Long,
    arrayListPhone: List<String>,
    viewModel: QiwiBillListener,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<QiwiBillListener>(viewModel, parentViewGroup.context) {

    override fun getLayoutId(): Int = R.layout.f_pay_qiwi_money

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.amount_edit_cost)
    lateinit var amountEditCost: EditText

    internal val amountEdit: EditText
        get() = amountEditCost

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.title = context.getString(R.string.pay_qiwi_header)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                DeviceUtils.hideKeyboard(amountEdit)
                viewModel.navigateBack()
            }

        })
        amountEditCost.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable) {
                // The length filter is reapplied on every change, so later edits are held to 9
                // characters.
                val FilterArray = arrayOfNulls<android.text.InputFilter>(1)
                FilterArray[0] = android.text.InputFilter.LengthFilter(9)
                s.filters = FilterArray
                // Larger bold text once an amount is entered
                if (s.isNotEmpty()) {
                    // The sizes come in pixels from dimension resources, so COMPLEX_UNIT_PX keeps
                    // them from being scaled a second time.
                    amountEdit.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen._20sdp).toFloat()
                    )
                    amountEdit.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    amountEdit.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen._14sdp).toFloat()
                    )
                    amountEdit.setTypeface(Typeface.DEFAULT)
                }
                // The amount may not start with zero
                if (s.isNotEmpty() && s.toString()[0] == '0') {
                    // A leading zero empties the whole field rather than trimming the zero: typing
                    // "0" or pasting "05" leaves nothing.
                    s.clear()
                    return
                }
                // Decimal points are removed
                if (s.toString().contains(".")) {
                    // Example: "12.5" becomes "125", so the amount stays a whole number.
                    val ss = s.toString().replace(".", "")
                    s.clear()
                    s.append(ss)
                }
                val ss = s.toString()
                if (ss.contains(".") && ss.length - ss.lastIndexOf(".") > 2) {
                    s.replace(s.length - 1, s.length, "")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    @OnClick(R.id.send_button)
    fun onClickSend() {
        // Only an empty field is rejected; the text is sent exactly as typed, with no parsing into
        // a number.
        val summa = amountEditCost.text.toString()
        if ("" != summa) {
            viewModel.sendPayment(phone, summa)
        } else {
            // An empty amount shows a long toast instead of sending anything.
            Toast.makeText(context, R.string.pay_qiwi_money_error_summ, Toast.LENGTH_LONG)
                .show()
        }
    }

}
