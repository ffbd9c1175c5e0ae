/*
 * Supplies SupportInteractor instances through Dagger's Factory contract. Every get() asks the
 * held component, through the static provideRouter, to create an interactor, and a null result
 * becomes a NullPointerException.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportRouterFactory implements Factory<SupportInteractor> {
    private final SupportBuilder.SupportInteractorFactory component;

    public SupportRouterFactory(SupportBuilder.SupportInteractorFactory component) {
        this.component = component;
    }

    public static SupportRouterFactory create(SupportBuilder.SupportInteractorFactory component) {
        return new SupportRouterFactory(component);
    }

    /**
     * Static so it can be used without a factory instance; it needs no inputs besides the
     * component.
     */
    public static SupportInteractor provideRouter(SupportBuilder.SupportInteractorFactory component) {
        return Preconditions.checkNotNull(component.createInteractor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SupportInteractor get() {
        return provideRouter(component);
    }
}
