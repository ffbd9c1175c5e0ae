/*
 * Supplies a QiwiSuccessInteractor to Dagger. get forwards to the static provideQiwiSuccess, which
 * calls the component's no-argument createInteractor and throws NullPointerException on a null
 * result.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QiwiSuccessFactory implements Factory<QiwiSuccessInteractor> {
  private final QiwiSuccessBuilder.QiwiSuccessInteractorFactory component;

  public QiwiSuccessFactory(QiwiSuccessBuilder.QiwiSuccessInteractorFactory component) {
    this.component = component;
  }

  @Override
  public QiwiSuccessInteractor get() {
    // No providers are held, so every get depends only on the component given to the constructor
    // or to create.
    return provideQiwiSuccess(component);
  }

  public static QiwiSuccessFactory create(
      QiwiSuccessBuilder.QiwiSuccessInteractorFactory component) {
    return new QiwiSuccessFactory(component);

  }

  public static QiwiSuccessInteractor provideQiwiSuccess(
      QiwiSuccessBuilder.QiwiSuccessInteractorFactory component) {
    return Preconditions.checkNotNull(
        component.createInteractor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
