/*
 * Holds the push id given at construction and exposes it to the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class PushInteractor(id:Int): Interactor(), PushModel {
    override val pushId: Int = id
}
