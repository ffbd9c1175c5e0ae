/*
 * Toolbar action that builds the calls screen from MainRouter's component and attaches it through
 * RibManager. If findRouter returns null or a non-MainRouter, the cast throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

internal object OpenCallsClickListener : Toolbar.ActionListener {
    override fun onAction() {
        RibManager.attachRouter(
            CallsBuilder().build(
                (RibManager.findRouter(MainRouter::class.java.simpleName) as MainRouter).component
            )
        )
    }
}
