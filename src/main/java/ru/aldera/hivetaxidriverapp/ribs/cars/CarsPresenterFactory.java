/*
 * On each get it takes a fresh DriverState from the provider and hands it to the module's
 * createCarsInteractor. It caches nothing, so every call returns whatever the module builds for
 * that state.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;

/**
 * Builds a CarsInteractor through the module from the current DriverState.
 */
public final class CarsPresenterFactory implements Factory<CarsInteractor> {
    private final CarsBuilder.CarsModule module;
    private final Provider<DriverState> driverStateProvider;

    public CarsPresenterFactory(CarsBuilder.CarsModule module, Provider<DriverState> driverStateProvider) {
        this.module = module;
        this.driverStateProvider = driverStateProvider;
    }

    public static CarsPresenterFactory create(CarsBuilder.CarsModule module, Provider<DriverState> driverStateProvider) {
        return new CarsPresenterFactory(module, driverStateProvider);
    }

    /**
     * Static, so code holding the module and a state can build the interactor without a factory
     * instance.
     */
    public static CarsInteractor proxyProvide(CarsBuilder.CarsModule instance, DriverState driverState) {
        CarsInteractor provided = instance.createCarsInteractor(driverState);
        // If the module returns null, a NullPointerException with this message is thrown instead
        // of null being injected.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public CarsInteractor get() {
        return proxyProvide(module, driverStateProvider.get());
    }
}
