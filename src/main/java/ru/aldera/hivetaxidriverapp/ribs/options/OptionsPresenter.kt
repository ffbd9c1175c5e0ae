/*
 * Contract the options view uses: flows of option rows and confirmed option ids, plus actions to
 * toggle an option and to go back.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.options.item.OptionItem

interface OptionsPresenter : RibViewModel {
    fun getOptions(): Flow<List<OptionItem>>
    fun getSelectedOptionId(): Flow<Long?>

    fun updateCarOption(optionId: Long, checked: Boolean)
    fun onBack()
}
