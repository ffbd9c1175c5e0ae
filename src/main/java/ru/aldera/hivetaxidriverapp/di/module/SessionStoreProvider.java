/*
 * Supplies a DriverState: get takes a Context from its provider and passes it to
 * DataModule.provideDriverData via the static provideSessionStore. That method throws
 * NullPointerException rather than return null. The constructor and create keep only the module
 * and the context provider.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class SessionStoreProvider implements Factory<DriverState> {
    private final Provider<Context> contextProvider;
    private final DataModule module;

    public SessionStoreProvider(DataModule dataModule, Provider<Context> provider) {
        this.module = dataModule;
        this.contextProvider = provider;
    }

    public static SessionStoreProvider create(DataModule dataModule, Provider<Context> provider) {
        return new SessionStoreProvider(dataModule, provider);
    }

    public static DriverState provideSessionStore(DataModule dataModule, Context context) {
        return (DriverState) Preconditions.checkNotNull(dataModule.provideDriverData(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DriverState get() {
        // Resolving the context here, not in the constructor, defers the lookup until a
        // DriverState is actually requested.
        return provideSessionStore(this.module, this.contextProvider.get());
    }
}
