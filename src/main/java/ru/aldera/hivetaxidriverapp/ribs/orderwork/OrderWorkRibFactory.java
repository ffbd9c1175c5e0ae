/*
 * Supplies an OrderWorkInteractor to Dagger. On each get() it pulls an order id, a driver state,
 * preferences, an API provider and a bus from their providers. It hands them, in that order, to
 * the component factory's createInteractor by way of the static provideOrderWork, which turns a
 * null interactor into an exception. create() only wraps the constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;

public final class OrderWorkRibFactory implements Factory<OrderWorkInteractor> {
  private final OrderWorkBuilder.ComponentFactory component;

  /**
   * Supplies the id that becomes the long orderIdGuid argument of createInteractor.
   */
  private final Provider<Long> orderIdProvider;

  private final Provider<DriverState> sourceProvider;

  private final Provider<AppPreferences> storeProvider;

  private final Provider<ApiProvider> apiProvider;

  private final Provider<HiveBus> busProvider;

  public OrderWorkRibFactory(OrderWorkBuilder.ComponentFactory component,
      Provider<Long> orderIdProvider, Provider<DriverState> sourceProvider,
      Provider<AppPreferences> storeProvider, Provider<ApiProvider> apiProvider,
      Provider<HiveBus> busProvider) {
    this.component = component;
    this.orderIdProvider = orderIdProvider;
    this.sourceProvider = sourceProvider;
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
  }

  @Override
  public OrderWorkInteractor get() {
    // All five providers are read again on every get() call. The Long from orderIdProvider is
    // unboxed to long, so a null id throws NullPointerException here, before createInteractor is
    // reached.
    return provideOrderWork(component, orderIdProvider.get(), sourceProvider.get(), storeProvider.get(), apiProvider.get(), busProvider.get());
  }

  public static OrderWorkRibFactory create(OrderWorkBuilder.ComponentFactory component,
      Provider<Long> orderIdProvider, Provider<DriverState> sourceProvider,
      Provider<AppPreferences> storeProvider, Provider<ApiProvider> apiProvider,
      Provider<HiveBus> busProvider) {
    return new OrderWorkRibFactory(component, orderIdProvider, sourceProvider, storeProvider, apiProvider, busProvider);
  }

  public static OrderWorkInteractor provideOrderWork(OrderWorkBuilder.ComponentFactory component,
      long orderIdGuid, DriverState dataSource, AppPreferences store, ApiProvider provider,
      HiveBus bus) {
    // Preconditions.checkNotNull throws with this message when createInteractor returns null, so
    // callers of get() never receive a null interactor.
    return Preconditions.checkNotNull(component.createInteractor(orderIdGuid, dataSource, store, provider, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
