/*
 * Supplies PaymentsInteractor instances to Dagger. get() passes the held InteractorFactory to
 * provideInstance, which calls createInteractor() afresh on every request.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentsProviderFactory implements Factory<PaymentsInteractor> {
  private final PaymentsBuilder.InteractorFactory component;

  public PaymentsProviderFactory(PaymentsBuilder.InteractorFactory component) {
    this.component = component;
  }

  public static PaymentsProviderFactory create(PaymentsBuilder.InteractorFactory component) {
    return new PaymentsProviderFactory(component);
  }

  /**
   * A null interactor fails here with a NullPointerException carrying this message, so it never
   * reaches the caller.
   */
  public static PaymentsInteractor provideInstance(PaymentsBuilder.InteractorFactory component) {
    return Preconditions.checkNotNull(
        component.createInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentsInteractor get() {
    return provideInstance(component);
  }
}
