/*
 * Shows a bottom sheet with two call options: the client and the dispatcher. While attached, it
 * collects the interactor's state channel as a flow. For each CallsModel it gives each option
 * either an enabled look with a phone number or a request-call label, or a grayed "unavailable"
 * look. Taps and dismissal go straight to the interactor, which also serves as the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.flow.asFlow
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.util.ColorUtils

@SuppressLint("ViewConstructor")
class CallsView(
    viewModel: CallsInteractor,
    parentView: ViewGroup
) : BaseBottomSheet<CallsInteractor>(viewModel, parentView.context) {
    @BindView(R.id.cl_dialog_calls_client)
    lateinit var clDialogCallsClient: ConstraintLayout

    @BindView(R.id.cl_dialog_calls_dispatcher)
    lateinit var clDialogCallsDispatcher: ConstraintLayout

    @BindView(R.id.iv_dialog_calls_client)
    lateinit var ivDialogCallsClient: ImageView

    @BindView(R.id.iv_dialog_calls_dispatcher)
    lateinit var ivDialogCallsDispatcher: ImageView

    @BindView(R.id.tv_dialog_calls_client_text)
    lateinit var tvDialogCallsClientText: TextView

    @BindView(R.id.tv_dialog_calls_client_title)
    lateinit var tvDialogCallsClientTitle: TextView

    @BindView(R.id.tv_dialog_calls_dispatcher_text)
    lateinit var tvDialogCallsDispatcherText: TextView

    @BindView(R.id.tv_dialog_calls_dispatcher_title)
    lateinit var tvDialogCallsDispatcherTitle: TextView

    private val layoutId: Int = R.layout.dialog_calls

    override fun getLayoutId(): Int = layoutId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Redraws both call options on every state update
        observe(viewModel.getStateChannel().asFlow()) { callViewModel: CallsModel ->
                var titleClient: String?
                var titleDispatcher: String?
                var textColor: Int?
                var textSecondaryColor: Int?
                var disabledTextColor: Int?
                if (callViewModel.isCanCallClient()) {
                    // A null or blank client phone shows the request-call string; any other phone
                    // is shown as it is.
                    titleClient =
                        if (callViewModel.clientPhone.isNullOrBlank()) context.getString(R.string.dialog_call_request_call) else callViewModel.clientPhone
                    // Colors come from theme attributes on every update, so they follow the active
                    // theme.
                    textColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_primary)
                    textSecondaryColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_secondary)
                    // The activated state is set on the container on every update, since the same
                    // views are reused across states.
                    clDialogCallsClient.isActivated = true
                    tvDialogCallsClientTitle.text = titleClient
                    tvDialogCallsClientTitle.setTextColor(textColor)
                    tvDialogCallsClientText.setTextColor(textSecondaryColor)
                    // Removes any gray tint left on the icon by an earlier disabled state; without
                    // this, a re-enabled option would stay gray.
                    ivDialogCallsClient.clearColorFilter()
                } else {
                    // In the disabled branch, the title, the secondary text and the icon tint all
                    // use the same disabled color.
                    disabledTextColor = ColorUtils.getColorFromAttr(context, (R.attr.color_text_disabled))
                    clDialogCallsClient.isActivated = false
                    tvDialogCallsClientTitle.text = context.getString(R.string.unavailable)
                    tvDialogCallsClientTitle.setTextColor(disabledTextColor)
                    tvDialogCallsClientText.setTextColor(disabledTextColor)
                    ivDialogCallsClient.setColorFilter(disabledTextColor)
                }

                if (callViewModel.isCanCallDispatcher()) {
                    // Follows the client's rule: a null or blank dispatcher phone shows the
                    // request-call string instead.
                    titleDispatcher =
                        if (callViewModel.dispatcherPhone.isNullOrBlank()) context.getString(R.string.dialog_call_request_call) else callViewModel.dispatcherPhone
                    textColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_primary)
                    textSecondaryColor =
                        ColorUtils.getColorFromAttr(context, R.attr.color_text_secondary)
                    clDialogCallsDispatcher.isActivated = callViewModel.isCanCallDispatcher()
                    tvDialogCallsDispatcherTitle.text = titleDispatcher
                    tvDialogCallsDispatcherTitle.setTextColor(textColor)
                    tvDialogCallsDispatcherText.setTextColor(textSecondaryColor)
                    // Removes the gray tint the disabled branch may have applied to the dispatcher
                    // icon before.
                    ivDialogCallsDispatcher.clearColorFilter()
                } else {
                    disabledTextColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
                    // The container is deactivated and its title replaced, so nothing from the
                    // last enabled state stays on screen.
                    clDialogCallsDispatcher.isActivated = false
                    tvDialogCallsDispatcherTitle.text = context.getString(R.string.unavailable)
                    tvDialogCallsDispatcherTitle.setTextColor(disabledTextColor)
                    tvDialogCallsDispatcherText.setTextColor(disabledTextColor)
                    ivDialogCallsDispatcher.setColorFilter(disabledTextColor)
                }
            }
    }

    /**
     * Hands dismissal to the interactor instead of closing the sheet here, so the interactor
     * decides how the sheet closes.
     */
    override fun dismiss() {
        viewModel.close()
    }

    @OnClick(R.id.cl_dialog_calls_client)
    fun onCallClientClick() {
        // The interactor decides what a client tap does; the view adds no check of its own.
        viewModel.onCallClientClicked()
    }

    @OnClick(R.id.cl_dialog_calls_dispatcher)
    fun onCallDispatcherClick() {
        // Forwards a dispatcher tap the same way, without checking the current state first.
        viewModel.onCallDispatcherClicked()
    }
}
