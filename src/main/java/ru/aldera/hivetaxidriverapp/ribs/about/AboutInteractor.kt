/*
 * Handles the About screen's events; a close request is passed to the router's back handling,
 * which detaches the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class AboutInteractor : Interactor(), AboutListener {
    override fun onAttach() {
        super.onAttach()

    }

    override fun cancelScope() {
        super.cancelScope()
    }

    override fun onCloseRequested() {
        getRouter<AboutRouter>().onBackPressed()
    }
}
