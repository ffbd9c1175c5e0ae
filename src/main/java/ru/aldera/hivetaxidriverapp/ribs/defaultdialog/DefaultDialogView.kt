/*
 * Inflates dialog_default and binds its four text views through ButterKnife. The texts are applied
 * each time the view is attached to a window, and taps are forwarded to the presenter. A null text
 * either hides its element or leaves the layout's own content in place.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout

@SuppressLint("ViewConstructor")
class DefaultDialogView(viewModel: DefaultDialogPresenter, parent: ViewGroup) :
    BaseFrameLayout<DefaultDialogPresenter>(
        viewModel,
        parent.context
    ) {

    /**
     * This is returned from getLayoutId, so the base class inflates this layout and binds the
     * fields below.
     */
    private val layoutId: Int = R.layout.dialog_default

    @BindView(R.id.tv_default_dialog_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_default_dialog_message)
    lateinit var tvMessage: TextView

    @BindView(R.id.tv_default_dialog_positive)
    lateinit var tvPositiveButton: TextView

    @BindView(R.id.tv_default_dialog_negative)
    lateinit var tvNegativeButton: TextView

    override fun getLayoutId() = layoutId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The title is shown only when present. A null title sets it to GONE, so no blank space is
        // left.
        viewModel.title?.let {
            tvTitle.text = it
            tvTitle.visibility = View.VISIBLE
        } ?: run {
            tvTitle.visibility = View.GONE
        }

        // A null message leaves whatever text the layout itself defines.
        viewModel.message?.let {
            tvMessage.text = it
        }

        viewModel.positiveText?.let {
            tvPositiveButton.text = it
        }

        // The negative button is made visible only when it has text. Otherwise its visibility
        // stays as the layout sets it.
        viewModel.negativeText?.let {
            tvNegativeButton.text = it
            tvNegativeButton.visibility = View.VISIBLE
        }
    }

    /**
     * A tap on the outer container counts as a dismiss, so it follows the model's cancelable rule.
     */
    @OnClick(R.id.ll_default_dialog)
    fun onDismissClick() {
        viewModel.onDismiss()
    }

    @OnClick(R.id.tv_default_dialog_negative)
    fun onNegativeClick() {
        viewModel.onNegative()
    }

    @OnClick(R.id.tv_default_dialog_positive)
    fun onPositiveClick() {
        viewModel.onPositive()
    }
}
