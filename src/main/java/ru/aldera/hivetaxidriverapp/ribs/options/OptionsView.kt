/*
 * Shows the selected car's options as a list of switches and passes user toggles to the presenter.
 * When attached, it sets up the toolbar, collects the options flow into the adapter and the
 * confirmed-id flow into updateOptionSwitch, then wires the list's divider, layout manager and
 * adapter. A toggle travels from the view to presenter.updateCarOption, and its confirmation comes
 * back as an id that flips the matching switch.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.kyleduo.switchbutton.SwitchButton
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.options.item.OptionItem
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.ColorUtils

@SuppressLint("ViewConstructor")
class OptionsView(
    viewModel: OptionsPresenter,
    parent: ViewGroup,
) : BaseFrameLayout<OptionsPresenter>(viewModel, parent.context), OptionsAdapter.OptionListener {

    @BindView(R.id.rv_fragment_options_list)
    lateinit var optionsRecycler: RecyclerView

    @BindView(R.id.fragment_options_toolbar)
    lateinit var toolbar: Toolbar

    private val adapter = OptionsAdapter()

    /**
     * Only children currently laid out in the RecyclerView are scanned, matched by view tag
     * against the id; adapter.toggleOption is then called for the same id.
     */
    private fun updateOptionSwitch(id: Long?) {
        // Null, a confirmation with no update pending, is ignored.
        if (id == null) return

        for (i in 0 until optionsRecycler.childCount) {
            val view = optionsRecycler.getChildAt(i)
            if (view.tag != id) continue
            val switch = view.findViewById<SwitchButton>(R.id.sw_item_option) ?: return
            switch.toggle()
        }
        adapter.toggleOption(id)
    }

    private fun submitOptions(options: List<OptionItem>) {
        adapter.setOptions(options)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_options
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(resources.getString(R.string.menu_options))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.onBack()
            }
        })

        // Each new options list replaces what the adapter holds.
        observe(viewModel.getOptions()) { options ->
            submitOptions(options)
        }
        observe(viewModel.getSelectedOptionId()) { id ->
            updateOptionSwitch(id)
        }
        val divider = DividerItemDecoration(optionsRecycler.context, DividerItemDecoration.VERTICAL)
        val separatorColor = ColorUtils.getColorFromAttr(context, R.attr.color_separator)
        divider.setDrawable(ColorDrawable(separatorColor))
        // The count check keeps a second attach from stacking another divider.
        if (optionsRecycler.itemDecorationCount == 0) optionsRecycler.addItemDecoration(divider)
        adapter.setListener(this)
        val layoutManager = LinearLayoutManager(context)
        optionsRecycler.layoutManager = layoutManager
        optionsRecycler.adapter = adapter
    }

    /**
     * Forwards the adapter's switch callback; the presenter ignores it while another change is
     * still waiting for its reply.
     */
    override fun onOptionChanged(id: Long, checked: Boolean) {
        viewModel.updateCarOption(id, checked)
    }
}
