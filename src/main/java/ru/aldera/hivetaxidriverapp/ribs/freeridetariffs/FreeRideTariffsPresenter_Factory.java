/*
 * Supplies a FreeRideTariffsInteractor for Dagger injection. It pulls the tariff list and the
 * listener from their providers and passes them to the builder module's createInteractor. Each get
 * call asks both providers again and builds a new interactor. The static provide method holds the
 * actual creation, so it can also be called without a factory instance.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import javax.inject.Provider;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;

public final class FreeRideTariffsPresenter_Factory implements dagger.internal.Factory<FreeRideTariffsInteractor> {
  private final FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module;

  private final Provider<List<WS_ClientTariff>> tariffsProvider;

  private final Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider;

  public FreeRideTariffsPresenter_Factory(
      FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module,
      Provider<List<WS_ClientTariff>> tariffsProvider,
      Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider) {
    this.module = module;
    this.tariffsProvider = tariffsProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public FreeRideTariffsInteractor get() {
    // Both providers are queried on each call, in argument order, before the interactor is built.
    return provideFreeRideTariffsPresenter(module, tariffsProvider.get(), listenerProvider.get());
  }

  public static FreeRideTariffsPresenter_Factory create(
      FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module,
      Provider<List<WS_ClientTariff>> tariffsProvider,
      Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider) {
    return new FreeRideTariffsPresenter_Factory(module, tariffsProvider, listenerProvider);
  }

  public static FreeRideTariffsInteractor provideFreeRideTariffsPresenter(
      FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module,
      List<WS_ClientTariff> tariffs, FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
    FreeRideTariffsInteractor interactor = module.createInteractor(tariffs, listener);
    // A null from createInteractor stops here with a NullPointerException carrying this message,
    // because the provides method is not marked nullable.
    dagger.internal.Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    return interactor;
  }
}
