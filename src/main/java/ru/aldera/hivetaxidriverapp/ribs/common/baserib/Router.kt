package ru.aldera.hivetaxidriverapp.ribs.common.baserib

/**
 * Router of a RIB, holds the [RibComponent] that provides its [Interactor]
 */
abstract class Router<I : Interactor, C : RibComponent<I>>(
    val component: C
) {
    internal open val state: Byte = 0

    open fun detach() {
        interactor.cancelScope()
    }

    val interactor: I
        get() = component.getInteractor()

    open fun getTag(): String {
        // Without a set tag, falls back to the class simple name. The !! throws for classes that
        // have none.
        return tag ?: this::class.simpleName!!
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    private var tag: String? = null
}
