/*
 * Shows the list of radar templates and lets the driver pick one. On attach it sets up the toolbar
 * and observes the settings flow. Each emission rebuilds the whole list from RadarModelSettings,
 * with one inflated row per template. A radio tap moves the selected flag to that template and
 * passes the settings and index to updateRadarSettings. A tap on the icon or theme area calls
 * selectSound with the row's index, and the add icon calls it with -1.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import java.text.DecimalFormat
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore.RadarModelSettings
import ru.aldera.hivetaxidriverapp.g.radius.RadarTemplate
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.Converters

@SuppressLint("ViewConstructor")
class RadarsView(viewModel: RadarsInteractorContract, parent: ViewGroup) : BaseFrameLayout<RadarsInteractorContract>(viewModel, parent.context) {
    @BindView(R.id.radar_contener_list)
    lateinit var radarContainerList: LinearLayout

    @BindView(R.id.fragment_radar_toolbar)
    lateinit var toolbar: Toolbar

    override fun getLayoutId(): Int = R.layout.f_radar

    /**
     * Clears the container first, so each emission replaces the rows rather than adding to them.
     * Listeners look up the index with indexOf at click time, which returns the first equal
     * template.
     */
    private fun renderRadars(modelSettings: RadarModelSettings) {
        radarContainerList.removeAllViews()
        // Found once per render; each radio listener below clears this template's flag before
        // setting its own.
        val selected = findSelected(modelSettings)

        for (template in modelSettings.templates) {

            val holder = RadarItemHolder(radarContainerList)
            val radioButton = holder.radioButton
            radioButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Changes the flags on the shared model objects before handing them on with
                    // the new index; tapping the third row passes index 2.
                    selected.selected = false
                    template.selected = true
                    viewModel.updateRadarSettings(modelSettings, modelSettings.templates.indexOf(template))
                }
            })
            val iconView = holder.iconView
            // One listener is shared by the icon and the theme list, so both call selectSound with
            // this row's index.
            val listenerSelect: View.OnClickListener = object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    val index = modelSettings.templates.indexOf(template)
                    this@RadarsView.viewModel.selectSound(index)
                }

            }
            iconView.setOnClickListener(listenerSelect)
            holder.themeList.setOnClickListener(listenerSelect)
            val nameView = holder.nameView
            nameView.text = template.resolveTitle(context)
            // From here on this local hides the outer selected; the radio listener above was
            // created earlier and still uses the template from findSelected.
            val selected = template.selected
            radioButton.isChecked = selected
            // 8 is View.GONE: all four info views start hidden, and they are shown below with 0,
            // which is View.VISIBLE, only when the template has a cost or a range.
            val i = 8
            val infoView = holder.kmInfoView
            infoView.visibility = i
            val kmView = holder.kmView
            kmView.visibility = i
            val s = holder.prefixInfoView
            s.visibility = i
            val costView = holder.costView
            costView.visibility = i
            val hasMinOrderCost = template.hasMinOrderCost
            // A minimum order cost shows the prefix and the cost text, formatted by
            // Converters.formatPrice and made spannable.
            if (hasMinOrderCost) {
                val costView2 = holder.costView
                costView2.visibility = 0
                val s2 = holder.prefixInfoView
                s2.visibility = 0
                val builder = Converters.formatPrice(template.minOrderCost.toFloat())
                val complete: SpannableStringBuilder = Converters.toSpannable(builder)
                val costView3 = holder.costView
                costView3.text = complete
            }
            val hasRange = template.hasRange
            if (hasRange) {
                // One decimal place, with a locale comma turned into a dot. For example, rangeKm 7
                // gives "7.0", and 12.5 under a comma locale gives "12,5", shown as "12.5".
                val decimalFormat2 = DecimalFormat("0.0")
                val infoText = decimalFormat2.format(template.rangeKm.toDouble()).replace(",", ".")
                val infoView2 = holder.kmInfoView
                infoView2.text = infoText
                val kmV =  holder.kmView
                kmV.visibility = 0
                val infoV = holder.kmInfoView
                infoV.visibility = 0
            }
            // Rows are inflated with attachToRoot false, so each row joins the list here, in
            // template order.
            radarContainerList.addView(holder.root)
        }
    }

    /**
     * Returns the last template whose flag is set. If none is set, it marks the first template as
     * selected in the model and returns it. An empty template list makes get(0) throw.
     */
    private fun findSelected(settings: RadarModelSettings): RadarTemplate {
        val templates = settings.templates
        var selected: RadarTemplate? = null
        for (template in templates) {
            if (template.selected) selected = template
        }
        if (selected == null) {
            selected = settings.templates.get(0)
            selected.selected = true
        }
        return selected
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(R.string.new_radar)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                this@RadarsView.viewModel.onBack()
            }
        })
        // Each emission of the settings flow re-renders the list through renderRadars.
        this.observe(viewModel.getSettingsFlow(), this::renderRadars)
    }

    /**
     * Passes -1 in place of a template index.
     */
    @OnClick(R.id.radar_info_add_icon)
    fun openEditor() {
        viewModel.selectSound(-1)
    }

    // Views of a single radar list item
    private class RadarItemHolder {
        /**
         * Inflates radar_i with the parent for its layout params but leaves it unattached, then
         * keeps references to its child views.
         */
        constructor(parent: ViewGroup) {
            val inflater = LayoutInflater.from(parent.context)
            root = inflater.inflate(R.layout.radar_i, parent, false) as ViewGroup
            radioButton = root.findViewById(R.id.radar_radio_button)
            iconView = root.findViewById(R.id.radar_image_icon)
            themeList = root.findViewById(R.id.radar_text_theme_list)
            kmInfoView = root.findViewById(R.id.radar_km_info_list)
            kmView = root.findViewById(R.id.radar_km_list)
            prefixInfoView = root.findViewById(R.id.radar_prefix_info_list)
            costView = root.findViewById(R.id.radar_cost_list)
            nameView = root.findViewById(R.id.radar_name_template)
        }

        val root: ViewGroup
        val radioButton: RadioButton
        val iconView: ImageView
        val themeList: LinearLayout
        val kmInfoView: TextView
        val kmView: TextView
        val prefixInfoView: View
        val costView: TextView
        val nameView: TextView
    }
}
