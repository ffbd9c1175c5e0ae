/*
 * Supplies MoneyInteractor objects to Dagger's graph: each get() resolves a DriverState and a
 * HiveBus and hands them to the module's createInteractor, and a null result is rejected.
 */
package ru.aldera.hivetaxidriverapp.ribs.money;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class MoneyInteractor_Factory implements Factory<MoneyInteractor> {
    private final MoneyBuilder.InteractorFactory module;
    private final Provider<DriverState> hiveSettings;
    private final Provider<HiveBus> bus;

    public MoneyInteractor_Factory(MoneyBuilder.InteractorFactory module, Provider<DriverState> hiveSettings, Provider<HiveBus> bus) {
        this.module = module;
        this.hiveSettings = hiveSettings;
        this.bus = bus;
    }

    public static MoneyInteractor_Factory create(MoneyBuilder.InteractorFactory module, Provider<DriverState> hiveSettings, Provider<HiveBus> bus) {
        return new MoneyInteractor_Factory(module, hiveSettings, bus);
    }

    /**
     * Static so a caller holding resolved values can skip the providers; createInteractor receives
     * hiveSettings first, then bus, matching its parameter order.
     */
    public static MoneyInteractor provideMoneyInteractor(MoneyBuilder.InteractorFactory module, DriverState hiveSettings, HiveBus bus) {
        final MoneyInteractor interactor = module.createInteractor(hiveSettings, bus);
        return Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MoneyInteractor get() {
        // Both providers are called on every get(), hiveSettings before bus, so repeated calls
        // yield shared instances only if those providers are scoped.
        return provideMoneyInteractor(module, hiveSettings.get(), bus.get());
    }
}
