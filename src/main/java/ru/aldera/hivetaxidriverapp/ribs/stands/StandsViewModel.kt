/*
 * Defines what the stands view uses: a flow of stand items plus actions for choosing a stand and
 * going back.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.stands.g.StandItem

// view model

interface StandsViewModel : RibViewModel {

    val standsFlow: Flow<List<StandItem>>

    fun selectStand(standId: Long)
    fun goBack()
}
