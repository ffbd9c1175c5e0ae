/*
 * Wraps a subclass layout in a bottom sheet inside a CoordinatorLayout, with a dimming scrim view
 * behind it. On attach it builds the tree (scrim, coordinator with a top margin, content), starts
 * the sheet hidden and, when auto-show is on, registers a state callback and a one-shot layout
 * listener that expands the sheet and fades the scrim in. Tapping the scrim or calling hideSheet
 * fades the scrim out and hides the sheet, and reaching the hidden state leads to the subclass's
 * dismiss. Its coroutine scope runs on the main thread and is cancelled on detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import butterknife.ButterKnife

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet.CustomBottomSheetBehavior

/**
 * Base BottomSheet, abstracts some logic from all BottomSheet
 */
abstract class BaseBottomSheet<out VM : RibViewModel> @JvmOverloads constructor(
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    RibView<ViewGroup, VM> {
    open fun getTopMargin(): Int = 0

    open fun isAutoShow(): Boolean = true
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    internal abstract fun dismiss()

    override fun getViewGroup(): ViewGroup {
        return asBottomSheet()
    }

    private val content: ViewGroup by lazy {
        // Inflated with coordinator as parent only to get CoordinatorLayout.LayoutParams, which
        // onAttachedToWindow casts and edits.
        LayoutInflater.from(context).inflate(getLayoutId(), coordinator, false) as ViewGroup
    }

    private val sheetBehavior: CustomBottomSheetBehavior<ViewGroup> by lazy {
        CustomBottomSheetBehavior.from(content).apply {
            isHideable = true
        }
    }

    private val scrim: View by lazy {
        View(context).apply {
            // Focusable and clickable so taps on the dimmed area are consumed here and hide the
            // sheet instead of reaching views below.
            isFocusable = true
            isClickable = true
            alpha = 0f
            background = ColorDrawable(Color.parseColor("#99000000"))
            isSoundEffectsEnabled = false
            setOnClickListener {
                hideSheet()
            }
        }
    }

    private val coordinator: CoordinatorLayout by lazy {
        CoordinatorLayout(context)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addView(scrim, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(
            coordinator,
            LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            ).apply {
                // getTopMargin pixels keep the sheet area below the top edge; the default 0 fills
                // the whole view.
                setMargins(0, getTopMargin(), 0, 0)
            }
        )
        // sheetBehavior is lazy and first read after this call installs the behavior on content's
        // layout params.
        coordinator.addView(content, (content.layoutParams as CoordinatorLayout.LayoutParams).apply {
            behavior = CustomBottomSheetBehavior<ViewGroup>(context, null)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        })
        ButterKnife.bind(this)
        // 5 = hidden
        sheetBehavior.state = 5
        // With auto-show off, the sheet stays hidden until the subclass calls attachCallbacks.
        if (isAutoShow()) attachCallbacks()
    }

    override fun onDetachedFromWindow() {
        // Stops coroutines launched in scope; scope is a val, so it is not recreated on a later
        // attach.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    fun hideSheet() {
        // Already hidden means no state change and no callback, so dismiss directly; otherwise
        // fade the scrim over 200 ms and let the hidden-state callback from attachCallbacks
        // dismiss.
        if (sheetBehavior.state == 5) {
            fadeOutAndDismiss()
        } else {
            scrim.animate().alpha(0f).setDuration(200).withEndAction { }.start()
            sheetBehavior.state = 5
        }
    }

    private inner class SheetStateListener : CustomBottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == 5) {
                fadeOutAndDismiss()
            }

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    private fun fadeOutAndDismiss() {
        // Animates only from a fully shown scrim; for example, at alpha 0.4 mid-fade it dismisses
        // at once.
        if (scrim.alpha == 1f) {
            scrim.animate().alpha(0f).setDuration(200).withEndAction {
                dismiss()
            }.start()
        } else {
            dismiss()
        }
    }

    private fun removeLayoutListener() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    fun attachCallbacks() {
        sheetBehavior.addBottomSheetCallback(SheetStateListener())
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    // Expands the sheet (state 3) on the first layout after it was hidden
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (sheetBehavior.state == 5) {
            sheetBehavior.state = 3
            scrim.animate().alpha(1f).setDuration(200).withEndAction { }.start()
            // Removed after the first expansion, so later layouts with the sheet hidden do not
            // reopen it.
            removeLayoutListener()
        }
    }

    open fun asBottomSheet(): BaseBottomSheet<VM> {
        return this
    }
}
