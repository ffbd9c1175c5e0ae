/*
 * Provides a TaximeterMenuInteractor by asking the component factory to create one for an id, with
 * the id read again from idProvider on each get() call. The static create and provideTaximeterMenu
 * let the factory be built, or the provision run, without holding an instance.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TaximeterMenuFactory implements Factory<TaximeterMenuInteractor> {
  private final TaximeterMenuBuilder.ComponentFactory component;

  private final Provider<Long> idProvider;

  public TaximeterMenuFactory(TaximeterMenuBuilder.ComponentFactory component, Provider<Long> idProvider) {
    this.component = component;
    this.idProvider = idProvider;
  }

  public static TaximeterMenuFactory create(TaximeterMenuBuilder.ComponentFactory component, Provider<Long> idProvider) {
    return new TaximeterMenuFactory(component, idProvider);
  }

  public static TaximeterMenuInteractor provideTaximeterMenu(TaximeterMenuBuilder.ComponentFactory component, long id) {
    TaximeterMenuInteractor taximeterMenu = component.createComponent(id);
    // A null result from createComponent fails here instead of reaching the injection site.
    return Preconditions.checkNotNull(taximeterMenu, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TaximeterMenuInteractor get() {
    return provideTaximeterMenu(component, idProvider.get());
  }
}
