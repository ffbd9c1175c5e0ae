/*
 * Supplies an ApiProvider: get pulls a Context and a HiveBus from the injected providers and hands
 * them to ApiModule.provideApiProvider through the static provideApiProvider, which rejects a null
 * result. The constructor and create only store the module and the two providers, so nothing is
 * resolved until get runs.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ApiProviderProvider implements Factory<ApiProvider> {
    private final Provider<HiveBus> busProvider;
    private final Provider<Context> contextProvider;
    private final ApiModule module;

    public ApiProviderProvider(ApiModule apiModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        this.module = apiModule;
        this.contextProvider = provider;
        this.busProvider = provider2;
    }

    public static ApiProviderProvider create(ApiModule apiModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        return new ApiProviderProvider(apiModule, provider, provider2);
    }

    /**
     * Static so a caller can pass an already resolved Context and bus without a factory instance.
     * A null from the module throws NullPointerException with the fixed message, so callers never
     * receive null.
     */
    public static ApiProvider provideApiProvider(ApiModule apiModule, Context context, HiveBus hiveBus) {
        return (ApiProvider) Preconditions.checkNotNull(apiModule.provideApiProvider(context, hiveBus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ApiProvider get() {
        return provideApiProvider(this.module, this.contextProvider.get(), this.busProvider.get());
    }
}
