/*
 * Routes the map sheet by building its view, handling back presses and detaching it from
 * RibManager when it closes.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet

import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent

class MapSheetRouter(
    component: MapSheetComponent
) : ViewRouter<MapSheetView, MapSheetViewModel, MapSheetInteractor, MapSheetComponent>(component) {

    override fun onBackPressed(): Boolean {
        // Back hides the sheet through its view and falls back to detaching directly when there is
        // no view; the press is always consumed.
        view?.hideSheet() ?: closeSheet()
        return true
    }

    /** Закрывает рив */
    fun closeSheet() {
        RibManager.detachRouter(this)
    }

    fun showMessageAndClose(message: String) {
        Toast.makeText(RibManager.getContext(), message, Toast.LENGTH_SHORT).show()
        closeSheet()
    }

    override fun createView(parentViewGroup: ViewGroup): MapSheetView {
        // Keeping the view lets onBackPressed reach it.
        return MapSheetView(viewModel, parentViewGroup).also { view = it }
    }


}
