package ru.aldera.hivetaxidriverapp.ribs.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView

import androidx.annotation.DrawableRes

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment

/**
 * Screen header: the navigation button (back arrow unless the layout or the screen sets another
 * icon), the title and an optional action button at the end.
 */
class Toolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.appcompat.widget.Toolbar(context, attrs) {

    /**
     * Called when the navigation button is clicked.
     */
    fun interface ToolbarListener {
        fun onBack()
    }

    /**
     * Called when the action button is clicked.
     */
    fun interface ActionListener {
        fun onAction()
    }

    private var listener: ToolbarListener? = null
    private var actionListener: ActionListener? = null
    private var actionButton: ImageView? = null

    init {
        if (navigationIcon == null) setNavigationIcon(R.drawable.ic_arrow_back)
        if (navigationContentDescription == null) setNavigationContentDescription(R.string.toolbar_back)
        setNavigationOnClickListener { listener?.onBack() }
    }

    fun setListener(listener: ToolbarListener?) {
        this.listener = listener
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun setActionIcon(@DrawableRes icon: Int) {
        val button = actionButton ?: ImageView(context).also {
            it.id = R.id.toolbar_action
            it.setOnClickListener { actionListener?.onAction() }
            addView(it, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
            actionButton = it
        }
        button.setImageResource(icon)
    }

    /**
     * Lets the fragment clear the listeners when its view is destroyed.
     */
    fun attachTo(fragment: BaseFragment) {
        fragment.setToolbar(this)
    }

    fun clear() {
        listener = null
        actionListener = null
    }
}
