/*
 * Supplies a PushInteractor to Dagger. get reads the current integer from valueProvider and hands
 * it to the component's createInteractor. The static provideRib throws NullPointerException if
 * that call returns null.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushRibFactory implements Factory<PushInteractor> {
  private final PushBuilder.PushInteractorFactory component;

  private final Provider<Integer> valueProvider;

  public PushRibFactory(
      PushBuilder.PushInteractorFactory component,
      Provider<Integer> valueProvider) {
    this.component = component;
    this.valueProvider = valueProvider;
  }

  @Override
  public PushInteractor get() {
    // The provider is read afresh on every get, and createInteractor is called again each time, so
    // successive calls may pass different integers.
    return provideRib(component, valueProvider.get());
  }

  public static PushRibFactory create(
      PushBuilder.PushInteractorFactory component,
      Provider<Integer> valueProvider) {
    return new PushRibFactory(component, valueProvider);

  }

  public static PushInteractor provideRib(
      PushBuilder.PushInteractorFactory component, int value) {
    return Preconditions.checkNotNull(
        component.createInteractor(value),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
