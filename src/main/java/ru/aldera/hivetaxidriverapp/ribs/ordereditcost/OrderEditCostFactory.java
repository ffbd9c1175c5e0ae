/*
 * Supplies an OrderEditCostInteractor by pulling the cost value, currency, editable flag and
 * callback from four providers and passing them to the component's createInteractor. get() is the
 * injection entry point. provideEditCost does the work and can be called directly with plain
 * values.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostInteractor.EditCostCallback;

public final class OrderEditCostFactory implements Factory<OrderEditCostInteractor> {
    private final OrderEditCostBuilder.InteractorFactory component;
    /**
     * value and currency are both Provider<String>. The constructor and create take them in the
     * same positions, so swapping those two arguments would still compile.
     */
    private final Provider<String> value;
    private final Provider<String> currency;
    private final Provider<Boolean> isEditable;
    private final Provider<EditCostCallback> listener;

    public OrderEditCostFactory(OrderEditCostBuilder.InteractorFactory component, Provider<String> value, Provider<String> currency, Provider<Boolean> isEditable, Provider<EditCostCallback> listener) {
        this.component = component;
        this.value = value;
        this.currency = currency;
        this.isEditable = isEditable;
        this.listener = listener;
    }

    public static OrderEditCostFactory create(OrderEditCostBuilder.InteractorFactory component, Provider<String> value, Provider<String> currency, Provider<Boolean> isEditable, Provider<EditCostCallback> listener) {
        return new OrderEditCostFactory(component, value, currency, isEditable, listener);
    }

    public static OrderEditCostInteractor provideEditCost(OrderEditCostBuilder.InteractorFactory component, String value, String currency, boolean isEditable, EditCostCallback listener) {
        // Arguments follow the createInteractor parameter order, with value before currency.
        OrderEditCostInteractor interactor = component.createInteractor(value, currency, isEditable, listener);
        // A null interactor from createInteractor throws here with the quoted message.
        return Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderEditCostInteractor get() {
        // Each provider is read on every call, and a null Boolean from isEditable fails when
        // unboxed to boolean.
        return provideEditCost(component, value.get(), currency.get(), isEditable.get(), listener.get());
    }
}
