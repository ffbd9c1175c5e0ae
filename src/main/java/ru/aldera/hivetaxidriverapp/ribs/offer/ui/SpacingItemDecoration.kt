/*
 * Adds fixed spacing around RecyclerView items and turns the four dimension resources into pixels
 * once, in the constructor. Every item gets left and right spacing. Top spacing is skipped for the
 * first item unless includeFirstTop is set, and only the last item gets bottom spacing.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(@DimenRes top: Int,
                            @DimenRes bottom: Int,
                            @DimenRes left: Int,
                            @DimenRes right: Int,
                            context: Context,
                            private val includeFirstTop: Boolean = false) : RecyclerView.ItemDecoration() {

    private val top = context.resources.getDimensionPixelSize(top)
    private val bottom = context.resources.getDimensionPixelSize(bottom)
    private val left = context.resources.getDimensionPixelSize(left)
    private val right = context.resources.getDimensionPixelSize(right)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = left
        outRect.right = right

        if (position != 0 || includeFirstTop) {
            outRect.top = top
        }

        // With no adapter the comparison is against null, so no item gets bottom spacing.
        if (position == parent.adapter?.itemCount?.minus(1)) {
            outRect.bottom = bottom
        }
    }
}
