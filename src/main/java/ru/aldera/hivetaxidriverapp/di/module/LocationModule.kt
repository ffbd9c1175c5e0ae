/*
 * Provides one LocationMonitor, built from the bound Context and the HiveBus singleton that
 * RideMonitor also receives.
 */
package ru.aldera.hivetaxidriverapp.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor

@Module
class LocationModule {

    @Singleton
    @Provides
    fun provideLocationMonitor(context: Context, hiveBus: HiveBus): LocationMonitor {
        return LocationMonitor(context, hiveBus)
    }
}
