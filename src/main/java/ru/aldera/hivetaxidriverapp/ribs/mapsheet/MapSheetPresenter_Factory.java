/*
 * Supplies MapSheetInteractor objects to Dagger's graph by resolving six providers and passing
 * their values to the module's create method, then rejecting a null result. The constructor and
 * create only store the module and providers, and no provider is asked for a value until get()
 * runs. provideMapSheetPresenter is static, so a caller that already holds concrete values can
 * build the interactor without any Provider.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

/**
 * Builds a MapSheetInteractor by passing resolved dependencies to module.create. Nothing
 * is cached here, so every get() asks the module again.
 */
public final class MapSheetPresenter_Factory implements Factory<MapSheetInteractor> {
    /**
     * The module is held directly rather than through a Provider, so the same module instance
     * serves every get().
     */
    private final MapSheetRouterFactory.InteractorFactory module;
    /**
     * The provider yields a boxed Long, but provideMapSheetPresenter takes a primitive long, so a
     * null from this provider throws NullPointerException during unboxing before module.create is
     * reached.
     */
    private final Provider<Long> driverId;
    private final Provider<HiveBus> bus;
    private final Provider<DriverState> hiveSettings;
    private final Provider<LocationMonitor> mapRepository;
    private final Provider<AppPreferences> locationProvider;
    private final Provider<ApiProvider> apiProvider;

    /**
     * Only stores references and checks none of them for null, so a null provider fails later, at
     * the first get().
     */
    public MapSheetPresenter_Factory(MapSheetRouterFactory.InteractorFactory module, Provider<Long> driverId, Provider<HiveBus> bus,
                                     Provider<DriverState> hiveSettings, Provider<LocationMonitor> mapRepository,
                                     Provider<AppPreferences> locationProvider, Provider<ApiProvider> apiProvider) {
        this.module = module;
        this.driverId = driverId;
        this.bus = bus;
        this.hiveSettings = hiveSettings;
        this.mapRepository = mapRepository;
        this.locationProvider = locationProvider;
        this.apiProvider = apiProvider;
    }

    public static MapSheetPresenter_Factory create(MapSheetRouterFactory.InteractorFactory module, Provider<Long> driverId,
                                                   Provider<HiveBus> bus, Provider<DriverState> hiveSettings,
                                                   Provider<LocationMonitor> mapRepository,
                                                   Provider<AppPreferences> locationProvider,
                                                   Provider<ApiProvider> apiProvider) {
        return new MapSheetPresenter_Factory(module, driverId, bus, hiveSettings, mapRepository, locationProvider, apiProvider);
    }

    /**
     * The six values go to module.create in the same order they arrive here, so a change to
     * create's parameter order must be mirrored in this call.
     */
    public static MapSheetInteractor provideMapSheetPresenter(MapSheetRouterFactory.InteractorFactory module, long driverId,
                                                              HiveBus hiveBus, DriverState hiveSettings, LocationMonitor mapRepository,
                                                              AppPreferences locationProvider, ApiProvider apiProvider) {
        MapSheetInteractor presenter = module.create(driverId, hiveBus, hiveSettings, mapRepository, locationProvider, apiProvider);
        // If module.create returns null, this throws NullPointerException with the given message,
        // so code receiving a value from this factory never sees null.
        return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MapSheetInteractor get() {
        // Java evaluates arguments left to right, so the providers are asked in order from
        // driverId to apiProvider, each once per call; whether a fresh or shared object comes back
        // depends on how each provider is scoped.
        return provideMapSheetPresenter(module, driverId.get(), bus.get(), hiveSettings.get(), mapRepository.get(), locationProvider.get(), apiProvider.get());
    }
}
