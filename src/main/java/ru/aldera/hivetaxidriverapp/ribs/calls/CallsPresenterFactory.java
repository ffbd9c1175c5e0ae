/*
 * A Dagger factory for CallsInteractor. Each get pulls a DriverState and a HiveBus from their
 * providers and hands them to the module's createInteractor. It then rejects a null result with
 * checkNotNull.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class CallsPresenterFactory implements Factory<CallsInteractor> {
    private final CallsBuilder.CallsModule module;
    /**
     * Held as providers, not instances, so resolution is deferred until get.
     */
    private final Provider<DriverState> driverStateProvider;
    private final Provider<HiveBus> busProvider;

    public CallsPresenterFactory(CallsBuilder.CallsModule module, Provider<DriverState> driverStateProvider, Provider<HiveBus> busProvider) {
        this.module = module;
        this.driverStateProvider = driverStateProvider;
        this.busProvider = busProvider;
    }

    public static CallsPresenterFactory create(CallsBuilder.CallsModule module, Provider<DriverState> driverStateProvider, Provider<HiveBus> busProvider) {
        return new CallsPresenterFactory(module, driverStateProvider, busProvider);
    }

    /**
     * Static entry that takes already-resolved dependencies, bypassing the providers.
     */
    public static CallsInteractor proxyProvide(CallsBuilder.CallsModule instance, DriverState driverState, HiveBus bus) {
        CallsInteractor provided = instance.createInteractor(driverState, bus);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public CallsInteractor get() {
        // Both providers are queried on every get, so whether callers share a DriverState or
        // HiveBus depends on how those providers are scoped.
        return proxyProvide(module, driverStateProvider.get(), busProvider.get());
    }
}
