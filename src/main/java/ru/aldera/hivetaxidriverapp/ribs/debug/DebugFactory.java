/*
 * Supplies a DebugInteractor to Dagger by calling the module's createInteractor on every get, with
 * no inputs and no caching.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugFactory implements Factory<DebugInteractor> {
  private final DebugBuilder.DebugInteractorModule component;

  public DebugFactory(DebugBuilder.DebugInteractorModule component) {
    this.component = component;
  }

  @Override
  public DebugInteractor get() {
    return provideDebug(component);
  }

  public static DebugFactory create(DebugBuilder.DebugInteractorModule component) {
    return new DebugFactory(component);
  }

  public static DebugInteractor provideDebug(DebugBuilder.DebugInteractorModule component) {
    // A null result from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(component.createInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
