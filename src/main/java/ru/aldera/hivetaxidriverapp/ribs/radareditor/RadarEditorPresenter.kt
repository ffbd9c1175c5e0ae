/*
 * What the radar editor view reads and calls: its template index, a back-event flow and a done
 * signal.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface RadarEditorPresenter : RibViewModel {
    fun onDone()
    val index: Int
    val now: Flow<Any?>
}
