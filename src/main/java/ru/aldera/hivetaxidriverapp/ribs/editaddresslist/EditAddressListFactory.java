/*
 * Dagger factory that produces an EditAddressListInteractor by delegating to
 * EditAddressListBuilder.InteractorFactory. get() reads every Provider at call time, unboxes the
 * Boolean and Long values, and passes everything to provideInstance, which calls createInteractor
 * and rejects a null result. Nothing is cached here, so each get() asks the builder's factory
 * again.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class EditAddressListFactory implements Factory<EditAddressListInteractor> {
    private final EditAddressListBuilder.InteractorFactory interactorFactory;
    /**
     * Unboxed in get(), so neither this provider nor longProvider may yield null.
     */
    private final Provider<Boolean> booleanProvider;
    private final Provider<Long> longProvider;
    private final Provider<ArrayList<WS_Address>> addressesProvider;
    private final Provider<EditAddressListInteractor.EditAddressCallback> stateProvider;
    private final Provider<LocationMonitor> storeProvider;
    private final Provider<HiveBus> busProvider;

    public EditAddressListFactory(EditAddressListBuilder.InteractorFactory interactorFactory, Provider<Boolean> booleanProvider, Provider<Long> longProvider, Provider<ArrayList<WS_Address>> addressesProvider, Provider<EditAddressListInteractor.EditAddressCallback> stateProvider, Provider<LocationMonitor> storeProvider, Provider<HiveBus> busProvider) {
        this.interactorFactory = interactorFactory;
        this.booleanProvider = booleanProvider;
        this.longProvider = longProvider;
        this.addressesProvider = addressesProvider;
        this.stateProvider = stateProvider;
        this.storeProvider = storeProvider;
        this.busProvider = busProvider;
    }

    /**
     * Static entry point that only stores the providers; nothing is resolved until get() is
     * called.
     */
    public static EditAddressListFactory create(EditAddressListBuilder.InteractorFactory interactorFactory, Provider<Boolean> booleanProvider, Provider<Long> longProvider, Provider<ArrayList<WS_Address>> addressesProvider, Provider<EditAddressListInteractor.EditAddressCallback> stateProvider, Provider<LocationMonitor> storeProvider, Provider<HiveBus> busProvider) {
        return new EditAddressListFactory(interactorFactory, booleanProvider, longProvider, addressesProvider, stateProvider, storeProvider, busProvider);
    }

    /**
     * Despite their names, these parameters are already-resolved values, not providers. They are
     * passed on in createInteractor's order: flag, long, addresses, callback, location monitor,
     * bus.
     */
    public static EditAddressListInteractor provideInstance(EditAddressListBuilder.InteractorFactory interactorFactory, boolean booleanProvider, long longProvider, ArrayList<WS_Address> addressesProvider, EditAddressListInteractor.EditAddressCallback stateProvider, LocationMonitor storeProvider, HiveBus busProvider) {
        EditAddressListInteractor interactor = interactorFactory.createInteractor(booleanProvider, longProvider, addressesProvider, stateProvider, storeProvider, busProvider);
        // Throws NullPointerException with this message if the builder's factory returns null.
        Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
        return interactor;
    }

    @Override
    public EditAddressListInteractor get() {
        // Providers are read in constructor order on every call.
        return provideInstance(this.interactorFactory, this.booleanProvider.get().booleanValue(), this.longProvider.get().longValue(), this.addressesProvider.get(), this.stateProvider.get(), this.storeProvider.get(), this.busProvider.get());
    }
}
