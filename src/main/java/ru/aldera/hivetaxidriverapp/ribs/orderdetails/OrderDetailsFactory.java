/*
 * Supplies an OrderDetailsInteractor for injection by reading an order id from its provider and
 * passing it to the component's createInteractor. get() delegates to the static provideInteractor,
 * which can also be called directly with an id already in hand.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderDetailsFactory implements Factory<OrderDetailsInteractor> {
    private final OrderDetailsBuilder.OrderDetailsInteractorFactory component;
    private final Provider<Long> orderId;

    public OrderDetailsFactory(OrderDetailsBuilder.OrderDetailsInteractorFactory component, Provider<Long> orderId) {
        this.component = component;
        this.orderId = orderId;
    }

    public static OrderDetailsFactory create(
            OrderDetailsBuilder.OrderDetailsInteractorFactory component,
            Provider<Long> orderId) {
        return new OrderDetailsFactory(component, orderId);
    }

    /**
     * Nothing is cached here, so each call yields whatever createInteractor returns for that id.
     */
    public static OrderDetailsInteractor provideInteractor(OrderDetailsBuilder.OrderDetailsInteractorFactory component, long orderId) {
        OrderDetailsInteractor interactor = component.createInteractor(orderId);
        // component.createInteractor must not return null. A null result throws here with the quoted
        // message.
        return Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderDetailsInteractor get() {
        // The provider is read on every get(), and a null Long from it fails when unboxed to long.
        return provideInteractor(component, orderId.get());
    }
}
