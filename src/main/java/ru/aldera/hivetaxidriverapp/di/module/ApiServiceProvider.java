/*
 * Builds a TrackRecorder from four dependencies. get resolves a Context, a DriverState, a
 * GpsDatabaseHelper and an ApiProvider, in that order, and passes them to
 * AppModule.provideTripRepository through the static provideApiService, which turns a null result
 * into an exception. The constructor and create only keep references, so each get call asks every
 * provider again.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;

public final class ApiServiceProvider implements Factory<TrackRecorder> {
    private final Provider<ApiProvider> apiProvider;
    private final Provider<Context> contextProvider;
    private final AppModule module;
    private final Provider<DriverState> sourceProvider;
    private final Provider<GpsDatabaseHelper> storeProvider;

    public ApiServiceProvider(AppModule appModule, Provider<Context> provider, Provider<DriverState> provider2, Provider<GpsDatabaseHelper> provider3, Provider<ApiProvider> provider4) {
        this.module = appModule;
        this.contextProvider = provider;
        this.sourceProvider = provider2;
        this.storeProvider = provider3;
        this.apiProvider = provider4;
    }

    public static ApiServiceProvider create(AppModule appModule, Provider<Context> provider, Provider<DriverState> provider2, Provider<GpsDatabaseHelper> provider3, Provider<ApiProvider> provider4) {
        return new ApiServiceProvider(appModule, provider, provider2, provider3, provider4);
    }

    /**
     * Callable with values the caller already holds. A null return from the module throws
     * NullPointerException with the fixed message instead of reaching the injection site.
     */
    public static TrackRecorder provideApiService(AppModule appModule, Context context, DriverState driverState, GpsDatabaseHelper gpsDatabaseHelper, ApiProvider apiProvider) {
        return (TrackRecorder) Preconditions.checkNotNull(appModule.provideTripRepository(context, driverState, gpsDatabaseHelper, apiProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TrackRecorder get() {
        // Each call fetches values from all four providers. Whether these are shared instances
        // depends on how those providers are scoped, not on this class.
        return provideApiService(this.module, this.contextProvider.get(), this.sourceProvider.get(), this.storeProvider.get(), this.apiProvider.get());
    }
}
