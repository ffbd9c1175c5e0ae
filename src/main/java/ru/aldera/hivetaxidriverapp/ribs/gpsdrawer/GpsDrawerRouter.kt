package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

internal class GpsDrawerRouter protected constructor() : ViewRouter<GpsDrawerView, GpsDrawerInteractor, Any?, Any?>(null) {
    override fun createView(parentViewGroup: ViewGroup): GpsDrawerView =
        GpsDrawerView(interactor, parentViewGroup)

    /**
     * Returns false, so this router never consumes the back press itself.
     */
    override fun onBackPressed(): Boolean = false
}
