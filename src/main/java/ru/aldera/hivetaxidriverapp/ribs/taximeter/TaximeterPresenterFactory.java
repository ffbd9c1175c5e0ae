/*
 * Builds a TaximeterInteractor for dependency injection by delegating to a
 * TaximeterBuilder.TaximeterInteractorFactory. The constructor and create only store the factory
 * and three providers. Each get() reads a Long, a DriverState and a HiveBus from the providers,
 * then passes them through provideTaximeter, which calls createInteractor and rejects a null
 * result.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class TaximeterPresenterFactory implements Factory<TaximeterInteractor> {
  private final TaximeterBuilder.TaximeterInteractorFactory target;

  private final Provider<Long> idProvider;

  private final Provider<DriverState> sessionProvider;

  private final Provider<HiveBus> profileProvider;

  public TaximeterPresenterFactory(
      TaximeterBuilder.TaximeterInteractorFactory target,
      Provider<Long> idProvider,
      Provider<DriverState> sessionProvider,
      Provider<HiveBus> profileProvider) {
    this.target = target;
    this.idProvider = idProvider;
    this.sessionProvider = sessionProvider;
    this.profileProvider = profileProvider;
  }

  @Override
  public TaximeterInteractor get() {
    // The Long from idProvider is unboxed into provideTaximeter's long parameter, so a null id
    // throws NullPointerException before createInteractor is reached.
    return provideTaximeter(target, idProvider.get(), sessionProvider.get(), profileProvider.get());
  }

  public static TaximeterPresenterFactory create(
      TaximeterBuilder.TaximeterInteractorFactory target,
      Provider<Long> idProvider,
      Provider<DriverState> sessionProvider,
      Provider<HiveBus> profileProvider) {
    return new TaximeterPresenterFactory(target, idProvider, sessionProvider, profileProvider);
  }

  public static TaximeterInteractor provideTaximeter(
      TaximeterBuilder.TaximeterInteractorFactory target,
      long id,
      DriverState session,
      HiveBus profile) {
    // If createInteractor returns null, checkNotNull throws NullPointerException with this
    // message, so get never yields null.
    return Preconditions.checkNotNull(target.createInteractor(id, session, profile), "Cannot return null from a non-@Nullable @Provides method");
  }
}
