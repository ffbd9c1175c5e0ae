/*
 * Supplies a LocationMonitor: get resolves a Context and a HiveBus and passes them to
 * LocationModule.provideLocationMonitor through the static provideDriverState. A null from the
 * module becomes a NullPointerException with the fixed message, so injected fields never see null.
 * Only the module and the providers are stored, and resolution waits until get.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;

public final class DriverStateProvider implements Factory<LocationMonitor> {
    private final Provider<HiveBus> busProvider;
    private final Provider<Context> contextProvider;
    private final LocationModule module;

    public DriverStateProvider(LocationModule locationModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        this.module = locationModule;
        this.contextProvider = provider;
        this.busProvider = provider2;
    }

    public static DriverStateProvider create(LocationModule locationModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        return new DriverStateProvider(locationModule, provider, provider2);
    }

    /**
     * Lets a caller that already has a Context and a bus skip the provider indirection. The module
     * decides whether a new monitor is made.
     */
    public static LocationMonitor provideDriverState(LocationModule locationModule, Context context, HiveBus hiveBus) {
        return (LocationMonitor) Preconditions.checkNotNull(locationModule.provideLocationMonitor(context, hiveBus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationMonitor get() {
        return provideDriverState(this.module, this.contextProvider.get(), this.busProvider.get());
    }
}
