/*
 * Supplies a GpsDatabaseHelper: get resolves a Context and a HiveBus, in that order, and passes
 * both to DataModule.provideDbHelper through the static provideProfileStore. A null from the
 * module is turned into a NullPointerException carrying the fixed message. The constructor and
 * create only store the module and the two providers.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class ProfileStoreProvider implements Factory<GpsDatabaseHelper> {
    private final Provider<HiveBus> busProvider;
    private final Provider<Context> contextProvider;
    private final DataModule module;

    public ProfileStoreProvider(DataModule dataModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        this.module = dataModule;
        this.contextProvider = provider;
        this.busProvider = provider2;
    }

    public static ProfileStoreProvider create(DataModule dataModule, Provider<Context> provider, Provider<HiveBus> provider2) {
        return new ProfileStoreProvider(dataModule, provider, provider2);
    }

    /**
     * Static entry point for callers holding resolved values. The helper receives the bus as well
     * as the context.
     */
    public static GpsDatabaseHelper provideProfileStore(DataModule dataModule, Context context, HiveBus hiveBus) {
        return (GpsDatabaseHelper) Preconditions.checkNotNull(dataModule.provideDbHelper(context, hiveBus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GpsDatabaseHelper get() {
        return provideProfileStore(this.module, this.contextProvider.get(), this.busProvider.get());
    }
}
