/*
 * Declares the one event the About view sends back: close the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface AboutListener : RibViewModel {
    fun onCloseRequested()
}
