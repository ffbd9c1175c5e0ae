/*
 * Renders the free-ride options screen. On attach it maps the toolbar back action to dismiss, sets
 * the title, and fills a vertical list with an adapter built from the presenter's options and
 * selected ids. The OK button sends the selection through submitSelection.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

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
class FreeRideOptionsView constructor(viewModel: FreeRideOptionsPresenter, parent: ViewGroup) : BaseFrameLayout<FreeRideOptionsPresenter>(viewModel, parent.context) {
    /**
     * Filled by ButterKnife from the inflated layout; because it is lateinit, reading it before
     * that binding throws.
     */
    @BindView(R.id.rv_fragment_free_options_list)
    lateinit var rvOptions: RecyclerView

    @BindView(R.id.toolbar_fragment_free_ride_options)
    lateinit var mToolbar: Toolbar

    private val layoutResId = R.layout.fragment_free_ride_options

    override fun getLayoutId(): Int = layoutResId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        mToolbar.setListener(object: Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.dismiss()
            }

        })

        mToolbar.setTitle(R.string.title_value_ffree_ride_options)

        rvOptions.setHasFixedSize(true)

        with(rvOptions) {
            layoutManager = LinearLayoutManager(context)

            // A new adapter is made on every attach, and reading selectedOptionIds here also adds
            // every option whose state is true to the interactor's selection set.
            adapter = FreeRideOptionsAdapter(
                    viewModel.optionsList,
                    viewModel.selectedOptionIds)
        }
    }

    @OnClick(R.id.btn_fragment_free_ride_options_ok)
    fun onNextClick() {
        viewModel.submitSelection()
    }

}
