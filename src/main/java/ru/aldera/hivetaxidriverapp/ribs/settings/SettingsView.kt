/*
 * Builds the driver settings screen: it binds views with ButterKnife, fills them from viewModel
 * settings when attached to a window, and turns clicks and seek bar moves into writes to
 * viewModel.soundSettings, viewModel.cache and the related stores. Seven sound rows follow
 * observable sound values and open a sound picker. Theme and locale dialogs save a choice and then
 * recreate the activity, while the map, box-order and navigator dialogs save and refresh only
 * their own label. Both seek bars share one listener, this view, and onProgressChanged tells them
 * apart by id; updateTextSize must run before the text-size bar moves so that baseTextSize holds
 * the unscaled sample size.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigatorHelper
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import ru.aldera.hivetaxidriverapp.util.DeviceUtils

/**
 * Settings screen view. Every field below is filled by ButterKnife from the f_settings_drivers
 * layout, so none may be read before binding. The view itself handles both seek bars through
 * SeekBar.OnSeekBarChangeListener.
 */
@SuppressLint("ViewConstructor")
class SettingsView(viewModel: SettingsRib, parent: ViewGroup) :
    BaseFrameLayout<SettingsRib>(viewModel, parent.context), SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.fragment_settings_toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.settings_new_order_value) lateinit var settingsNewOrderValue: TextView
    @BindView(R.id.settings_news_sound) lateinit var settingsNewsSound: TextView
    @BindView(R.id.settings_set_auto_value) lateinit var settingsSetAutoValue: TextView
    @BindView(R.id.settings_this_order_sound) lateinit var settingsThisOrderSound: TextView
    @BindView(R.id.settings_pre_order_value) lateinit var settingsPreOrderValue: TextView
    @BindView(R.id.settings_push_sound) lateinit var settingsPushSound: TextView
    @BindView(R.id.settings_navi_value) lateinit var settingsNaviValue: TextView
    @BindView(R.id.settings_change_server_container) lateinit var settingsChangeServerContainer: LinearLayout
    @BindView(R.id.settings_text_night_mode) lateinit var settingsTextNightMod: TextView
    @BindView(R.id.settings_text_size) lateinit var settingsTextSize: SeekBar
    @BindView(R.id.settings_text_size_text) lateinit var settingsTextSizeText: TextView
    @BindView(R.id.value_seek_bar) lateinit var valueSeekBar: TextView
    @BindView(R.id.value_seek_bar_set_soud) lateinit var valueSoundValueSeekBar: TextView
    @BindView(R.id.settings_set_soud) lateinit var soundValueSeekBar: SeekBar
    @BindView(R.id.settings_radio_button_log_gps) lateinit var radioButtonEnabledLogGps: RadioButton
    @BindView(R.id.settings_radio_button_enabled_pre_order) lateinit var radioButtonEnabledPreOrder: RadioButton
    @BindView(R.id.settings_text_enabled_pre_order) lateinit var textEnabledPreOrder: TextView
    @BindView(R.id.settings_maps_value) lateinit var settingsMapsValue: TextView
    @BindView(R.id.settings_locale_value) lateinit var localeValue: TextView
    @BindView(R.id.icon_language) lateinit var iconLanguage: ImageView
    @BindView(R.id.ic_set_size) lateinit var icSetSize: ImageView
    @BindView(R.id.settings_close_tariff_sound) lateinit var settingsCloseTariffSound: TextView
    @BindView(R.id.settings_box_order_value) lateinit var boxOrderValue: TextView
    @BindView(R.id.settings_box_order) lateinit var settingsBoxOrder: LinearLayout
    @BindView(R.id.settings_box_order_image) lateinit var settingsBoxOrderImage: ImageView

    override fun getLayoutId(): Int = R.layout.f_settings_drivers
    /**
     * Pixel size of the sample text before the multiplier is applied. It stays 0 until
     * updateTextSize captures it, so any scaling done before that call would produce a size of 0.
     */
    private var baseTextSize = 0f
    /**
     * Titles from R.array.navilist, filled in onAttachedToWindow and indexed by
     * soundSettings.naviVersion. showDialogSetNavigator reads this array instead of reloading it,
     * so it depends on the attach step having run.
     */
    private var naviNames: Array<String> = emptyArray()

    // Вспомогательный класс для хранения данных о локали в ArrayMap
    private class LocaleEntry(val index: Int, val localeString: String) {
        // Recomputed through the preference store on every access, not cached. buildLocaleMap uses
        // it as the map key.
        val displayName: String get() = App.instance.appComponent.preferenceStore.getLocaleDisplayName(localeString)
    }

    // Создание массива ключей отсортированного по алфавиту
    private fun sortedKeys(map: ArrayMap<String, LocaleEntry>): Array<String> =
        Array(map.size) { map.keyAt(it) }.also { it.sort() }

    // Определение текущей выбранной локали в диалоге (0 = системная, 1+ = локали)
    private fun selectedLocaleIndex(map: ArrayMap<String, LocaleEntry>): Int {
        // The stored value is "sys" for the system locale and otherwise a locale code. The codes
        // are compared as strings.
        val currentLocale = viewModel.soundSettings.localeConfig

        return when {
            "sys" == currentLocale -> 0
            else -> {
                // The code "my" is looked up under the display name of "en". For example, a stored
                // "my" selects whatever row "en" is shown as.
                val localeCode = if ("my" == currentLocale) "en" else currentLocale
                // The map is keyed by display name, so the locale code is converted the same way
                // before the lookup. A name missing from the map falls back to index 0, which
                // becomes row 1, the first real locale.
                val displayName = viewModel.soundSettings.getLocaleDisplayName(localeCode)
                (map[displayName]?.index ?: 0) + 1
            }
        }
    }

    // Создание ArrayMap с отображаемыми названиями локалей и их сортированными индексами
    private fun buildLocaleMap(): ArrayMap<String, LocaleEntry> {
        // Keys are display names, so two codes with the same display name collapse into one entry
        // and the later code wins. The index given here is the original list position and is
        // replaced below.
        val unsortedMap = ArrayMap<String, LocaleEntry>()
        viewModel.soundSettings.locales.forEachIndexed { index, localeCode ->
            val entry = LocaleEntry(index, localeCode)
            unsortedMap[entry.displayName] = entry
        }

        // Rebuilds the entries so that each index equals the entry's position in alphabetical
        // order. That lets selectedLocaleIndex add 1 and land on the matching dialog row. For
        // example, names B and A become A with index 0 and B with index 1, shown as rows 1 and 2
        // after the system row.
        return ArrayMap<String, LocaleEntry>().apply {
            sortedKeys(unsortedMap).forEachIndexed { newIndex, displayName ->
                val entry = unsortedMap[displayName]!!
                put(displayName, LocaleEntry(newIndex, entry.localeString))
            }
        }
    }

    private fun styleBoxOrderDisabled() {
        boxOrderValue.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        settingsBoxOrder.isClickable = false
        settingsBoxOrderImage.visibility = View.GONE
    }

    @SuppressLint("DefaultLocale")
    private fun updateTextSize() {
        // The listener is attached before progress is set. The programmatic change therefore also
        // reaches onProgressChanged, which saves the same multiplier back and rescales from
        // baseTextSize.
        settingsTextSize.setOnSeekBarChangeListener(this)

        val ts = viewModel.soundSettings.textSize
        // textSize is a multiplier starting at 1. For example, 1.25 gives progress 25 and the
        // label "+25%". Note that toInt truncates, so 1.255 also shows 25.
        val progress = ((ts - 1) * 100).toInt()

        // Read before the next line scales the text, so the base is the layout's own size in
        // pixels. The sample is then shown at base times the multiplier.
        baseTextSize = settingsTextSizeText.textSize
        settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * ts)
        settingsTextSize.progress = progress
        valueSeekBar.text = String.format("+%d%%", progress)
    }

    private fun updateSoundVolume() {
        soundValueSeekBar.setOnSeekBarChangeListener(this)
        // The cache stores volume as a fraction. For example, 0.4 becomes progress 40, and the
        // label is set directly because an unchanged progress fires no callback.
        val volume = (viewModel.cache.getVolume() * 100).toInt()
        soundValueSeekBar.progress = volume
        updateSoundValueLabel(volume)
    }

    private fun updateBoxOrder() {
        // Mode 0 and mode 1 are fixed by the remote config. They show an admin label and make the
        // row unclickable. Only mode 2 shows the driver's own saved flag, and any other value
        // leaves the row as it is.
        val orderNotificationMode = viewModel.prefs.remoteConfig.driverOrderNotificationMode
        when (orderNotificationMode) {
            0 -> {
                boxOrderValue.setText(R.string.enabled_box_admin)
                styleBoxOrderDisabled()
            }
            1 -> {
                boxOrderValue.setText(R.string.disabled_box_admin)
                styleBoxOrderDisabled()
            }
            2 -> {
                val isBoxShow = viewModel.soundSettings.getFlag("is_show_box_order")
                boxOrderValue.text = resources.getString(if (isBoxShow) R.string.enabled_box_order else R.string.disabled_box_order)
            }
        }
    }

    private fun updateLocale() {
        val localeCode = viewModel.soundSettings.localeConfig
        val displayName = viewModel.soundSettings.getLocaleDisplayName(localeCode)
        localeValue.text = displayName
    }

    private fun updateMapsValue() {
        settingsMapsValue.text = viewModel.soundSettings.selectedMap
    }

    private fun updateSoundValueLabel(volumeProgress: Int) {
        // Values below 5 show the "off" string instead of a percentage. For example, 3 shows off
        // and 5 shows "5%".
        valueSoundValueSeekBar.text =
            if (volumeProgress < 5) resources.getString(R.string.home_taximetr_off)
            else String.format("%d%%", volumeProgress)
    }

    private fun showSingleChoiceDialog(title: String, items: Array<String>, settingKey: String) {
        var selectedIndex = -1
        // Index 2 in the theme list stands for automatic mode. It wins over the stored item while
        // isAutoScreen is set.
        val currentThemeIndex = if (viewModel.soundSettings.isAutoScreen) 2
        else viewModel.soundSettings.themeScreenItem
        // Only the theme key gets a preselected row; any other key opens with nothing checked.
        // selectedIndex stays -1 until the driver taps a row.
        val checkedItem = if ("theme_drivers_screen_item" == settingKey) currentThemeIndex else -1

        val builder = AlertDialog.Builder(context, R.style.OrderDialog)
        builder.setTitle(title)
            .setSingleChoiceItems(items, checkedItem) { _, index ->
                selectedIndex = index
            }
            .apply {
                // AlertDialog buttons close the dialog on their own. Returning early therefore
                // closes it without saving anything and without recreating the activity.
                setPositiveButton(R.string.ok_text) { dialog, _ ->
                    val orderDriverStatus = viewModel.prefs.lock

                    if (orderDriverStatus.hasStartedOrderFlag()) {
                        return@setPositiveButton
                    }

                    // Pressing OK without tapping a row saves nothing. For the theme key, the
                    // stored item is still rechecked and the activity still recreated.
                    if (selectedIndex != -1) {
                        viewModel.soundSettings.saveInt(settingKey, selectedIndex)
                    }

                    // The value is read back after saving. Choosing item 2 turns on auto mode and
                    // posts BusInitThemeAuto; any other item turns auto mode off.
                    if ("theme_drivers_screen_item" == settingKey) {
                        if (viewModel.soundSettings.themeScreenItem == 2) {
                            viewModel.soundSettings.isAutoScreen = true
                            viewModel.bus.post(BusInitThemeAuto())
                        } else {
                            viewModel.soundSettings.isAutoScreen = false
                        }
                    }

                    // The activity is recreated so the new setting takes effect across the screen.
                    // This view is detached from the window as part of that.
                    RibManager.getActivity()?.recreate()
                }

                // The reset to -1 is saved after the started-order check, so nothing is stored
                // when recreation is skipped.
                setNegativeButton(R.string.by_default) { _, _ ->
                    val orderDriverStatus = viewModel.prefs.lock

                    if (orderDriverStatus.hasStartedOrderFlag()) {
                        return@setNegativeButton
                    }

                    viewModel.soundSettings.saveInt(settingKey, -1)

                    if ("theme_drivers_screen_item" == settingKey) {
                        viewModel.soundSettings.isAutoScreen = true
                        viewModel.bus.post(BusInitThemeAuto())
                    }

                    RibManager.getActivity()?.recreate()
                }
            }
            .show()
    }

    // Glue
    private fun concatArrays(array1: Array<String>, array2: Array<String>): Array<String> =
        Array(array1.size + array2.size) {
            // Indices below array1.size copy from array1 and the rest are shifted into array2. For
            // example, one system entry plus [A, B] gives [system, A, B], with index 2 reading
            // array2[1].
            if (it < array1.size) array1[it] else array2[it - array1.size]
        }

    @OnClick(R.id.settings_change_server_container)
    fun onChangeServer() {
        viewModel.onChangeServer()
    }

    @OnClick(
        R.id.settings_close_tariff,
        R.id.settings_new_order,
        R.id.settings_this_order,
        R.id.settings_news,
        R.id.settings_set_auto,
        R.id.settings_pre_order,
        R.id.settings_push
    )
    /**
     * Each sound row maps to the current value of its observable and to a preference key, which
     * are passed to the sound picker. When no sound is set, sound?.uri is null, and toString on it
     * yields the text "null", which is what SoundArgs receives.
     */
    fun onClickMenuItemSound(view: View) {
        val sound: SoundItem?
        val soundKey: String?
        when (view.id) {
            R.id.settings_news -> {
                sound = viewModel.ringtoneSounds.value
                soundKey = "news_sound"
            }
            R.id.settings_set_auto -> {
                sound = viewModel.notificationSounds.value
                soundKey = "order_offer1"
            }
            R.id.settings_pre_order -> {
                sound = viewModel.navigationSounds.value
                soundKey = "pre_order"
            }
            R.id.settings_new_order -> {
                sound = viewModel.voiceSounds.value
                soundKey = "got_new_order"
            }
            R.id.settings_push -> {
                sound = viewModel.alertSounds.value
                soundKey = "push_sound"
            }
            R.id.settings_this_order -> {
                sound = viewModel.tripSounds.value
                soundKey = "order_offer2"
            }
            R.id.settings_close_tariff -> {
                sound = viewModel.primarySounds.value
                soundKey = "close_tariff_sound"
            }
            else -> {
                sound = null
                soundKey = null
            }
        }
        // soundKey is asserted non-null. Only the seven ids in the @OnClick list reach this
        // method, and each of them sets a key above.
        viewModel.openSoundPicker(SoundArgs(soundKey!!, sound?.uri.toString()))
    }

    @OnClick(R.id.settings_delete_profile)
    fun onDeleteProfile() {
        viewModel.onDeleteProfile()
    }

    /**
     * {@inheritDoc}
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each observer shows the sound's name, or the default-settings string while the value is
        // null. The seven observers differ only in the source and the target TextView.
        observe(viewModel.voiceSounds) { sound ->
            settingsNewOrderValue.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }

        observe(viewModel.notificationSounds) { sound ->
            settingsSetAutoValue.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }

        observe(viewModel.tripSounds) { sound ->
            settingsThisOrderSound.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }

        observe(viewModel.navigationSounds) { sound ->
            settingsPreOrderValue.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }

        observe(viewModel.ringtoneSounds) { sound ->
            settingsNewsSound.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }
        observe(viewModel.alertSounds) { sound ->
            settingsPushSound.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }

        observe(viewModel.primarySounds) { sound ->
            settingsCloseTariffSound.text = if (sound == null) {
                resources.getString(R.string.default_settings)
            } else {
                sound.name
            }
        }
        
        toolbar.setTitle(resources.getString(R.string.setings_header))
        toolbar.setListener(object : Toolbar.ToolbarListener {
            /**
             * {@inheritDoc}
             */
            override fun onBack() {
                viewModel.closeSettings()
            }
        })

        // The change-server row is shown only when the driver has other organizations. Its click
        // goes to viewModel.onChangeServer.
        settingsChangeServerContainer.visibility =
            if (viewModel.rideSettings.hasOtherOrganizations()) View.VISIBLE
            else View.GONE

        // naviVersion is used as a direct index into R.array.navilist. This array is the same one
        // that showDialogSetNavigator matches titles against.
        val km = viewModel.soundSettings.naviVersion
        naviNames = resources.getStringArray(R.array.navilist)
        settingsNaviValue.text = naviNames[km]

        updateTextSize()
        updateSoundVolume()

        // Passing null asks the settings whether GPS point logging is on. onLogGps switches it by
        // storing a timestamp or -1.
        val gpLogEnabled = viewModel.soundSettings.isGpsPointEnabledFor(null)
        radioButtonEnabledLogGps.isChecked = gpLogEnabled

        // The label text and color mirror the radio state. isEnabledPreOrder applies the same pair
        // of strings and colors when the driver toggles it.
        val isPreOrderEnabled = viewModel.cache.isPreorderSoundEnabled()
        radioButtonEnabledPreOrder.isChecked = isPreOrderEnabled
        if (!isPreOrderEnabled) {
            textEnabledPreOrder.setText(R.string.of_all_caps)
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(context, R.color.bg_danger))
        } else {
            textEnabledPreOrder.setText(R.string.on_all_caps)
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(context, R.color.login_separator))
        }

        // Установка текущей темы в текстовое поле
        val currentThemeIndex = if (viewModel.soundSettings.isAutoScreen) 2
        else viewModel.soundSettings.themeScreenItem
        // Uses the same auto-means-2 rule as showSingleChoiceDialog, so the label and the dialog's
        // preselected row agree.
        val currentThemeName = resources.getStringArray(R.array.arrTheme)[currentThemeIndex]
        settingsTextNightMod.text = currentThemeName

        updateLocale()
        updateMapsValue()
        updateBoxOrder()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides any soft keyboard when the screen leaves the window. settingsTextNightMod only
        // provides a view for the call.
        DeviceUtils.hideKeyboard(settingsTextNightMod)
    }

    /**
     * Click on group to toggle GPS logging
     */
    @OnClick(R.id.settings_log_gps)
    fun onLogGps() {
        // The radio is flipped by hand because the click is bound to the enclosing group, not to
        // the radio itself.
        val selected = !radioButtonEnabledLogGps.isChecked
        radioButtonEnabledLogGps.isChecked = selected
        if (selected) {
            // A current timestamp marks logging as on and -1 marks it off. isGpsPointEnabledFor
            // reads this back when the screen is next shown.
            viewModel.soundSettings.setGpsPointTime(TimeUtils.currentTimeMillis)
        } else {
            viewModel.soundSettings.setGpsPointTime(-1)
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("DefaultLocale")
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The same callback serves both seek bars. It fires for programmatic changes too, and
        // fromUser is ignored, so each change is saved at once.
        when (seekBar.id) {
            R.id.settings_set_soud -> {
                updateSoundValueLabel(progress)
                // Progress becomes a fraction for the cache. For example, 40 is stored as 0.4.
                viewModel.cache.setVolume(progress / 100f)
            }
            R.id.settings_text_size -> {
                valueSeekBar.text = String.format("+%d%%", progress)
                // Progress becomes a multiplier of at least 1. For example, 30 is saved as 1.3 and
                // the sample is redrawn at 1.3 times baseTextSize.
                val ts = progress / 100f + 1
                viewModel.soundSettings.saveFloat("DefTextSize", ts)
                settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * ts)
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * {@inheritDoc}
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    @OnClick(R.id.setting_enabled_pre_order)
    fun isEnabledPreOrder() {
        if (radioButtonEnabledPreOrder.isChecked) {
            viewModel.cache.setPreorderSoundEnabled(false)
            radioButtonEnabledPreOrder.isChecked = false
            textEnabledPreOrder.setText(R.string.of_all_caps)
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(context, R.color.bg_danger))
        } else {
            viewModel.cache.setPreorderSoundEnabled(true)
            radioButtonEnabledPreOrder.isChecked = true
            textEnabledPreOrder.setText(R.string.on_all_caps)
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(context, R.color.login_separator))
        }
    }

    @OnClick(R.id.settings_maps)
    fun onSettingsMaps() {
        // Stays -1 until a row is tapped, so pressing OK without a tap keeps the current map.
        val selectedItem = intArrayOf(-1)
        val currentMapIndex = viewModel.soundSettings.selectedMapIndex
        val providers = AppConstants.mapProviders

        val builder = AlertDialog.Builder(context, R.style.OrderDialog)

        builder.setTitle(R.string.make_choice)
            .setSingleChoiceItems(providers, currentMapIndex) { _, index ->
                selectedItem[0] = index
            }
            .setPositiveButton(R.string.ok_text) { dialog, _ ->
                if (selectedItem[0] != -1) {
                    // The provider name itself is stored under "selected_map", not its index. The
                    // label then reloads through updateMapsValue with no activity recreate.
                    viewModel.soundSettings.saveString("selected_map", providers[selectedItem[0]])
                    updateMapsValue()
                }
                dialog.dismiss()
            }
            .show()
    }

    @OnClick(R.id.settings_locale)
    fun onSettingsLocale() {
        val localeMap = buildLocaleMap()
        // Starts at the current locale's row, so pressing OK without a tap saves the current
        // locale again and still recreates the activity.
        var selectedItem = intArrayOf(selectedLocaleIndex(localeMap))
        val systemLocale = arrayOf(resources.getString(R.string.dc_system_local))
        // Row 0 is the system entry and the sorted display names follow, so dialog row n matches
        // localeMap index n - 1.
        val localesList = concatArrays(systemLocale, sortedKeys(localeMap))

        val builder = AlertDialog.Builder(context, R.style.OrderDialog)
        val currentSelectedLocale = selectedLocaleIndex(localeMap)

        builder.setTitle(R.string.make_choice)
            .setSingleChoiceItems(localesList, currentSelectedLocale) { _, index ->
                selectedItem[0] = index
            }
            .setPositiveButton(R.string.ok_text) { dialog, _ ->
                if (selectedItem[0] == 0) {
                    // The marker "sys" means follow the system locale. selectedLocaleIndex maps it
                    // back to row 0.
                    viewModel.soundSettings.setLocale("sys")
                } else {
                    // The row's display name is the map key, and the stored locale code is taken
                    // from that entry.
                    val entry = localeMap[localesList[selectedItem[0]]]
                    viewModel.soundSettings.setLocale(entry!!.localeString)
                }

                updateLocale()
                dialog.dismiss()
                RibManager.getActivity()?.recreate()
            }
            .show()
    }

    @OnClick(R.id.settings_theme)
    fun setTheme() {
        val title = resources.getString(R.string.settings_set_mode)
        val items = resources.getStringArray(R.array.arrTheme)
        showSingleChoiceDialog(title, items, "theme_drivers_screen_item")
    }

    @OnClick(R.id.settings_box_order)
    fun showBoxOrderDialog() {
        var selectedIndex = intArrayOf(-1)
        val items = arrayOf(
            resources.getString(R.string.enabled_box_order_dialog),
            resources.getString(R.string.disabled_box_order_dialog)
        )

        val builder = AlertDialog.Builder(context, R.style.OrderDialog)
        val isEnabledBoxOrder = viewModel.soundSettings.getFlag("is_show_box_order")
        // Row 0 means the box is shown and row 1 means it is hidden. The saved boolean uses the
        // same mapping.
        val selectedItem = if (isEnabledBoxOrder) 0 else 1

        builder.setTitle(R.string.make_choice)
            .setSingleChoiceItems(items, selectedItem) { _, index ->
                selectedIndex[0] = index
            }
            .setPositiveButton(R.string.ok_text) { dialog, _ ->
                if (selectedIndex[0] != -1) {
                    // The flag is saved only when a row was tapped. updateBoxOrder then relabels
                    // the row from the current remote mode, and only mode 2 reflects this flag.
                    viewModel.soundSettings.saveBoolean("is_show_box_order", selectedIndex[0] == 0)
                    updateBoxOrder()
                }

                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel_set_box) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.show()
        // The owner activity is asserted non-null. The dialog is already showing at this point.
        dialog.ownerActivity = RibManager.getActivity()!!
    }

    @OnClick(R.id.settings_km)
    fun showDialogSetNavigator() {
        val naviListItemTitle = resources.getStringArray(R.array.navilist)
        val naviListItemId = resources.getStringArray(R.array.navilistId)
        val currentNaviName = naviNames[viewModel.soundSettings.naviVersion]
        val installedNames = ArrayList<String>()
        val notInstalledNames = ArrayList<String>()

        // navilist and navilistId are parallel arrays that share indices. Each title is placed in
        // the installed or not-installed group according to its package id.
        for (i in naviListItemTitle.indices) {
            if (NavigatorHelper.isPackageInstalled(naviListItemId[i])) {
                installedNames.add(naviListItemTitle[i])
            } else {
                notInstalledNames.add(naviListItemTitle[i])
            }
        }

        val dialog = Dialog(context)
        dialog.ownerActivity = RibManager.getActivity()!!
        val inflater = dialog.layoutInflater
        val view = inflater.inflate(R.layout.dialog_set_navi, null)
        val title = view.findViewById<TextView>(R.id.dialog_title)
        val positiveButton = view.findViewById<TextView>(R.id.dialog_navi_cancel)
        positiveButton.setOnClickListener {
            // Closes only while the owner activity exists and is not finishing.
            if (dialog.ownerActivity != null && !dialog.ownerActivity!!.isFinishing)
                dialog.dismiss()
        }
        title.setText(R.string.set_navi)
        val layout = view.findViewById<LinearLayout>(R.id.navi_list_item)
        layout.removeAllViews()
        for (i in installedNames) {
            val v = LayoutInflater.from(layout.context).inflate(R.layout.dialog_navi_row, layout, false)
            val name = v.findViewById<TextView>(R.id.dialog_navi_name)
            val radio = v.findViewById<View>(R.id.dialog_navi_name_radio) as RadioButton
            radio.visibility = View.VISIBLE
            name.text = i
            // The current navigator is matched by title, so its radio starts checked.
            if (currentNaviName == i) {
                radio.isChecked = true
            }
            layout.addView(v)
            v.setOnClickListener {
                if (dialog.ownerActivity != null && !dialog.ownerActivity!!.isFinishing) {
                    try {
                        settingsNaviValue.text = i
                        // The title is mapped back to its index in navilist, and that index is
                        // stored as naviVersion. If titles repeat, the last match wins.
                        for (j in naviListItemTitle.indices) {
                            if (i == naviListItemTitle[j]) {
                                viewModel.soundSettings.naviVersion = j
                            }
                        }
                        if (dialog.isShowing)
                            dialog.dismiss()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                }
            }
        }

        // The not-installed section gets its header only when it has rows.
        if (notInstalledNames.size != 0) {
            val VT = LayoutInflater.from(layout.context).inflate(R.layout.dialog_navi_title, layout, false)
            layout.addView(VT)
        }
        for (i in notInstalledNames) {
            val v = LayoutInflater.from(layout.context).inflate(R.layout.dialog_navi_row, layout, false)
            val v2 = v.findViewById<TextView>(R.id.dialog_navi_name)
            // Rows for missing apps show a load indicator instead of a radio. A tap opens the
            // store page through NavigatorHelper.
            val indeterminantBar = v.findViewById<View>(R.id.dialog_navi_name_load) as LinearLayout
            indeterminantBar.visibility = View.VISIBLE
            v2.text = i
            layout.addView(v)
            v.setOnClickListener {
                if (dialog.ownerActivity != null && !dialog.ownerActivity!!.isFinishing) {
                    try {
                        NavigatorHelper.openMarketForName(i, naviListItemId, naviListItemTitle, context)
                        if (dialog.isShowing)
                            dialog.dismiss()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        // Android only accepts a window feature request before content is set, so this call comes
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog)
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
