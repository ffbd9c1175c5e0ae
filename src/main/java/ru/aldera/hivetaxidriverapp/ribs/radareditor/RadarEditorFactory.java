/*
 * Supplies a RadarEditorInteractor to Dagger. get reads an integer from valueProvider and a
 * RadarEditorCallback from listenerProvider. provideRadarEditor then passes both to the
 * component's createInteractor and throws NullPointerException if it returns null. The static
 * create and provideRadarEditor let callers build the factory, or the interactor, directly.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RadarEditorFactory implements Factory<RadarEditorInteractor> {
  private final RadarEditorBuilder.RadarEditorInteractorFactory component;

  private final Provider<Integer> valueProvider;

  private final Provider<RadarEditorInteractor.RadarEditorCallback> listenerProvider;

  public RadarEditorFactory(
      RadarEditorBuilder.RadarEditorInteractorFactory component,
      Provider<Integer> valueProvider,
      Provider<RadarEditorInteractor.RadarEditorCallback> listenerProvider) {
    this.component = component;
    this.valueProvider = valueProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public RadarEditorInteractor get() {
    // Both providers are read on every get, the value first. The Integer is unboxed to int, so a
    // null value throws NullPointerException before createInteractor runs.
    return provideRadarEditor(component, valueProvider.get(), listenerProvider.get());
  }

  public static RadarEditorFactory create(
      RadarEditorBuilder.RadarEditorInteractorFactory component,
      Provider<Integer> valueProvider,
      Provider<RadarEditorInteractor.RadarEditorCallback> listenerProvider) {
    return new RadarEditorFactory(component, valueProvider, listenerProvider);

  }

  public static RadarEditorInteractor provideRadarEditor(
      RadarEditorBuilder.RadarEditorInteractorFactory component, int value,
      RadarEditorInteractor.RadarEditorCallback listener) {
    return Preconditions.checkNotNull(
        component.createInteractor(value, listener),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
