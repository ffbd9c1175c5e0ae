/*
 * Dagger factory for TransferMoneyInteractor. Each get() pulls a HiveBus and a DriverState from
 * its providers and passes them to the module's createInteractor, rejecting a null result with a
 * NullPointerException. Nothing is cached here, so each call asks the module again.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class TransferInteractorFactory implements Factory<TransferMoneyInteractor> {

    private final TransferMoneyRouterBuilder.InteractorFactory component;

    private final Provider<HiveBus> busProvider;
    private final Provider<DriverState> dependencyProvider;

    public TransferInteractorFactory(TransferMoneyRouterBuilder.InteractorFactory component,
                                     Provider<HiveBus> busProvider, Provider<DriverState> dependencyProvider) {
        this.component = component;
        this.busProvider = busProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static TransferInteractorFactory create(TransferMoneyRouterBuilder.InteractorFactory component,
                                                  Provider<HiveBus> busProvider, Provider<DriverState> dependencyProvider) {
        return new TransferInteractorFactory(component, busProvider, dependencyProvider);
    }

    /**
     * Only the returned interactor is checked; a null bus or dependency is passed straight through
     * to createInteractor.
     */
    public static TransferMoneyInteractor provideInteractor(TransferMoneyRouterBuilder.InteractorFactory component,
                                                            HiveBus bus, DriverState dependency) {
        return Preconditions.checkNotNull(component.createInteractor(bus, dependency),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransferMoneyInteractor get() {
        // The bus provider is read before the state provider, matching the parameter order of
        // createInteractor.
        return provideInteractor(component, busProvider.get(), dependencyProvider.get());
    }
}
