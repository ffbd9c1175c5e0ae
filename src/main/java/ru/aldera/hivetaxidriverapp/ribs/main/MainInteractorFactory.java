/*
 * Supplies MainInteractor instances for dependency injection. get() pulls a current value from
 * each of the four providers and passes them to createInteractor on the
 * MainBuilder.MainInteractorFactory held here. The static create and provideInteractor let callers
 * build the factory, or an interactor, without an existing instance.
 */
package ru.aldera.hivetaxidriverapp.ribs.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class MainInteractorFactory implements Factory<MainInteractor> {
  private final MainBuilder.MainInteractorFactory componentProvider;
  private final Provider<HiveBus> busProvider;
  private final Provider<SoundPlayer> storeProvider;
  private final Provider<DriverState> driverStoreProvider;
  private final Provider<AppPreferences> settingsProvider;

  public MainInteractorFactory(MainBuilder.MainInteractorFactory componentProvider, Provider<HiveBus> busProvider, Provider<SoundPlayer> storeProvider, Provider<DriverState> driverStoreProvider, Provider<AppPreferences> settingsProvider) {
    this.componentProvider = componentProvider;
    this.busProvider = busProvider;
    this.storeProvider = storeProvider;
    this.driverStoreProvider = driverStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MainInteractorFactory create(MainBuilder.MainInteractorFactory componentProvider, Provider<HiveBus> busProvider, Provider<SoundPlayer> storeProvider, Provider<DriverState> driverStoreProvider, Provider<AppPreferences> settingsProvider) {
    return new MainInteractorFactory(componentProvider, busProvider, storeProvider, driverStoreProvider, settingsProvider);
  }

  public static MainInteractor provideInteractor(MainBuilder.MainInteractorFactory componentProvider, HiveBus bus, SoundPlayer player, DriverState driverStore, AppPreferences settings) {
    // checkNotNull throws NullPointerException with this message if createInteractor returns null,
    // so callers never receive a null interactor.
    return Preconditions.checkNotNull(componentProvider.createInteractor(bus, player, driverStore, settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MainInteractor get() {
    // The providers are queried on every call. Whether interactors share a bus, player, driver
    // state and preferences therefore depends on how those providers are scoped.
    return provideInteractor(componentProvider, busProvider.get(), storeProvider.get(), driverStoreProvider.get(), settingsProvider.get());
  }
}
