package ru.aldera.hivetaxidriverapp.ribs.radareditor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class RadarEditorInteractor(override val index: Int,
                            private val callback: RadarEditorCallback) : Interactor(), RadarEditorPresenter {

        /**
         * Finishing only notifies the callback. This interactor does not detach itself.
         */
        override fun onDone() {
            callback.onFinished()
        }

        override val now: MutableStateFlow<Any?> = MutableStateFlow(null)


    interface RadarEditorCallback {
        fun onFinished()
    }

}
