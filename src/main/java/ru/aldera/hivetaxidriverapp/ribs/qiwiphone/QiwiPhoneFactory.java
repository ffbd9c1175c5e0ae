/*
 * Supplies a QiwiPhonePresenter to Dagger by calling the module's no-argument providePresenter on
 * each get. provideQiwiPhone throws NullPointerException if the module returns null, because the
 * provision is not marked nullable.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QiwiPhoneFactory implements Factory<QiwiPhonePresenter> {
  private final QiwiPhoneBuilder.QiwiPhoneModule component;

  public QiwiPhoneFactory(QiwiPhoneBuilder.QiwiPhoneModule component) {
    this.component = component;
  }

  @Override
  public QiwiPhonePresenter get() {
    // No provider is held, so the presenter depends only on the module passed in at construction.
    return provideQiwiPhone(component);
  }

  public static QiwiPhoneFactory create(QiwiPhoneBuilder.QiwiPhoneModule component) {
    return new QiwiPhoneFactory(component);

  }

  public static QiwiPhonePresenter provideQiwiPhone(
      QiwiPhoneBuilder.QiwiPhoneModule component) {
    return Preconditions.checkNotNull(
        component.providePresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
