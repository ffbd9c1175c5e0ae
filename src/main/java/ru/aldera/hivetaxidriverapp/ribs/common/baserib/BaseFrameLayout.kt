/*
 * Base view for screens shown as a plain FrameLayout, holding a view model and a main-thread
 * coroutine scope. Attaching inflates the subclass layout into this view through attachLayout, and
 * detaching cancels the scope through detachLayout, which stops collectors started with observe.
 * The setter is private, so only onAttachedToWindow replaces a cancelled scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive

abstract class BaseFrameLayout<out VM : RibViewModel> @JvmOverloads constructor(
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    RibView<ViewGroup, VM> {
    /**
     * Main.immediate runs code already on the main thread without redispatching, and SupervisorJob
     * keeps one failing child from cancelling the others.
     */
    final override var scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
        private set


    override fun getViewGroup(): ViewGroup {
        return this.getFrameLayout()
    }

    override fun onAttachedToWindow() {
        // Inflates the layout on the first attach. Attached again, the view keeps its layout and
        // gets a new scope, since detach cancelled the old one.
        if (scope.isActive) this.attachLayout(this)
        else scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        this.detachLayout()
        super.onDetachedFromWindow()
    }

    open fun getFrameLayout(): FrameLayout {
        return this
    }
}
