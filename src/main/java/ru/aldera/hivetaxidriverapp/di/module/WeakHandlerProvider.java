/*
 * Supplies a WeakHandler from AppModule.provideWeakHandler. The factory has no providers to
 * resolve, so get delegates directly to the stored module.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import com.badoo.mobile.util.WeakHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeakHandlerProvider implements Factory<WeakHandler> {
    private final AppModule module;

    public WeakHandlerProvider(AppModule appModule) {
        this.module = appModule;
    }

    public static WeakHandlerProvider create(AppModule appModule) {
        return new WeakHandlerProvider(appModule);
    }

    /**
     * Throws NullPointerException with the fixed message when the module yields null.
     */
    public static WeakHandler provideWeakHandler(AppModule appModule) {
        return (WeakHandler) Preconditions.checkNotNull(appModule.provideWeakHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WeakHandler get() {
        return provideWeakHandler(this.module);
    }
}
