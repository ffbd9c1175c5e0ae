package ru.aldera.hivetaxidriverapp.ribs.common.baserib

/**
 * Provides the [Interactor] of a RIB
 */
interface RibComponent<out I : Interactor> {
    /**
     * Router.getInteractor delegates here to reach the RIB's interactor.
     */
    fun getInteractor(): I
}
