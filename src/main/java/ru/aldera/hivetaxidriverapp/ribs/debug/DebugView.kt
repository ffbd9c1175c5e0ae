/*
 * Lists the interactor's server errors in a RecyclerView and wires the toolbar to close the
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * The list of server errors; a tapped row is highlighted.
 */
@SuppressLint("ViewConstructor")
class DebugView(viewModel: DebugInteractor, parentViewGroup: ViewGroup) :
    BaseFrameLayout<DebugInteractor>(viewModel, parentViewGroup.context) {

    @BindView(R.id.fragment_debugs_toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.crash_list_dev)
    @JvmField
    var crashListDev: RecyclerView? = null

    override fun getLayoutId(): Int = R.layout.fragment_debugs

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The toolbar's listener goes to onClose, which detaches the router.
        toolbar?.setListener { viewModel.onClose() }
        // Without the bound list the method stops here and no adapter is built.
        val list = crashListDev ?: return
        // lateinit lets the click lambda refer to the adapter it is passed to; it runs only on a
        // tap, after construction.
        lateinit var adapter: DebugListAdapter
        // The errors are a copy taken at attach time, so errors logged later show only after the
        // next attach.
        adapter = DebugListAdapter(viewModel.getErrors()) { _, position ->
            val previous = adapter.selectedPosition
            adapter.selectedPosition = position
            // A negative previous value counts as no selection. E.g. with row 2 selected, a tap on
            // row 5 redraws rows 2 and 5, so the old highlight clears.
            if (previous >= 0) adapter.notifyItemChanged(previous)
            adapter.notifyItemChanged(position)
        }
        // Set again on each attach along with a new adapter.
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }
}
