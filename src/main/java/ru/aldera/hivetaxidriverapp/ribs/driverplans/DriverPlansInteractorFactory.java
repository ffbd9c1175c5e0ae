/*
 * Dagger factory for DriverPlansInteractor. On each call, get() pulls a DriverState and a HiveBus
 * from their providers and hands them to the module's createInteractor. Whatever the module
 * returns is passed on, with no caching in this class.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class DriverPlansInteractorFactory implements Factory<DriverPlansInteractor> {

    private final DriverPlansModule.DriverPlansInteractorFactory module;
    private final Provider<DriverState> repositoryProvider;
    private final Provider<HiveBus> busProvider;

    public DriverPlansInteractorFactory(final DriverPlansModule.DriverPlansInteractorFactory module,
                                        final Provider<DriverState> repositoryProvider,
                                        final Provider<HiveBus> busProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.busProvider = busProvider;
    }

    public static DriverPlansInteractorFactory create(final DriverPlansModule.DriverPlansInteractorFactory module,
                                                      final Provider<DriverState> repositoryProvider,
                                                      final Provider<HiveBus> busProvider) {
        return new DriverPlansInteractorFactory(module, repositoryProvider, busProvider);
    }

    /**
     * Static so it can be called without a factory instance; a null from the module becomes a
     * NullPointerException carrying this message instead of being injected.
     */
    public static DriverPlansInteractor provideDriverPlans(final DriverPlansModule.DriverPlansInteractorFactory module,
                                                           final DriverState repository, final HiveBus bus) {
        return Preconditions.checkNotNull(module.createInteractor(repository, bus),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DriverPlansInteractor get() {
        // Providers are resolved at call time, not in the constructor, so dependencies are fetched
        // anew each time an interactor is requested.
        return provideDriverPlans(module, repositoryProvider.get(), busProvider.get());
    }
}
