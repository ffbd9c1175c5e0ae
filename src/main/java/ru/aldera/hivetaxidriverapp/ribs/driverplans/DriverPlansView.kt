/*
 * Shows the driver's plans as a list under a toolbar, with both views bound by BindView ids from
 * the fragment_tariffs layout. On each attach it wires the toolbar back button, builds a fresh
 * adapter and list setup, and then observes three view-model flows. The end of a shift closes the
 * screen, the plans list fills the adapter, and the active-plan flag switches the toolbar title.
 * Item taps go to viewModel.onPlanClicked.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * The view is created in code with a view model and parent, not through the standard Context and
 * AttributeSet constructors, which lint would otherwise flag.
 */
@SuppressLint("ViewConstructor")
class DriverPlansView(viewModel: DriverPlansInteractorContract, parent: ViewGroup) :
    BaseFrameLayout<DriverPlansInteractorContract>(viewModel, parent.context),
    DriverPlansAdapter.TariffClickListener {

    /**
     * This value is returned by getLayoutId, so the BindView ids below must exist in this layout.
     */
    private val layoutId: Int = R.layout.fragment_tariffs

    @BindView(R.id.rv_fragment_tariffs)
    lateinit var rvTariffList: RecyclerView

    @BindView(R.id.toolbar_fragment_tariffs)
    lateinit var toolbar: Toolbar

    private lateinit var driverPlansListAdapter: DriverPlansAdapter

    private fun setToolbarTitle(hasActivePlan: Boolean) {
        if (hasActivePlan) {
            toolbar.setTitle(resources.getString(R.string.title_drivers_tariff))
        } else {
            toolbar.setTitle(resources.getString(R.string.title_drivers_tariff_choose))
        }
    }

    private fun setPlans(plans: List<DriverPlanModel>) {
        driverPlansListAdapter.setTariffs(plans)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.onCloseRequested()
            }

        })

        // A new adapter is made on every attach, and it receives plans only from plansFlow
        // emissions.
        driverPlansListAdapter = DriverPlansAdapter(this)
        rvTariffList.apply {
            setHasFixedSize(true)
            // The guard keeps repeated attaches from stacking more than one spacing decoration on
            // the same RecyclerView.
            if (itemDecorationCount == 0) addItemDecoration(DriverPlansAdapter.SpacingDecoration())
            layoutManager = LinearLayoutManager(context)
            adapter = driverPlansListAdapter
        }

        // A shift end takes the same close path as the toolbar back button.
        observe(viewModel.shiftEndedFlow) {
            viewModel.onCloseRequested()
        }

        observe(viewModel.plansFlow) { plans ->
            setPlans(plans)
        }

        observe(viewModel.hasActivePlanFlow) { hasActivePlan ->
            setToolbarTitle(hasActivePlan)
        }
    }

    /**
     * The adapter calls this callback, and the tapped plan is passed through unchanged.
     */
    override fun onTariffSelected(driverPlanModel: DriverPlanModel) {
        viewModel.onPlanClicked(driverPlanModel)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a close-tariff dialog fragment that may still be shown
        RibManager.getActivity()?.supportFragmentManager?.let { supportFragmentManager ->
            supportFragmentManager.findFragmentByTag("CloseCurrentTariff")?.let {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }
}
