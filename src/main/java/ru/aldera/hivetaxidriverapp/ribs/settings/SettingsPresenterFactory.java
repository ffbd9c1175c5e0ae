/*
 * Dagger factory that builds a SettingsInteractor. Each get() call pulls one value from each of
 * six providers and hands them, with the module instance, to
 * SettingsBuilder.InteractorFactory.createInteractor. The static provideSettingsPresenter does the
 * same work without a factory object, and rejects a null result. Whether get() yields fresh
 * dependencies each time depends on how the providers are scoped.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class SettingsPresenterFactory implements Factory<SettingsInteractor> {
  /**
   * The module is held directly rather than through a Provider, because createInteractor is called
   * on this one instance.
   */
  private final SettingsBuilder.InteractorFactory settingsModule;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<PrefsStorage> prefsStorageProvider;

  private final Provider<DriverState> driverStateProvider;

  private final Provider<GpsDatabaseHelper> gpsDatabaseHelperProvider;

  private final Provider<HiveBus> busProvider;

  public SettingsPresenterFactory(
      SettingsBuilder.InteractorFactory settingsModule,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PrefsStorage> prefsStorageProvider,
      Provider<DriverState> driverStateProvider,
      Provider<GpsDatabaseHelper> gpsDatabaseHelperProvider,
      Provider<HiveBus> busProvider) {
    this.settingsModule = settingsModule;
    this.soundPlayerProvider = soundPlayerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.prefsStorageProvider = prefsStorageProvider;
    this.driverStateProvider = driverStateProvider;
    this.gpsDatabaseHelperProvider = gpsDatabaseHelperProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static entry point that only forwards to the constructor with the same arguments in the same
   * order.
   */
  public static SettingsPresenterFactory create(SettingsBuilder.InteractorFactory settingsModule,
      Provider<SoundPlayer> soundPlayerProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<PrefsStorage> prefsStorageProvider, Provider<DriverState> driverStateProvider,
      Provider<GpsDatabaseHelper> gpsDatabaseHelperProvider, Provider<HiveBus> busProvider) {
    return new SettingsPresenterFactory(settingsModule, soundPlayerProvider, appPreferencesProvider, prefsStorageProvider, driverStateProvider, gpsDatabaseHelperProvider, busProvider);
  }

  /**
   * Takes already-resolved dependencies, so it can be called without going through the providers.
   */
  public static SettingsInteractor provideSettingsPresenter(SettingsBuilder.InteractorFactory instance,
      SoundPlayer soundPlayer, AppPreferences appPreferences, PrefsStorage prefsStorage,
      DriverState driverState, GpsDatabaseHelper gpsDatabaseHelper, HiveBus bus) {
    // Dagger's checkNotNull throws a NullPointerException with this message if createInteractor
    // returns null.
    return Preconditions.checkNotNull(instance.createInteractor(soundPlayer, appPreferences, prefsStorage, driverState, gpsDatabaseHelper, bus), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SettingsInteractor get() {
    // Providers are read in the order createInteractor expects, and each is read anew on every
    // get().
    return provideSettingsPresenter(settingsModule, soundPlayerProvider.get(), appPreferencesProvider.get(), prefsStorageProvider.get(), driverStateProvider.get(), gpsDatabaseHelperProvider.get(), busProvider.get());
  }
}
