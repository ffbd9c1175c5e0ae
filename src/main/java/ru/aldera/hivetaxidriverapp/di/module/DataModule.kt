/*
 * Builds the Context-backed storage singletons: DriverState, AppPreferences, PrefsStorage and the
 * GPS database helper.
 */
package ru.aldera.hivetaxidriverapp.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.PrefsStorage
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper

@Module
class DataModule {

    @Singleton
    @Provides
    fun provideDriverData(context: Context) = DriverState(context)

    @Singleton
    @Provides
    fun providePreferenceStore(context: Context) = AppPreferences(context)

    @Singleton
    @Provides
    fun provideSessionStore(context: Context) = PrefsStorage(context)

    @Singleton
    @Provides
    fun provideDbHelper(context: Context, hiveBus: HiveBus) = GpsDatabaseHelper(context, hiveBus)
}
