/*
 * Dagger factory that builds an OrderInfoSheetInteractor by reading one value from each of three
 * providers and passing them, with the stored InteractorFactory, to provideOrderInfo. Nothing here
 * caches the result: each get call reads the providers again and calls component.create again.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.InteractorFactory;

public final class OrderInfoSheetFactory implements Factory<OrderInfoSheetInteractor> {
  private final InteractorFactory component;

  private final Provider<Long> longProvider;

  private final Provider<DriverState> settingsRepositoryProvider;

  private final Provider<HiveBus> busProvider;

  public OrderInfoSheetFactory(InteractorFactory component, Provider<Long> longProvider,
      Provider<DriverState> settingsRepositoryProvider, Provider<HiveBus> busProvider) {
    this.component = component;
    this.longProvider = longProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.busProvider = busProvider;
  }

  public static OrderInfoSheetFactory create(InteractorFactory component,
      Provider<Long> longProvider, Provider<DriverState> settingsRepositoryProvider, Provider<HiveBus> busProvider) {
    return new OrderInfoSheetFactory(component, longProvider, settingsRepositoryProvider, busProvider);
  }

  /**
   * Static so it can be used without a factory instance; a null from component.create becomes a
   * NullPointerException with the given message instead of entering the graph.
   */
  public static OrderInfoSheetInteractor provideOrderInfo(InteractorFactory component, long l,
      DriverState settingsRepository, HiveBus bus) {
    return Preconditions.checkNotNull(component.create(l, settingsRepository, bus), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderInfoSheetInteractor get() {
    // longProvider.get() returns a Long that is unboxed into the long parameter, so a null from
    // that provider throws NullPointerException here.
    return provideOrderInfo(component, longProvider.get(), settingsRepositoryProvider.get(), busProvider.get());
  }
}
