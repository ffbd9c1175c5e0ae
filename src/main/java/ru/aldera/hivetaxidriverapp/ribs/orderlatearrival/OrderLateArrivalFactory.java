/*
 * A Dagger factory that makes a new OrderLateArrivalInteractor on each get call. The order id and
 * the bus are read from their providers at that moment, not when the factory is built.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

/**
 * Builds an OrderLateArrivalInteractor through the module from the order id and the HiveBus.
 */
public final class OrderLateArrivalFactory implements Factory<OrderLateArrivalInteractor> {
    private final OrderLateArrivalModule.InteractorFactory module;
    private final Provider<Long> orderIdProvider;
    private final Provider<HiveBus> busProvider;

    public OrderLateArrivalFactory(OrderLateArrivalModule.InteractorFactory module, Provider<Long> orderIdProvider, Provider<HiveBus> busProvider) {
        this.module = module;
        this.orderIdProvider = orderIdProvider;
        this.busProvider = busProvider;
    }

    public static OrderLateArrivalFactory create(OrderLateArrivalModule.InteractorFactory module, Provider<Long> orderIdProvider, Provider<HiveBus> busProvider) {
        return new OrderLateArrivalFactory(module, orderIdProvider, busProvider);
    }

    public static OrderLateArrivalInteractor proxyProvide(OrderLateArrivalModule.InteractorFactory instance, long orderId, HiveBus bus) {
        OrderLateArrivalInteractor provided = instance.createInteractor(orderId, bus);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public OrderLateArrivalInteractor get() {
        // The Long from orderIdProvider is unboxed to long here, so a null id throws a
        // NullPointerException.
        return proxyProvide(module, orderIdProvider.get(), busProvider.get());
    }
}
