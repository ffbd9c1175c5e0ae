/*
 * Supplies a SoundPlayer by handing a Context from the injected provider to
 * AppModule.providePermissionChecker. The static provideContextService refuses a null result by
 * throwing NullPointerException with the fixed message. create is a plain wrapper around the
 * constructor, which just keeps the module and the provider.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class ContextServiceProvider implements Factory<SoundPlayer> {
    private final Provider<Context> contextProvider;
    private final AppModule module;

    public ContextServiceProvider(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.contextProvider = provider;
    }

    public static ContextServiceProvider create(AppModule appModule, Provider<Context> provider) {
        return new ContextServiceProvider(appModule, provider);
    }

    public static SoundPlayer provideContextService(AppModule appModule, Context context) {
        return (SoundPlayer) Preconditions.checkNotNull(appModule.providePermissionChecker(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SoundPlayer get() {
        // The context is resolved on every call rather than cached in this object.
        return provideContextService(this.module, this.contextProvider.get());
    }
}
