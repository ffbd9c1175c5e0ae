/*
 * Base fragment that inflates its layout from a resource id passed in its arguments, binds views
 * with ButterKnife, and stays registered on the app's hive bus while its view exists. Arguments
 * are set before showing through chainable with* methods, and onCreateView reads the "viewId" key
 * that withViewId writes. Destroying the view reverses the setup: it unregisters from the bus,
 * calls clear on any stored toolbar, unbinds views and clears the view cache.
 */
package ru.aldera.hivetaxidriverapp.ribs.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

abstract class BaseFragment : Fragment() {

    private var toolbar: Toolbar? = null

    fun setToolbar(toolbar: Toolbar?) {
        // Keeps only the first non-null toolbar; later calls are ignored, while a null argument
        // leaves it unset.
        if (this.toolbar != null) return
        this.toolbar = toolbar
    }

    fun getMainActivity(): MainActivity? {
        return activity as MainActivity?
    }
    private var unbinder: Unbinder? = null
    private var viewCache: HashMap<*, *>? = null

    //以下3个方法用于传递参数

    fun withIntArgument(key: String?, value: Int): BaseFragment {
        (arguments ?: Bundle()).also {
            it.putInt(key, value)
            // Reassigning makes a bundle created here become the arguments; an existing bundle is
            // simply updated.
            this.arguments = it
        }
        return this
    }

    fun withStringArgument(key: String?, value: String?): BaseFragment {
        // A null value adds no key, so a reader gets its own default.
        if (value == null) return this
        (arguments ?: Bundle()).also {
            it.putString(key, value)
            this.arguments = it
        }
        return this
    }

    fun withViewId(viewId: Int): BaseFragment {
        withIntArgument("viewId", viewId)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needs arguments to be set, for example by withViewId; getInt yields 0 when "viewId" is
        // absent.
        return inflater.inflate(arguments!!.getInt("viewId"), container, false).also {
            unbinder = ButterKnife.bind(this, it)
        }
    }

    override fun onDestroyView() {
        // Pairs with the register in onViewCreated, so bus events reach the fragment only while
        // its view exists.
        App.instance.appComponent.hiveBus.unregister(this)
        super.onDestroyView()
        toolbar?.clear()
        unbinder?.unbind()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.instance.appComponent.hiveBus.register(this)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
