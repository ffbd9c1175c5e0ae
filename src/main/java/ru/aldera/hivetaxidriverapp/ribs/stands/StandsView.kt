/*
 * Shows the stand choice screen: a toolbar whose back button calls goBack, and a list whose
 * adapter is filled from standsFlow. Taps on a stand come back through OnStandSelectedListener and
 * are passed to selectStand. Setup runs on every window attach and creates a new adapter each
 * time.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class StandsView(viewModel: StandsViewModel, parent: ViewGroup) :
    BaseFrameLayout<StandsViewModel>(viewModel, parent.context), StandsAdapter.OnStandSelectedListener {

    override fun getLayoutId(): Int = R.layout.fragment_select_stand

    @BindView(R.id.toolbar_fragment_select_stand)
    lateinit var toolbar: Toolbar

    @BindView(R.id.rv_fragment_select_stand)
    lateinit var standsRecycler: RecyclerView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // set up toolbar
        toolbar.setTitle(resources.getString(R.string.choice_of_parking))
        toolbar.setListener(object : Toolbar.ToolbarListener {

            override fun onBack() {
                viewModel.goBack()
            }
        })

        // set up stands recycler
        val adapter = StandsAdapter()
        adapter.setListener(this)
        // onAttachedToWindow can run more than once, so the decoration is added only on the first
        // pass to keep spacing from stacking.
        if (standsRecycler.itemDecorationCount == 0) {
            standsRecycler.addItemDecoration(StandsAdapter.StandsItemDecoration())
        }
        standsRecycler.setHasFixedSize(true)
        standsRecycler.layoutManager = LinearLayoutManager(standsRecycler.context)
        standsRecycler.adapter = adapter
        // Each list the interactor emits replaces the adapter's items, including repeat sends of
        // an edited list.
        observe(viewModel.standsFlow) {
            adapter.setItems(it)
        }
    }

    override fun onStandSelected(standId: Long) {
        viewModel.selectStand(standId)
    }
}
