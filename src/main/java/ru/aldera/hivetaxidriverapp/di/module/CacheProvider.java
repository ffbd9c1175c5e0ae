/*
 * Supplies a PrefsStorage: get takes a Context from its provider and passes it to
 * DataModule.provideSessionStore. The static provideCache throws NullPointerException if that
 * returns null. The constructor and create only store the module and the context provider.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.PrefsStorage;

public final class CacheProvider implements Factory<PrefsStorage> {
    private final Provider<Context> contextProvider;
    private final DataModule module;

    public CacheProvider(DataModule dataModule, Provider<Context> provider) {
        this.module = dataModule;
        this.contextProvider = provider;
    }

    public static CacheProvider create(DataModule dataModule, Provider<Context> provider) {
        return new CacheProvider(dataModule, provider);
    }

    /**
     * Callable without a factory instance, with a Context the caller already holds.
     */
    public static PrefsStorage provideCache(DataModule dataModule, Context context) {
        return (PrefsStorage) Preconditions.checkNotNull(dataModule.provideSessionStore(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PrefsStorage get() {
        return provideCache(this.module, this.contextProvider.get());
    }
}
