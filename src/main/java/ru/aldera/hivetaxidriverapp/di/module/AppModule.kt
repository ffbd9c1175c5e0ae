/*
 * Provides the app-level singletons: a main-thread handler, SoundPlayer, HiveBus, RideMonitor and
 * TrackRecorder. Dagger fills the parameters from the other modules: DriverState and
 * GpsDatabaseHelper from DataModule, LocationMonitor from LocationModule, and ApiProvider from
 * ApiModule.
 */
package ru.aldera.hivetaxidriverapp.di.module

import android.os.Looper
import com.badoo.mobile.util.WeakHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import android.content.Context

@Module
class AppModule {

    @Provides
    @Singleton
    fun providePermissionChecker(context: Context) = SoundPlayer(context)

    @Provides
    @Singleton
    fun provideWeakHandler() = WeakHandler(Looper.getMainLooper())

    @Provides
    @Singleton
    fun provideDriverManager(
        driverData: DriverState,
        locationMonitor: LocationMonitor,
        hiveBus: HiveBus
    ) = RideMonitor(driverData, locationMonitor, hiveBus)

    @Provides
    @Singleton
    fun provideTripRepository(
        context: Context,
        driverData: DriverState,
        dbHelper: GpsDatabaseHelper,
        apiProvider: ApiProvider
    ) = TrackRecorder(context, driverData, dbHelper, apiProvider)

    @Provides
    @Singleton
    fun provideHiveBus() = HiveBus()
}
