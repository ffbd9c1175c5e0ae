package ru.aldera.hivetaxidriverapp.ribs.debug

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.util.ErrorLogger

/**
 * The server errors of this run, newest first, for the debug screen.
 */
class DebugInteractor : Interactor(), RibViewModel {

    private val router: DebugRouter
        get() = getRouter()

    fun getErrors(): ArrayList<ServerError> = ArrayList(ErrorLogger.getErrors())

    fun onClose() {
        router.close()
    }
}
