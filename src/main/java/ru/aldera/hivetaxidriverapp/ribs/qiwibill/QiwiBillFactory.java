/*
 * Supplies a QiwiBillPresenter to Dagger by taking a HiveBus from busProvider and passing it to
 * the module's providePresenter. The static provideQiwiBill can also be called directly with a
 * bus, and it throws NullPointerException if the module returns null.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class QiwiBillFactory implements Factory<QiwiBillPresenter> {
  private final QiwiBillBuilder.QiwiBillModule component;

  private final Provider<HiveBus> busProvider;

  public QiwiBillFactory(
      QiwiBillBuilder.QiwiBillModule component,
      Provider<HiveBus> busProvider) {
    this.component = component;
    this.busProvider = busProvider;
  }

  @Override
  public QiwiBillPresenter get() {
    // The bus is looked up through the provider on every get rather than held, so the module's
    // providePresenter runs again for each request.
    return provideQiwiBill(component, busProvider.get());
  }

  public static QiwiBillFactory create(
      QiwiBillBuilder.QiwiBillModule component,
      Provider<HiveBus> busProvider) {
    return new QiwiBillFactory(component, busProvider);

  }

  public static QiwiBillPresenter provideQiwiBill(
      QiwiBillBuilder.QiwiBillModule component, HiveBus bus) {
    return Preconditions.checkNotNull(
        component.providePresenter(bus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
