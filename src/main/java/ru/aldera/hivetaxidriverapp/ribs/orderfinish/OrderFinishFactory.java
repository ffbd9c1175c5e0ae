/*
 * Supplies an OrderFinishInteractor by reading an order id, two CalcResult values, a DriverState,
 * a SoundPlayer and a HiveBus from providers. It passes them, with the component, to
 * createInteractor. get() reads all six providers on each call and delegates to
 * provideOrderFinish, which rejects a null result. Field names do not match the types they carry:
 * orderRepository holds a DriverState and bonusRepository holds a SoundPlayer, so go by the type
 * when wiring.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class OrderFinishFactory implements Factory<OrderFinishInteractor> {
    private final OrderFinishBuilder.InteractorFactory component;
    private final Provider<Long> orderId;
    /**
     * route and routeBonus are both Provider<CalcResult>, so the constructor and create must
     * receive them in the same order that get() reads them.
     */
    private final Provider<CalcResult> route;
    private final Provider<CalcResult> routeBonus;
    private final Provider<DriverState> orderRepository;
    private final Provider<SoundPlayer> bonusRepository;
    private final Provider<HiveBus> bus;

    public OrderFinishFactory(OrderFinishBuilder.InteractorFactory component, Provider<Long> orderId, Provider<CalcResult> route, Provider<CalcResult> routeBonus, Provider<DriverState> orderRepository, Provider<SoundPlayer> bonusRepository, Provider<HiveBus> bus) {
        this.component = component;
        this.orderId = orderId;
        this.route = route;
        this.routeBonus = routeBonus;
        this.orderRepository = orderRepository;
        this.bonusRepository = bonusRepository;
        this.bus = bus;
    }

    public static OrderFinishFactory create(OrderFinishBuilder.InteractorFactory component, Provider<Long> orderId, Provider<CalcResult> route, Provider<CalcResult> routeBonus, Provider<DriverState> orderRepository, Provider<SoundPlayer> bonusRepository, Provider<HiveBus> bus) {
        return new OrderFinishFactory(component, orderId, route, routeBonus, orderRepository, bonusRepository, bus);
    }

    /**
     * Arguments go to component.createInteractor in this exact order. route and routeBonus share the type
     * CalcResult, so swapping them would still compile.
     */
    public static OrderFinishInteractor provideOrderFinish(OrderFinishBuilder.InteractorFactory component, long orderId, CalcResult route, CalcResult routeBonus, DriverState orderRepository, SoundPlayer bonusRepository, HiveBus bus) {
        OrderFinishInteractor orderFinish = component.createInteractor(orderId, route, routeBonus, orderRepository, bonusRepository, bus);
        return Preconditions.checkNotNull(orderFinish, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OrderFinishInteractor get() {
        // A null Long from orderId fails when unboxed to long, and then no interactor is built.
        return provideOrderFinish(component, orderId.get(), route.get(), routeBonus.get(), orderRepository.get(), bonusRepository.get(), bus.get());
    }
}
