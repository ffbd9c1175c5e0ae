/*
 * Gives the Material bottom sheet behavior its own type for the sheets, and from() reads that
 * behavior from a view's CoordinatorLayout params, failing at once when the view carries any other
 * behavior.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behavior of the RIB sheets (BaseBottomSheet).
 */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    /**
     * Adds no members; it only nests a callback type under this class.
     */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): CustomBottomSheetBehavior<V> {
            // The view must be a CoordinatorLayout child, or this cast throws ClassCastException.
            val behavior = (view.layoutParams as CoordinatorLayout.LayoutParams).behavior
            require(behavior is CustomBottomSheetBehavior<*>) { "The view is not associated with CustomBottomSheetBehavior" }
            return behavior as CustomBottomSheetBehavior<V>
        }
    }
}
