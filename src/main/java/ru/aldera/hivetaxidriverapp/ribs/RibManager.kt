package ru.aldera.hivetaxidriverapp.ribs

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Router
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity

/**
 * Navigation of the RIB tree: the attached routers in attach order (bottom first), the views of
 * the view routers in the host container of MainActivity, and the fragments shown in that
 * container. Routers are found by their tag (by default the router's class simple name).
 */
object RibManager {

    private val routers = ArrayList<Router<*, *>>()
    private val views = HashMap<Router<*, *>, View>()

    private var container: ViewGroup? = null
    private var activity: MainActivity? = null
    private var fragmentManager: FragmentManager? = null
    private var containerId = 0
    /** Tag of the root router (Home), set by setRootRouter; null while reset detaches everything. */
    private var rootTag: String? = null

    // region host container

    @JvmStatic
    fun init(fragmentManager: FragmentManager, containerId: Int) {
        this.fragmentManager = fragmentManager
        this.containerId = containerId
    }

    /**
     * Shows the views of all attached view routers in the container, bottom first.
     */
    @JvmStatic
    fun bindContainer(container: ViewGroup, activity: MainActivity) {
        this.container = container
        this.activity = activity
        // the fragments' views (a push message shown while the app was away) stay above the screens
        val fragmentViews = (0 until container.childCount).map { container.getChildAt(it) }
        routers.toList().forEach { showView(it, -1) }
        fragmentViews.forEach { it.bringToFront() }
    }

    /**
     * Takes the views out of the container; the routers stay attached.
     */
    @JvmStatic
    fun unbindContainer() {
        routers.toList().forEach { hideView(it) }
        container = null
    }

    @JvmStatic
    fun onActivityDestroyed() {
        activity = null
        fragmentManager = null
    }

    @JvmStatic
    fun getActivity(): MainActivity? = activity

    /**
     * The activity while one is bound, else the application.
     */
    @JvmStatic
    fun getContext(): Context = activity ?: App.instance

    // endregion

    // region attach / detach

    /**
     * Puts the router on top of the stack and its view (for a view router) on top of the container.
     */
    @JvmStatic
    fun attachRouter(router: Router<*, *>) {
        routers.add(router)
        showView(router, -1)
    }

    /**
     * Puts the router at the bottom of the stack, under all the attached views.
     */
    @JvmStatic
    fun setRootRouter(router: Router<*, *>) {
        rootTag = router.getTag()
        // Above the routers without a view (MainRouter), so that popTo the root keeps them.
        val index = routers.indexOfFirst { it is ViewRouter<*, *, *, *> }
        routers.add(if (index < 0) routers.size else index, router)
        showView(router, 0)
    }

    /**
     * Detaches every router attached under the tag.
     */
    @JvmStatic
    fun detachRouter(tag: String) {
        routers.filter { it.getTag() == tag }.forEach { detachRouter(it) }
    }

    @JvmStatic
    fun detachRouter(router: Router<*, *>) {
        if (!routers.remove(router)) return
        hideView(router)
        router.detach()
        // A screen closed while the root was detached (the orders list or the plans put in place of
        // Home): the activity puts the root back under the screens left.
        val root = rootTag
        if (root != null && router is ViewRouter<*, *, *, *> && router.getTag() != root && !isAttached(root)) {
            activity?.restoreRoot()
        }
    }

    @JvmStatic
    fun findRouter(tag: String): Router<*, *>? = routers.lastOrNull { it.getTag() == tag }

    @JvmStatic
    fun isAttached(tag: String): Boolean = findRouter(tag) != null

    @JvmStatic
    fun isOnTop(tag: String): Boolean = routers.lastOrNull()?.getTag() == tag

    // endregion

    // region back stack

    /**
     * Detaches the routers above the topmost one attached under the tag. Without such a router
     * nothing changes.
     */
    @JvmStatic
    fun popTo(tag: String) {
        val index = routers.indexOfLast { it.getTag() == tag }
        if (index < 0) return
        while (routers.size > index + 1) {
            detachRouter(routers.last())
        }
    }

    /**
     * A shown fragment is closed first; else the top view router handles back, and when it does
     * not, the activity finishes.
     */
    @JvmStatic
    fun onBackPressed() {
        val fragments = fragmentManager
        if (fragments != null && fragments.backStackEntryCount > 0) {
            fragments.popBackStack()
            return
        }
        val top = routers.lastOrNull { it is ViewRouter<*, *, *, *> } as ViewRouter<*, *, *, *>?
        if (top == null || !top.onBackPressed()) {
            activity?.finish()
        }
    }

    /**
     * Detaches all routers, top first, and closes the shown fragments.
     */
    @JvmStatic
    fun reset() {
        rootTag = null
        while (routers.isNotEmpty()) {
            detachRouter(routers.last())
        }
        fragmentManager?.let {
            if (!it.isStateSaved && it.backStackEntryCount > 0) {
                it.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    // endregion

    // region fragments

    /**
     * Shows the fragment over the container under its class simple name; back closes it.
     */
    @JvmStatic
    fun attachFragment(fragment: Fragment) {
        val tag = fragment.javaClass.simpleName
        fragmentManager?.beginTransaction()
            ?.add(containerId, fragment, tag)
            ?.addToBackStack(tag)
            ?.commitAllowingStateLoss()
    }

    @JvmStatic
    fun removeFragment(tag: String) {
        val fragments = fragmentManager ?: return
        if (fragments.isStateSaved) {
            fragments.findFragmentByTag(tag)?.let {
                fragments.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        } else {
            fragments.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    // endregion

    private fun showView(router: Router<*, *>, index: Int) {
        val parent = container ?: return
        if (router !is ViewRouter<*, *, *, *> || views.containsKey(router)) return
        val view = router.createView(parent).getViewGroup()
        views[router] = view
        parent.addView(view, index)
    }

    private fun hideView(router: Router<*, *>) {
        val view = views.remove(router) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        (router as? ViewRouter<*, *, *, *>)?.clearView()
    }
}
