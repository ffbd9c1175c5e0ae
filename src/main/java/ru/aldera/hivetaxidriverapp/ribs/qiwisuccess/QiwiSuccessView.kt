/*
 * Shows the Qiwi payment result. Once attached, it sets the toolbar title, prints the amount and
 * the phone, and sends both the toolbar back arrow and the OK button to the presenter's finish
 * call.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class QiwiSuccessView(
    private val digits: String,
    private val phone: String,
    viewModel: QiwiSuccessPresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<QiwiSuccessPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.f_fpfinish_money_text_summa)
    lateinit var textViewSumma: TextView

    @BindView(R.id.f_fpfinish_money_text_phone)
    lateinit var textViewPhone: TextView

    override fun getLayoutId(): Int = R.layout.f_pay_qiwi_success

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.finish()
            }
        })
        textViewSumma.text = String.format("%s %s", digits, "\u20BD")
        textViewPhone.text = phone
    }

    @OnClick(R.id.f_fpfinish_button_ok)
    fun onFinishClick() {
        viewModel.finish()
    }
}
