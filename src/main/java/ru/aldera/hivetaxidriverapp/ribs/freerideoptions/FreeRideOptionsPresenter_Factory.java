/*
 * Supplies a FreeRideOptionsInteractor for Dagger injection. It pulls the option list and the
 * listener from their providers and passes them to the builder module's createInteractor. Each get
 * call asks both providers again and builds a new interactor. The static provide method holds the
 * actual creation, so it can also be called without a factory instance.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import javax.inject.Provider;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;

public final class FreeRideOptionsPresenter_Factory implements dagger.internal.Factory<FreeRideOptionsInteractor> {
  private final FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module;

  private final Provider<List<WS_ClientTariffOption>> optionsProvider;

  private final Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider;

  public FreeRideOptionsPresenter_Factory(FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module,
      Provider<List<WS_ClientTariffOption>> optionsProvider,
      Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public FreeRideOptionsInteractor get() {
    // Both providers are queried on each call, in argument order, before the interactor is built.
    return provideFreeRideOptionsPresenter(module, optionsProvider.get(), listenerProvider.get());
  }

  public static FreeRideOptionsPresenter_Factory create(
      FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module,
      Provider<List<WS_ClientTariffOption>> optionsProvider,
      Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider) {
    return new FreeRideOptionsPresenter_Factory(module, optionsProvider, listenerProvider);
  }

  public static FreeRideOptionsInteractor provideFreeRideOptionsPresenter(
      FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module,
      List<WS_ClientTariffOption> options, FreeRideOptionsInteractor.FreeRideOptionsListener listener) {
    FreeRideOptionsInteractor interactor = module.createInteractor(options, listener);
    // A null from createInteractor stops here with a NullPointerException carrying this message,
    // because the provides method is not marked nullable.
    dagger.internal.Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    return interactor;
  }
}
