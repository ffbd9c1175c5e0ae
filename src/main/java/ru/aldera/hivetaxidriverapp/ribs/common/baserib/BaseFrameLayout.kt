package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseFrameLayout<out VM : RibViewModel> @JvmOverloads constructor(
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    RibView<ViewGroup, VM> {
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())


    override fun getViewGroup(): ViewGroup {
        return this.getFrameLayout()
    }

    override fun onAttachedToWindow() {
        // Inflates the layout into this view on every attach.
        this.attachLayout(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Cancels the view scope, so every observe collection stops on detach.
        this.detachLayout()
        super.onDetachedFromWindow()
    }

    open fun getFrameLayout(): FrameLayout {
        return this
    }
}
