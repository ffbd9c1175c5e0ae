/*
 * Creates the network access layer as a singleton.
 */
package ru.aldera.hivetaxidriverapp.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.ApiProviderImpl
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

@Module
class ApiModule {

    @Singleton
    @Provides
    fun provideApiProvider(context: Context, hiveBus: HiveBus): ApiProvider {
        return ApiProviderImpl(context, hiveBus)
    }
}
