/*
 * Builds a TaximeterHiveInteractorImpl for dependency injection by delegating to a
 * TaximeterHiveBuilder.InteractorFactory. The constructor and create only store the factory and
 * five providers; no provider is read then. Each get() reads an id, a DriverState, AppPreferences,
 * an ApiProvider and a HiveBus in that order. It then passes them through provideTaximeterHive,
 * which calls createInteractor and rejects a null result.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class TaximeterHivePresenterFactory implements Factory<TaximeterHiveInteractorImpl> {
  /**
   * Receives every createInteractor call. Dependencies reach it only as arguments, never through
   * stored state.
   */
  private final TaximeterHiveBuilder.InteractorFactory target;

  private final Provider<Long> idProvider;

  private final Provider<DriverState> sessionProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<ApiProvider> apiProvider;

  private final Provider<HiveBus> busProvider;

  public TaximeterHivePresenterFactory(
      TaximeterHiveBuilder.InteractorFactory target,
      Provider<Long> idProvider,
      Provider<DriverState> sessionProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<ApiProvider> apiProvider,
      Provider<HiveBus> busProvider) {
    this.target = target;
    this.idProvider = idProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TaximeterHiveInteractorImpl get() {
    // Providers are read afresh on each get(), so each call receives whatever instances the
    // providers hand out at that moment. A null Long from idProvider throws NullPointerException
    // during unboxing into the long parameter.
    return provideTaximeterHive(target, idProvider.get(), sessionProvider.get(), preferencesProvider.get(), apiProvider.get(), busProvider.get());
  }

  public static TaximeterHivePresenterFactory create(
      TaximeterHiveBuilder.InteractorFactory target,
      Provider<Long> idProvider,
      Provider<DriverState> sessionProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<ApiProvider> apiProvider,
      Provider<HiveBus> busProvider) {
    return new TaximeterHivePresenterFactory(target, idProvider, sessionProvider, preferencesProvider, apiProvider, busProvider);
  }

  /**
   * Static, so callers that already hold the five values can build the interactor without creating
   * a factory.
   */
  public static TaximeterHiveInteractorImpl provideTaximeterHive(
      TaximeterHiveBuilder.InteractorFactory target,
      long id,
      DriverState session,
      AppPreferences preferences,
      ApiProvider apiProvider,
      HiveBus bus) {
    // If createInteractor returns null, checkNotNull throws NullPointerException with this
    // message, so get never yields null.
    return Preconditions.checkNotNull(target.createInteractor(id, session, preferences, apiProvider, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
