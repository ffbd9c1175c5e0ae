/*
 * Handles the status of an SMS send for one order. After base error handling, it stores the int
 * value of params.status in the matching order's messageState. It then posts BusUpdateOrders with
 * that order id alone.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_NotificationStatus;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;

/**
 * c WebSocket'а приходит информация о статусе отправки смс.
 */
public final class WSMethodSmsStatus extends WSMessage {
    @SerializedName("params")
    private WS_NotificationStatus params;

    @Override
    public void handle() {
        super.handle();

        if (params == null) {
            return;
        }

        DriverState driverState = App.instance.getAppComponent().getDriverData();
        // Ids of unknown orders are ignored. Messages without params are skipped above.
        OrderState orderState = driverState.lock.findOrderById(params.orderId);
        if (orderState == null) {
            return;
        }

        // messageState takes the int value of status, whereas the call-status handler stores
        // status as it is.
        orderState.messageState = params.status.intValue();

        // A one-element set, so only this order is refreshed.
        Set<Long> orderIds = new HashSet<>();
        orderIds.add(params.orderId);

        App.instance.getAppComponent().getHiveBus().post(new BusUpdateOrders(orderIds));
    }
}
