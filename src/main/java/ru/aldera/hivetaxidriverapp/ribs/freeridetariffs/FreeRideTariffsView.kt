/*
 * Renders the free-ride tariffs screen as a vertical list. On attach it sets the title, maps the
 * toolbar back action to dismiss, and builds an adapter from the tariff list, a callback that
 * writes the tapped position into selectedIndex, and the current selectedIndex as the starting
 * choice. The confirm view sends that index through submitSelection.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class FreeRideTariffsView constructor(viewModel: FreeRideTariffsPresenter, parentViewGroup: ViewGroup)
    : BaseFrameLayout<FreeRideTariffsPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.rv_free_ride_tariffs)
    lateinit var rvTariffs: RecyclerView

    @BindView(R.id.toolbar_free_ride_tariffs)
    lateinit var toolbar: Toolbar

    private val layoutResId = R.layout.fragment_free_ride_tariffs

    override fun getLayoutId(): Int = layoutResId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(R.string.fragment_free_ride_tariffs_title)
        toolbar.setListener(object: Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.dismiss()
            }
        })

        rvTariffs.layoutManager = LinearLayoutManager(rvTariffs.context)
        // Each attach makes a new adapter seeded with the stored index, so a reattached list
        // receives the last position that the callback wrote.
        rvTariffs.adapter = FreeRideTariffsAdapter(viewModel.tariffsList, object: FreeRideTariffsAdapter.OnTariffSelectedListener {
            override fun onTariffSelected(position: Int) {
                viewModel.selectedIndex = position
            }
        }, viewModel.selectedIndex)

        with (rvTariffs) {
            setHasFixedSize(true)
            // Change animations last 100 ms; the ?. skips this when the RecyclerView has no item
            // animator.
            itemAnimator?.changeDuration = 100
        }
    }

    @OnClick(R.id.fragment_free_ride_tariffs_tv_select_success)
    fun onTariffSelectSuccessClick() {
        viewModel.submitSelection()
    }
}
