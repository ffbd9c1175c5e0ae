/*
 * Base business-logic holder with a Default-dispatcher coroutine scope and a reference back to its
 * router. setRouter must run before getRouter, or the lateinit read throws; cancelScope ends all
 * work in scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Business logic layer
 */
abstract class Interactor {
    private lateinit var router: Router<*, *>

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @Suppress("UNCHECKED_CAST")
    fun <R : Router<*, *>> getRouter(): R {
        return router as R
    }

    internal open fun onAttach() {
    }

    internal open fun cancelScope() {
        scope.coroutineContext.cancel()
        scope.cancel()
    }

    internal fun setRouter(router: Router<*, *>): Interactor {
        this.router = router
        return this
    }
}
