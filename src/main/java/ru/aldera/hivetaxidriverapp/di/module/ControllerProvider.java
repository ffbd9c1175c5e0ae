/*
 * Builds a RideMonitor from three dependencies: get resolves a DriverState, a LocationMonitor and
 * a HiveBus, in that order, and passes them to AppModule.provideDriverManager. It does this
 * through the static provideController, which throws NullPointerException rather than return null.
 * The constructor stores the module and providers without resolving anything, so lookups happen
 * only when get is called.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor;

public final class ControllerProvider implements Factory<RideMonitor> {
    private final Provider<HiveBus> busProvider;
    private final AppModule module;
    private final Provider<LocationMonitor> settingsProvider;
    private final Provider<DriverState> sourceProvider;

    /**
     * Provider arguments arrive as state, location monitor and bus, and get passes their values to
     * the module in that same order.
     */
    public ControllerProvider(AppModule appModule, Provider<DriverState> provider, Provider<LocationMonitor> provider2, Provider<HiveBus> provider3) {
        this.module = appModule;
        this.sourceProvider = provider;
        this.settingsProvider = provider2;
        this.busProvider = provider3;
    }

    public static ControllerProvider create(AppModule appModule, Provider<DriverState> provider, Provider<LocationMonitor> provider2, Provider<HiveBus> provider3) {
        return new ControllerProvider(appModule, provider, provider2, provider3);
    }

    /**
     * Static entry point for callers that already hold the three values. The null check applies
     * here too.
     */
    public static RideMonitor provideController(AppModule appModule, DriverState driverState, LocationMonitor locationMonitor, HiveBus hiveBus) {
        return (RideMonitor) Preconditions.checkNotNull(appModule.provideDriverManager(driverState, locationMonitor, hiveBus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RideMonitor get() {
        return provideController(this.module, this.sourceProvider.get(), this.settingsProvider.get(), this.busProvider.get());
    }
}
