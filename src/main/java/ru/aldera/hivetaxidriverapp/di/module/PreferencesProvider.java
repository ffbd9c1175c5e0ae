/*
 * Supplies AppPreferences: get takes a Context from its provider and passes it to
 * DataModule.providePreferenceStore via the static providePreferences. That method throws
 * NullPointerException if the module returns null. The constructor and create only keep references
 * to the module and the provider.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;

public final class PreferencesProvider implements Factory<AppPreferences> {
    private final Provider<Context> contextProvider;
    private final DataModule module;

    public PreferencesProvider(DataModule dataModule, Provider<Context> provider) {
        this.module = dataModule;
        this.contextProvider = provider;
    }

    public static PreferencesProvider create(DataModule dataModule, Provider<Context> provider) {
        return new PreferencesProvider(dataModule, provider);
    }

    public static AppPreferences providePreferences(DataModule dataModule, Context context) {
        return (AppPreferences) Preconditions.checkNotNull(dataModule.providePreferenceStore(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPreferences get() {
        // The context is looked up per call. Any sharing of the returned preferences comes from
        // the module or from scoping, not from this class.
        return providePreferences(this.module, this.contextProvider.get());
    }
}
