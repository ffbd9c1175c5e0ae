/*
 * Supplies the HiveBus from AppModule.provideHiveBus. With no dependencies, the factory holds only
 * the module, and each get call delegates straight to it.
 */
package ru.aldera.hivetaxidriverapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class HiveBusProvider implements Factory<HiveBus> {
    private final AppModule module;

    public HiveBusProvider(AppModule appModule) {
        this.module = appModule;
    }

    public static HiveBusProvider create(AppModule appModule) {
        return new HiveBusProvider(appModule);
    }

    /**
     * Throws NullPointerException with the fixed message if the module returns null.
     */
    public static HiveBus provideHiveBus(AppModule appModule) {
        return (HiveBus) Preconditions.checkNotNull(appModule.provideHiveBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HiveBus get() {
        return provideHiveBus(this.module);
    }
}
