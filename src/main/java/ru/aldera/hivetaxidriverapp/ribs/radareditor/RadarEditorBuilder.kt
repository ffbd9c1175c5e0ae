/*
 * Builds the radar editor screen for one template index. The parent component supplies a component
 * builder, which receives the index and the callback before build. The router made from that
 * component has its interactor linked and attached, and the callback's onFinished fires when the
 * editor reports done.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class RadarEditorBuilder {
    interface RadarEditorParentComponent {
        val builder2: RadarEditorComponent.RadarEditorComponentBuilder
    }

    interface RadarEditorComponent : RibComponent<RadarEditorInteractor> {
        interface RadarEditorComponentBuilder {
            fun setModel(callback: RadarEditorInteractor.RadarEditorCallback): RadarEditorComponentBuilder
            fun setIndex(index: Int): RadarEditorComponentBuilder
            fun build(): RadarEditorComponent
        }
    }

    class RadarEditorInteractorFactory {
        fun createInteractor(
            index: Int,
            callback: RadarEditorInteractor.RadarEditorCallback
        ): RadarEditorInteractor {
            return RadarEditorInteractor(index, callback)
        }
    }

    fun buildRouter(
        builder: RadarEditorParentComponent,
        index: Int,
        callback: RadarEditorInteractor.RadarEditorCallback
    ): RadarEditorRouter {
        // Both setters return the builder, so they chain in any order; build must come last.
        val component = builder.builder2.setIndex(index).setModel(callback).build()
        val router = RadarEditorRouter(component)
        val interactor = router.interactor
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }
}
