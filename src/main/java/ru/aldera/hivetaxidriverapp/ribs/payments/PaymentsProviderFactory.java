package ru.aldera.hivetaxidriverapp.ribs.payments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentsProviderFactory implements Factory<PaymentsInteractor> {
  private final PaymentsBuilder.Factory component;

  public PaymentsProviderFactory(PaymentsBuilder.Factory component) {
    this.component = component;
  }

  public static PaymentsProviderFactory create(PaymentsBuilder.Factory component) {
    return new PaymentsProviderFactory(component);
  }

  public static PaymentsInteractor provideInstance(PaymentsBuilder.Factory component) {
    return Preconditions.checkNotNull(
        component.createInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentsInteractor get() {
    return provideInstance(component);
  }
}
