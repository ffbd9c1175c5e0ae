/*
 * Builds the settings screen's router. createRouter gets a SettingsComponent from the provider's
 * builder, wraps it in a SettingsRouter, then links the router's interactor back to that router
 * and attaches it. The component also offers builder providers for the sound and default dialog
 * screens that the router opens. InteractorFactory passes its six dependencies straight into a new
 * SettingsInteractor.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.PrefsStorage
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundModule
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class SettingsBuilder{
    interface SettingsComponentBuilderProvider {
        fun getComponentBuilder4(): SettingsComponent.SettingsComponentBuilder
    }

    interface SettingsComponent :
        RibComponent<SettingsInteractor>,
        SoundModule.ComponentBuilderProvider,
        DefaultDialogFactory.ComponentBuilderProvider {

        interface SettingsComponentBuilder {
            fun build(): SettingsComponent
        }
    }


    class InteractorFactory {

        fun createInteractor(
            soundPlayer: SoundPlayer,
            settingsDriver: AppPreferences,
            settingsStore: PrefsStorage,
            driverData: DriverState,
            dbHelper: GpsDatabaseHelper,
            bus: HiveBus
        ): SettingsInteractor {
            return SettingsInteractor(
                soundPlayer,
                settingsDriver,
                settingsStore,
                driverData,
                dbHelper,
                bus
            )
        }
    }

    fun createRouter(settingsComponentBuilder: SettingsComponentBuilderProvider): SettingsRouter {

        // A new component is built on every call, so each router gets its own.
        val component = settingsComponentBuilder.getComponentBuilder4().build()
        val router = SettingsRouter(component)

        val interactor = router.interactor
        // setRouter comes before onAttach, so any attach logic that routes already has its router.
        interactor.setRouter(router)
        interactor.onAttach()

        return router
    }
}
