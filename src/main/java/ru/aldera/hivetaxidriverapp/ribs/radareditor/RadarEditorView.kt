/*
 * Loads the radar settings on attach, takes the template to edit or makes a default one, and fills
 * the name, radius, cost and switch controls from it. The radius is kept in step across its text
 * field, seek bar and label, and the cost across its field and label. Nothing is stored until
 * sendMemory copies the controls back into the template, appends a new template, saves the
 * settings and closes. Closing hides the keyboard and detaches RadarEditorRouter by its class
 * name.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged

import butterknife.OnClick

import com.kyleduo.switchbutton.SwitchButton

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore
import ru.aldera.hivetaxidriverapp.g.radius.RadarTemplate
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.DeviceUtils
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Edits one radar template (viewModel.index; an index past the list adds a new template): its
 * name, the radius in km and the minimal order cost, each of the two limits with its switch.
 * The fields are set by RadarEditorView_ViewBinding.
 */
@SuppressLint("ViewConstructor")
class RadarEditorView(viewModel: RadarEditorPresenter, parentViewGroup: ViewGroup) :
    BaseFrameLayout<RadarEditorPresenter>(viewModel, parentViewGroup.context) {

    @JvmField var editButton: Button? = null
    @JvmField var editorEditHide: EditText? = null
    @JvmField var editorEditName: EditText? = null
    @JvmField var editorKmEditText: EditText? = null
    @JvmField var editorCostEditText: EditText? = null
    @JvmField var editorSeekBar: SeekBar? = null
    @JvmField var editorKmMinus: ImageView? = null
    @JvmField var editorKmPlus: ImageView? = null
    @JvmField var editorCostMinus: ImageView? = null
    @JvmField var editorCostPlus: ImageView? = null
    @JvmField var editorKmText: TextView? = null
    @JvmField var editorCostText: TextView? = null
    @JvmField var radarKmSwitcher: SwitchButton? = null
    @JvmField var radarCostSwitcher: SwitchButton? = null
    @JvmField var radarSoundSwitcher: SwitchButton? = null
    @JvmField var mSoundSwitchLabel: TextView? = null
    @JvmField var radioGroupCost: RadioGroup? = null
    @JvmField var radioOne: RadioButton? = null
    @JvmField var mToolbar: Toolbar? = null

    /**
     * The store is read once on each attach and written only by sendMemory.
     */
    private val store: RadarSettingsStore = App.instance.appComponent.driverData.apiClient
    /**
     * settings and template are set in onAttachedToWindow. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settings: RadarSettingsStore.RadarModelSettings
    private lateinit var template: RadarTemplate

    override fun getLayoutId(): Int = R.layout.fragment_radar_editor

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        settings = store.getSettings()
        // getOrNull gives null for a negative or too large index, and then a default template
        // titled with radar_template_name is edited. That new object is not in settings.templates
        // until sendMemory adds it.
        template = settings.templates.getOrNull(viewModel.index)
            ?: RadarTemplate(0, 0f, false, false, resources.getString(R.string.radar_template_name), false, true)

        mToolbar?.setTitle(R.string.new_radar)
        mToolbar?.setListener { close() }
        editorEditName?.setText(template.resolveTitle(context))
        editorKmEditText?.setText(formatKm(template.rangeKm))
        editorKmEditText?.addTextChangedListener(MaxValueTextWatcher(MAX_KM.toString()))
        editorCostEditText?.setText(template.minOrderCost.toString())
        editorCostEditText?.addTextChangedListener(MaxValueTextWatcher(MAX_COST.toString()))
        // A typed radius moves the bar to the whole km typed; empty or non-numeric text moves it
        // to 0.
        editorKmEditText?.doAfterTextChanged {
            editorSeekBar?.progress = readInt(editorKmEditText)
            showValues()
        }
        editorCostEditText?.doAfterTextChanged { showValues() }
        // The text was set before these listeners were added, so the labels need this first fill.
        showValues()
        radarKmSwitcher?.isChecked = template.hasRange
        radarCostSwitcher?.isChecked = template.hasMinOrderCost
        radarSoundSwitcher?.isChecked = template.enabled
        editorSeekBar?.max = MAX_KM
        // The bar takes the radius truncated and clamped to 0..MAX_KM. For example, 7.5 km puts it
        // at 7.
        editorSeekBar?.progress = template.rangeKm.toInt()
        editorSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user write to the field. Progress set in code, from the text
                // listener or the minus and plus buttons, is skipped, so the field and the bar
                // don't keep updating each other.
                if (fromUser) editorKmEditText?.setText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Back closes the editor without saving.
        observe(viewModel.now) { if (it != null) close() }
    }

    /**
     * The radius and the cost being edited, as the labels of their rows show them.
     */
    private fun showValues() {
        // The radius label shows the field's raw text, e.g. "7.5". The cost label shows the parsed
        // number, so empty cost text reads as 0.
        editorKmText?.text = editorKmEditText?.text?.toString()
        editorCostText?.text = String.format("%s \u20BD", readInt(editorCostEditText))
    }

    /**
     * Whole values drop the fraction: 5.0f shows as "5" and 7.5f as "7.5".
     */
    private fun formatKm(km: Float): String =
        if (km == km.toInt().toFloat()) km.toInt().toString() else km.toString()

    /**
     * Empty, non-numeric, fractional or out-of-range text reads as 0, e.g. "12a" or "7.5".
     */
    private fun readInt(field: EditText?): Int = field?.text?.toString()?.toIntOrNull() ?: 0

    private fun close() {
        DeviceUtils.hideKeyboard(this)
        RibManager.detachRouter(RadarEditorRouter::class.java.simpleName)
    }

    /**
     * Saves the template and closes the editor; the radar list is told to reload.
     */
    @OnClick(R.id.edit_button)
    fun sendMemory() {
        // A missing name field keeps the old title.
        template.title = editorEditName?.text?.toString() ?: template.title
        // Unlike the cost, the radius keeps its fraction: "7.5" saves as 7.5f, and empty or
        // non-numeric text saves 0.
        template.rangeKm = editorKmEditText?.text?.toString()?.toFloatOrNull() ?: 0f
        template.minOrderCost = readInt(editorCostEditText)
        template.hasRange = radarKmSwitcher?.isChecked ?: false
        template.hasMinOrderCost = radarCostSwitcher?.isChecked ?: false
        // A missing sound switch leaves the template enabled.
        template.enabled = radarSoundSwitcher?.isChecked ?: true
        // A template taken from the list is already in it, so only a new template is appended and
        // none is stored twice.
        if (!settings.templates.contains(template)) settings.templates.add(template)
        store.save(settings)
        viewModel.onDone()
        close()
    }

    /**
     * Dragging the radius turns its limit on.
     */
    fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed.
        if (event.action == MotionEvent.ACTION_DOWN) radarKmSwitcher?.isChecked = true
        return false
    }

    @OnClick(R.id.editor_minus_b, R.id.editor_plus_b)
    fun onClickPlusAndMinusKm(v: View) {
        val step = if (v.id == R.id.editor_plus_b) 1 else -1
        // A fractional radius steps to the next whole km, as the field takes whole km only.
        val current = editorKmEditText?.text?.toString()?.toFloatOrNull() ?: 0f
        // For example, 7.4 becomes 8 with plus (floor 7, plus 1) and 7 with minus (ceil 8, minus
        // 1).
        val base = if (step > 0) floor(current) else ceil(current)
        // The result is clamped, so minus at 0 stays 0 and plus at 50 stays MAX_KM.
        val km = (base.toInt() + step).coerceIn(0, MAX_KM)
        editorKmEditText?.setText(km.toString())
        editorSeekBar?.progress = km
    }

    @OnClick(R.id.editor_cost_minus_b, R.id.editor_cost_plus_b)
    fun onClickPlusAndMinusCost(v: View) {
        val step = if (v.id == R.id.editor_cost_plus_b) COST_STEP else -COST_STEP
        // The cost moves by COST_STEP within 0..MAX_COST. For example, 95 with minus gives 85, 5
        // with minus gives 0, and 9995 with plus gives 10000.
        editorCostEditText?.setText((readInt(editorCostEditText) + step).coerceIn(0, MAX_COST).toString())
    }

    @OnClick(R.id.editor_set_edit_name)
    fun onClickEditName() {
        editorEditName?.let {
            it.requestFocus()
            // The cursor goes to the end of the name so that typing appends to it.
            it.setSelection(it.text.length)
            DeviceUtils.showKeyboard(it)
        }
    }

    /**
     * A tap on the radius row shows its field for typing (and turns the limit on), a second one
     * hides it.
     */
    @OnClick(R.id.editor_show_km_edit)
    fun onEditorShowKm() {
        showEdit(editorKmEditText, radarKmSwitcher)
    }

    @OnClick(R.id.editor_show_cost_edit)
    fun onEditorShowCost() {
        showEdit(editorCostEditText, radarCostSwitcher)
    }

    private fun showEdit(field: EditText?, switcher: SwitchButton?) {
        field ?: return
        if (field.visibility == View.VISIBLE) {
            field.visibility = View.GONE
            DeviceUtils.hideKeyboard(field)
        } else {
            field.visibility = View.VISIBLE
            // The limit is switched on only when the field opens; hiding the field leaves the
            // switch as it is.
            switcher?.isChecked = true
            field.requestFocus()
            field.setSelection(field.text.length)
            DeviceUtils.showKeyboard(field)
        }
    }

    private companion object {
        /**
         * MAX_KM is also the seek bar's max and the bound of the km buttons. MAX_COST bounds the
         * cost buttons, which move by COST_STEP.
         */
        const val MAX_KM = 50
        const val MAX_COST = 10000
        const val COST_STEP = 10
    }
}
