/*
 * Supplies HomeInteractor instances to Dagger. Each get() pulls a DriverState, a LocationMonitor
 * and a HiveBus from the three providers and passes them to the module's createInteractor, which
 * must not return null.
 */
package ru.aldera.hivetaxidriverapp.ribs.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;

public final class HomePresenterFactory implements Factory<HomeInteractor> {
    private final HomeBuilder.HomeInteractorFactory module;
    private final Provider<DriverState> driverStateProvider;
    /**
     * Supplies the LocationMonitor, which is passed as the second argument to createInteractor.
     */
    private final Provider<LocationMonitor> driverDataProvider;
    private final Provider<HiveBus> busProvider;

    public HomePresenterFactory(HomeBuilder.HomeInteractorFactory module, Provider<DriverState> driverStateProvider, Provider<LocationMonitor> driverDataProvider, Provider<HiveBus> busProvider) {
        this.module = module;
        this.driverStateProvider = driverStateProvider;
        this.driverDataProvider = driverDataProvider;
        this.busProvider = busProvider;
    }

    public static HomePresenterFactory create(HomeBuilder.HomeInteractorFactory module, Provider<DriverState> driverStateProvider, Provider<LocationMonitor> driverDataProvider, Provider<HiveBus> busProvider) {
        return new HomePresenterFactory(module, driverStateProvider, driverDataProvider, busProvider);
    }

    /**
     * Static, so the same creation path can be used with arguments that are already resolved. If
     * createInteractor returns null, checkNotNull throws a NullPointerException carrying the
     * message below, so null is never handed on.
     */
    public static HomeInteractor provideHomePresenter(HomeBuilder.HomeInteractorFactory homeInteractorFactory, DriverState driverState, LocationMonitor locationMonitor, HiveBus bus) {
        return Preconditions.checkNotNull(homeInteractorFactory.createInteractor(driverState, locationMonitor, bus),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HomeInteractor get() {
        // The providers are queried on every call, in argument order. Whether the dependencies are
        // shared or fresh depends on how those providers are scoped.
        return provideHomePresenter(module, driverStateProvider.get(), driverDataProvider.get(), busProvider.get());
    }
}
