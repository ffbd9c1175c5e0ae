package ru.aldera.hivetaxidriverapp.ribs.radareditor

import kotlinx.coroutines.m2.j_2
import kotlinx.coroutines.m2.m
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class RadarEditorInteractor(override val index: Int,
                            private val callback: RadarEditorCallback) : Interactor(), RadarEditorPresenter {

        /**
         * Finishing only notifies the callback. This interactor does not detach itself.
         */
        override fun onDone() {
            callback.onFinished()
        }

        override val now: j_2<Any?> = m.a(null)


    interface RadarEditorCallback {
        fun onFinished()
    }

}
