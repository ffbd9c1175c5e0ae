/*
 * Builds the sound picker. A component builder from ComponentBuilderProvider is given the callback
 * and args, and the built component goes into a SoundRouter. That router's interactor is then
 * linked back to the router and attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundInteractor.SoundCallback
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs

class SoundModule {

    /**
     * Builds a SoundInteractor directly from the args and the callback, with no further setup.
     */
    class SoundInteractorProvider {
        fun createInteractor(
            soundArgs: SoundArgs,
            soundsDialogCallback: SoundCallback
        ): SoundInteractor =
            SoundInteractor(soundArgs, soundsDialogCallback)
    }

    fun createRouter(
        componentBuilder: ComponentBuilderProvider,
        soundsDialogCallback: SoundCallback,
        soundArgs: SoundArgs
    ): SoundRouter {
        val soundComponentBuilder = componentBuilder.componentBuilder
        soundComponentBuilder.setModel(soundsDialogCallback)
        soundComponentBuilder.setArgs(soundArgs)

        val component = soundComponentBuilder.build()
        val router = SoundRouter(component)
        val interactor = router.interactor
        // setRouter comes before onAttach, so the interactor can already reach its router, which
        // closeDialog needs.
        interactor.setRouter(router)
        interactor.onAttach()

        return router
    }

    interface SoundComponent : RibComponent<SoundInteractor> {

        interface SoundComponentBuilder {
            fun setModel(soundsDialogCallback: SoundCallback): SoundComponentBuilder
            fun setArgs(soundArgs: SoundArgs): SoundComponentBuilder
            fun build(): SoundComponent
        }
    }

    interface ComponentBuilderProvider {
        val componentBuilder: SoundComponent.SoundComponentBuilder
    }

}
