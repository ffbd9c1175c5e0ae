/*
 * What the push view reads: the id of the push to display.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface PushModel: RibViewModel {
    val pushId :Int
}
