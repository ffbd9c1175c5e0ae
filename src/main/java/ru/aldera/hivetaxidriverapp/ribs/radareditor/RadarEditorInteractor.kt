/*
 * Forwards the editor's done signal to the callback and exposes a back-event flow that the router
 * emits into.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class RadarEditorInteractor(override val index: Int,
                            private val callback: RadarEditorCallback) : Interactor(), RadarEditorPresenter {

        override fun onDone() {
            callback.onFinished()
        }

        /**
         * With one extra slot and DROP_OLDEST, tryEmit never fails or suspends; an event emitted
         * while nothing collects is lost.
         */
        override val now = MutableSharedFlow<Any?>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )


    interface RadarEditorCallback {
        fun onFinished()
    }

}
