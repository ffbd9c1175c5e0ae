/*
 * Hosts a FragmentPushNews for the model's push id. On attach it adds the fragment to
 * view_push_container, and on detach it finds the fragment by the same class-name tag and removes
 * it.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import android.annotation.SuppressLint
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.push.FragmentPushNews

@SuppressLint("ViewConstructor")
class PushView(viewModel: PushModel, parent: ViewGroup) : BaseFrameLayout<PushModel>(viewModel, parent.context) {
    override fun getLayoutId(): Int = R.layout.view_push_container

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If RibManager has no activity the chain stops and nothing is added.
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state.
        RibManager.getActivity()?.supportFragmentManager?.beginTransaction()?.
                add(R.id.view_push_container, FragmentPushNews.newInstance(viewModel.pushId), FragmentPushNews::class.simpleName)?.
                commitAllowingStateLoss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RibManager.getActivity()?.supportFragmentManager?.let { fragmentManager ->
            val fragment = fragmentManager.findFragmentByTag(FragmentPushNews::class.simpleName)
            fragment?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }
}
