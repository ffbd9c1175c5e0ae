/*
 * Supplies StandsInteractor instances through Dagger's Factory contract. The factory keeps the
 * component plus providers for DriverState and HiveBus. Every get() takes a value from each
 * provider and passes them with the component to the static provideRouter, which has the component
 * create the interactor. A null interactor causes a NullPointerException rather than being handed
 * on.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class StandsRouterFactory implements Factory<StandsInteractor> {
    private final StandsBuilder.InteractorFactory component;
    private final Provider<DriverState> dataSourceProvider;
    private final Provider<HiveBus> busProvider;

    public StandsRouterFactory(StandsBuilder.InteractorFactory component,
                               Provider<DriverState> dataSourceProvider,
                               Provider<HiveBus> busProvider) {
        this.component = component;
        this.dataSourceProvider = dataSourceProvider;
        this.busProvider = busProvider;
    }

    public static StandsRouterFactory create(StandsBuilder.InteractorFactory component,
                                             Provider<DriverState> dataSourceProvider,
                                             Provider<HiveBus> busProvider) {
        return new StandsRouterFactory(
                component,
                dataSourceProvider,
                busProvider);
    }

    /**
     * Static so callers can build an interactor directly from the three values without a factory
     * instance.
     */
    public static StandsInteractor provideRouter(StandsBuilder.InteractorFactory component,
                                                 DriverState dataSource,
                                                 HiveBus bus) {
        return Preconditions.checkNotNull(component.createInteractor(dataSource, bus),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public StandsInteractor get() {
        // The providers are queried on each call, not once in the constructor.
        return provideRouter(component, dataSourceProvider.get(), busProvider.get());
    }
}
