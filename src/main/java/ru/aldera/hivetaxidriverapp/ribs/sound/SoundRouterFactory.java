/*
 * Supplies SoundInteractor instances through Dagger's Factory contract. The factory holds the
 * component, a SoundArgs provider and a SoundCallback provider from construction. Each get() pulls
 * a current value from both providers and passes all three to the static provideRouter, which asks
 * the component to build the interactor. If the component returns null, a NullPointerException is
 * thrown instead of the value being passed on.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs;

public final class SoundRouterFactory implements Factory<SoundInteractor> {
    private final SoundModule.SoundInteractorProvider component;
    private final Provider<SoundArgs> interactorProvider;
    private final Provider<SoundInteractor.SoundCallback> listenerProvider;

    public SoundRouterFactory(SoundModule.SoundInteractorProvider component,
                              Provider<SoundArgs> interactorProvider,
                              Provider<SoundInteractor.SoundCallback> listenerProvider) {
        this.component = component;
        this.interactorProvider = interactorProvider;
        this.listenerProvider = listenerProvider;
    }

    public static SoundRouterFactory create(SoundModule.SoundInteractorProvider component,
                                            Provider<SoundArgs> interactorProvider,
                                            Provider<SoundInteractor.SoundCallback> listenerProvider) {
        return new SoundRouterFactory(component, interactorProvider, listenerProvider);
    }

    /**
     * Static so it can be called without a factory instance; the component decides how the args
     * and the callback are combined.
     */
    public static SoundInteractor provideRouter(SoundModule.SoundInteractorProvider component,
                                                SoundArgs interactor,
                                                SoundInteractor.SoundCallback listener) {
        return Preconditions.checkNotNull(component.createInteractor(interactor, listener),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SoundInteractor get() {
        return provideRouter(component, interactorProvider.get(), listenerProvider.get());
    }
}
