/*
 * Builds OfferInteractor objects for Dagger. get() asks each of its seven providers for a value
 * and passes them, with the module, to provideOffer. provideOffer calls the module's
 * createOfferInteractor and turns a null result into a NullPointerException through
 * Preconditions.checkNotNull. Providers are read again on every get(), so whether two calls share
 * instances depends on how those providers are scoped. create is a static shortcut for the
 * constructor and takes the same arguments in the same order.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class OfferFactory2 implements Factory<OfferInteractor> {
  private final OfferFactory.OfferInteractorFactory module;

  private final Provider<Long> orderId;

  private final Provider<DriverState> settings;

  private final Provider<AppPreferences> preferences;

  private final Provider<ApiProvider> apiProvider;

  /**
   * Supplies the SoundPlayer, which reaches createOfferInteractor as the sixth argument.
   */
  private final Provider<SoundPlayer> locationProvider;

  /**
   * Supplies the LocationMonitor, which reaches createOfferInteractor as the seventh argument.
   */
  private final Provider<LocationMonitor> paymentRepository;

  private final Provider<HiveBus> bus;

  public OfferFactory2(
      OfferFactory.OfferInteractorFactory module,
      Provider<Long> orderId,
      Provider<DriverState> settings,
      Provider<AppPreferences> preferences,
      Provider<ApiProvider> apiProvider,
      Provider<SoundPlayer> locationProvider,
      Provider<LocationMonitor> paymentRepository,
      Provider<HiveBus> bus) {
    this.module = module;
    this.orderId = orderId;
    this.settings = settings;
    this.preferences = preferences;
    this.apiProvider = apiProvider;
    this.locationProvider = locationProvider;
    this.paymentRepository = paymentRepository;
    this.bus = bus;
  }

  public static OfferFactory2 create(OfferFactory.OfferInteractorFactory module,
      Provider<Long> orderId,
      Provider<DriverState> settings,
      Provider<AppPreferences> preferences, Provider<ApiProvider> apiProvider,
      Provider<SoundPlayer> locationProvider, Provider<LocationMonitor> paymentRepository,
      Provider<HiveBus> bus) {
    return new OfferFactory2(module, orderId, settings, preferences, apiProvider, locationProvider, paymentRepository, bus);
  }

  public static OfferInteractor provideOffer(OfferFactory.OfferInteractorFactory instance,
      long orderId, DriverState settings, AppPreferences preferences, ApiProvider apiProvider,
      SoundPlayer locationProvider, LocationMonitor paymentRepository, HiveBus bus) {
    // Arguments are passed by position, in the same order as this method's own parameters.
    OfferInteractor object = instance.createOfferInteractor(orderId, settings, preferences, apiProvider, locationProvider, paymentRepository, bus);
    return Preconditions.checkNotNull(object, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OfferInteractor get() {
    // orderId.get() returns a Long that is auto-unboxed to long here, so a null from that provider
    // throws NullPointerException before the module is reached.
    return provideOffer(module, orderId.get(), settings.get(), preferences.get(), apiProvider.get(), locationProvider.get(), paymentRepository.get(), bus.get());
  }
}
