/*
 * Supplies an OrdersInteractor to Dagger: each get() reads an int from valueProvider and passes it
 * as the tab index to the component factory's createComponent, through the static
 * provideOrdersListRib. create() only wraps the constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OrdersListRibFactory implements Factory<OrdersInteractor> {
  private final OrdersBuilder.ComponentFactory component;

  private final Provider<Integer> valueProvider;

  public OrdersListRibFactory(OrdersBuilder.ComponentFactory component,
      Provider<Integer> valueProvider) {
    this.component = component;
    this.valueProvider = valueProvider;
  }

  @Override
  public OrdersInteractor get() {
    // The Integer is unboxed to int here, so a null from valueProvider throws NullPointerException
    // before createComponent runs.
    return provideOrdersListRib(component, valueProvider.get());
  }

  public static OrdersListRibFactory create(OrdersBuilder.ComponentFactory component,
      Provider<Integer> valueProvider) {
    return new OrdersListRibFactory(component, valueProvider);
  }

  public static OrdersInteractor provideOrdersListRib(OrdersBuilder.ComponentFactory component,
      int tabIndex) {
    // checkNotNull throws with this message when createComponent returns null, so get() never
    // hands out null.
    return Preconditions.checkNotNull(component.createComponent(tabIndex), "Cannot return null from a non-@Nullable @Provides method");
  }
}
