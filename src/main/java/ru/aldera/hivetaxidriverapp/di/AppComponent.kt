/*
 * Declares the application-wide Dagger graph, which is built from the four modules listed below.
 * The only outside input is the Context, given through the Builder, and every other object comes
 * from a module provider. Because the component is @Singleton-scoped, each scoped provider runs at
 * most once per component instance. The properties let code that is not injected fetch those same
 * shared objects, and the component can be used wherever a MainBuilder.ComponentBuilderProvider is
 * expected.
 */
package ru.aldera.hivetaxidriverapp.di

import android.content.Context
import com.badoo.mobile.util.WeakHandler
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.di.module.ApiModule
import ru.aldera.hivetaxidriverapp.di.module.AppModule
import ru.aldera.hivetaxidriverapp.di.module.DataModule
import ru.aldera.hivetaxidriverapp.di.module.LocationModule
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.PrefsStorage
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

@Singleton
@Component(
    modules = [
        AppModule::class,
        DataModule::class,
        ApiModule::class,
        LocationModule::class
    ]
)
interface AppComponent : MainBuilder.ComponentBuilderProvider {

    val context: Context
    val handler: WeakHandler
    val driverManager: RideMonitor
    val tripRepository: TrackRecorder
    val permissionChecker: SoundPlayer
    val apiProvider: ApiProvider
    val driverData: DriverState
    val preferenceStore: AppPreferences
    val sessionStore: PrefsStorage
    val dbHelper: GpsDatabaseHelper
    val locationMonitor: LocationMonitor
    val hiveBus: HiveBus

    @Component.Builder
    interface Builder {

        /**
         * The Context must be set before build(), because every module method that takes a Context
         * reads it from this binding.
         */
        @BindsInstance
        fun setContext(context: Context): Builder

        fun build(): AppComponent
    }
}
