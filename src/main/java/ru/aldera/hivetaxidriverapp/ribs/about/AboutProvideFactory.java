/*
 * A Dagger factory that yields an AboutInteractor by delegating each get to the module's
 * createInteractor. A null result is rejected by checkNotNull, so the factory itself never caches
 * and never returns null.
 */
package ru.aldera.hivetaxidriverapp.ribs.about;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutProvideFactory implements Factory<AboutInteractor> {
    private final AboutBuilder.AboutModule module;

    public AboutProvideFactory(AboutBuilder.AboutModule module) {
        this.module = module;
    }

    public static AboutProvideFactory create(AboutBuilder.AboutModule module) {
        return new AboutProvideFactory(module);
    }

    /**
     * Static so the module can be called directly without a factory instance.
     */
    public static AboutInteractor proxyProvide(AboutBuilder.AboutModule instance) {
        AboutInteractor provided = instance.createInteractor();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public AboutInteractor get() {
        return proxyProvide(module);
    }
}
