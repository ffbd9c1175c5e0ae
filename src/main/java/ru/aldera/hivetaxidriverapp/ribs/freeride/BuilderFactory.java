/*
 * Dagger factory that produces a FreeRideInteractor by passing a HiveBus and a SoundPlayer to
 * FreeRideBuilder.FreeRideInteractorFactory. get() resolves both providers on every call and
 * delegates to provideBuilder, which throws if the builder's factory returns null.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class BuilderFactory implements Factory<FreeRideInteractor> {
    private final FreeRideBuilder.FreeRideInteractorFactory interactorFactory;
    private final Provider<HiveBus> busProvider;
    private final Provider<SoundPlayer> settingsProvider;

    public BuilderFactory(FreeRideBuilder.FreeRideInteractorFactory interactorFactory, Provider<HiveBus> busProvider, Provider<SoundPlayer> settingsProvider) {
        this.interactorFactory = interactorFactory;
        this.busProvider = busProvider;
        this.settingsProvider = settingsProvider;
    }

    public static BuilderFactory create(FreeRideBuilder.FreeRideInteractorFactory interactorFactory, Provider<HiveBus> busProvider, Provider<SoundPlayer> settingsProvider) {
        return new BuilderFactory(interactorFactory, busProvider, settingsProvider);
    }

    /**
     * Arguments go to createInteractor in order: bus, then sound player. A null interactor
     * triggers NullPointerException with the message below.
     */
    public static FreeRideInteractor provideBuilder(FreeRideBuilder.FreeRideInteractorFactory interactorFactory, HiveBus busProvider, SoundPlayer settingsProvider) {
        FreeRideInteractor interactor = interactorFactory.createInteractor(busProvider, settingsProvider);
        Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
        return interactor;
    }

    @Override
    public FreeRideInteractor get() {
        // No instance is cached here; each call asks the builder's factory again.
        return provideBuilder(this.interactorFactory, this.busProvider.get(), this.settingsProvider.get());
    }
}
