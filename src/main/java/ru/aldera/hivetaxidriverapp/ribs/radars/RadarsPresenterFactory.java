/*
 * Builds a RadarsInteractor for Dagger by passing a DriverState and a RadarsCallback to a
 * RadarsBuilder.RadarsInteractorFactory. The static provideRadarsPresenter does the work, and
 * get() only supplies its arguments.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class RadarsPresenterFactory implements Factory<RadarsInteractor> {
  /**
   * Held directly rather than as a Provider, so every get() call reuses this one factory instance.
   */
  private final RadarsBuilder.RadarsInteractorFactory dataProvider;

  private final Provider<DriverState> uiProvider;

  private final Provider<RadarsInteractor.RadarsCallback> listenerProvider;

  public RadarsPresenterFactory(RadarsBuilder.RadarsInteractorFactory dataProvider, Provider<DriverState> uiProvider, Provider<RadarsInteractor.RadarsCallback> listenerProvider) {
    this.dataProvider = dataProvider;
    this.uiProvider = uiProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public RadarsInteractor get() {
    // Both providers are resolved again on each call, so each interactor gets whatever state and
    // callback they supply at that moment.
    return provideRadarsPresenter(dataProvider, uiProvider.get(), listenerProvider.get());
  }

  public static RadarsPresenterFactory create(RadarsBuilder.RadarsInteractorFactory dataProvider, Provider<DriverState> uiProvider, Provider<RadarsInteractor.RadarsCallback> listenerProvider) {
    return new RadarsPresenterFactory(dataProvider, uiProvider, listenerProvider);
  }

  public static RadarsInteractor provideRadarsPresenter(RadarsBuilder.RadarsInteractorFactory dataProvider, DriverState ui, RadarsInteractor.RadarsCallback listener) {
    // If createInteractor returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on to the injection site.
    return Preconditions.checkNotNull(
        dataProvider.createInteractor(
            ui,
            listener
        ),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
