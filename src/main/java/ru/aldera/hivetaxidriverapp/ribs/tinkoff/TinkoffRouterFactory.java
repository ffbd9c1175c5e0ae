/*
 * Dagger factory that supplies a TinkoffInteractor. Each get() delegates to the module's
 * provideInteractor() and caches nothing, and a null result from the module is rejected with a
 * NullPointerException.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TinkoffRouterFactory implements Factory<TinkoffInteractor> {

    private final TinkoffBuilder.Module component;

    public TinkoffRouterFactory(TinkoffBuilder.Module component) {
        this.component = component;
    }

    public static TinkoffRouterFactory create(TinkoffBuilder.Module component) {
        return new TinkoffRouterFactory(component);
    }

    /**
     * Only the module's return value is checked, so every call reaches the module again.
     */
    public static TinkoffInteractor provideRouter(TinkoffBuilder.Module component) {
        return Preconditions.checkNotNull(component.provideInteractor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TinkoffInteractor get() {
        return provideRouter(component);
    }
}
