/*
 * Dagger factory that produces an EditAddressMapInteractor through
 * EditAddressMapBuilder.EditAddressMapInteractorFactory. It stores seven providers. On each get()
 * it resolves them, unboxes the Long, and hands the values to provideInstance. provideInstance
 * calls createInteractor and throws if that returns null. Nothing is cached here, so every get()
 * asks the builder's factory for a fresh result.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class EditAddressMapFactory implements Factory<EditAddressMapInteractor> {
    private final EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactory;
    /**
     * Unboxed in get(), so this provider must not yield null.
     */
    private final Provider<Long> longProvider;
    private final Provider<ArrayList<WS_Address>> addressesProvider;
    private final Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider;
    private final Provider<HiveBus> busProvider;
    private final Provider<LocationMonitor> storeProvider;
    private final Provider<AppPreferences> sourceProvider;
    private final Provider<ApiProvider> apiProvider;

    public EditAddressMapFactory(EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactory, Provider<Long> longProvider, Provider<ArrayList<WS_Address>> addressesProvider, Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider, Provider<HiveBus> busProvider, Provider<LocationMonitor> storeProvider, Provider<AppPreferences> sourceProvider, Provider<ApiProvider> apiProvider) {
        this.interactorFactory = interactorFactory;
        this.longProvider = longProvider;
        this.addressesProvider = addressesProvider;
        this.listenerProvider = listenerProvider;
        this.busProvider = busProvider;
        this.storeProvider = storeProvider;
        this.sourceProvider = sourceProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Static entry point that only stores the providers; no dependency is resolved until get().
     */
    public static EditAddressMapFactory create(EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactory, Provider<Long> longProvider, Provider<ArrayList<WS_Address>> addressesProvider, Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider, Provider<HiveBus> busProvider, Provider<LocationMonitor> storeProvider, Provider<AppPreferences> sourceProvider, Provider<ApiProvider> apiProvider) {
        return new EditAddressMapFactory(interactorFactory, longProvider, addressesProvider, listenerProvider, busProvider, storeProvider, sourceProvider, apiProvider);
    }

    /**
     * The parameters are resolved values despite their Provider names. They are passed on in
     * createInteractor's order: long, addresses, callback, bus, location monitor, preferences, API
     * provider.
     */
    public static EditAddressMapInteractor provideInstance(EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactory, long longProvider, ArrayList<WS_Address> addressesProvider, EditAddressMapInteractor.EditAddressMapCallback listenerProvider, HiveBus busProvider, LocationMonitor storeProvider, AppPreferences sourceProvider, ApiProvider apiProvider) {
        EditAddressMapInteractor interactor = interactorFactory.createInteractor(longProvider, addressesProvider, listenerProvider, busProvider, storeProvider, sourceProvider, apiProvider);
        // Throws NullPointerException with this message when createInteractor returns null.
        Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
        return interactor;
    }

    @Override
    public EditAddressMapInteractor get() {
        // Every provider is read anew on each call, in constructor order.
        return provideInstance(this.interactorFactory, this.longProvider.get().longValue(), this.addressesProvider.get(), this.listenerProvider.get(), this.busProvider.get(), this.storeProvider.get(), this.sourceProvider.get(), this.apiProvider.get());
    }
}
