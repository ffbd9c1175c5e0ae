/*
 * Base router for RIBs that own a view: subclasses create the view inside a parent group and
 * handle back presses, and the view model is the interactor itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.view.ViewGroup

abstract class ViewRouter<V : RibView<*, VM>, VM : RibViewModel, I : Interactor, C : RibComponent<I>>(
    component: C
) : Router<I, C>(component) {
    protected var view: V? = null

    override val state: Byte
        get() = 1

    /**
     * Creates View associated with this `Router`.
     * @return View instance.
     */
    abstract fun createView(parentViewGroup: ViewGroup): V
    abstract fun onBackPressed(): Boolean
    protected val viewModel: VM
        get() = interactor as VM

    open fun clearView() {
        view = null
    }
}
