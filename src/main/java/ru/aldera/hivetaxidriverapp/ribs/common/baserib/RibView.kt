/*
 * Contract shared by RIB views: a view group, a layout resource and a coroutine scope. Its
 * defaults inflate the layout into a group, cancel the scope, and collect flows inside that scope.
 * Each observe call launches its own coroutine, so every collection stops once detachLayout
 * cancels the scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Единица уровня представления
 */
interface RibView<out VG : ViewGroup, out VM : RibViewModel> {

    fun getViewGroup(): VG

    fun getLayoutId(): Int

    val scope: CoroutineScope

    fun attachLayout(viewGroup: ViewGroup) {
        // Inflating with a root appends the layout's views to viewGroup, which ButterKnife then
        // binds.
        View.inflate(viewGroup.context, getLayoutId(), viewGroup)
        ButterKnife.bind(viewGroup)
    }

    fun detachLayout() {
        scope.coroutineContext.cancel()
        scope.cancel()
    }

    fun <T> observe(
        flow: Flow<T>,
        action: (T) -> Unit
    ) {
        scope.launch {
            flow.collect {
                action(it)
            }
        }
    }
}
