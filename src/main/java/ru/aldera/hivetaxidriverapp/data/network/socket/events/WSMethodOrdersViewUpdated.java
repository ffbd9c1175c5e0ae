/*
 * Applies a server diff of one orders view to driver state and turns it into bus events and
 * sounds. params.name picks the list type: "driver.preorders" gives 1, "driver.assigned" gives 2
 * and any other name 0. The handler then walks added, updated and removed in that order, and runs
 * an extra sweep when the view was just initialized. RideMonitor keeps the last seen status of
 * each order, so sounds and focus go only to orders whose status advanced. Summary events such as
 * BusOrdersListChanged and BusUpdateOrders are posted once after the loops, from flags collected
 * inside them.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTariffForTaximeter;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderWasChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.TaximeterEngine;
import ru.aldera.hivetaxidriverapp.util.NotificationHelper;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class WSMethodOrdersViewUpdated extends WSMessage {

    @SerializedName("params") ReceivedOrdersList params;
    /**
     * Only the value "Order.view.initialized" turns on the sweep of stale orders near the end.
     */
    @SerializedName("method") String method;

    @Override
    public void handle() {
        super.handle();

        SoundPlayer sp = App.instance.getAppComponent().getPermissionChecker();
        DriverState driverState = App.instance.getAppComponent().getDriverData();
        RideMonitor rmh = App.instance.getAppComponent().getDriverManager();
        HiveBus bus = App.instance.getAppComponent().getHiveBus();

        int type = 0; // 0 - current
        if (params.name.equals("driver.preorders")) { // preorders
            type = 1;
        } else if (params.name.equals("driver.assigned")) { // posted
            type = 2;
        }

        Set<Long> ids = new HashSet<>();
        boolean clearZombies = false; // remove disconnected orders from current activity

        if (method.equals("Order.view.initialized")) {
            clearZombies = true;
        }

        // Drops null entries from this type's list before the diff is applied.
        List<OrderState> orders = driverState.lock.getOrdersByType(type);
        int COUNT = orders.size();
        for (int i = 0; i < COUNT; i++) {
            OrderState old = orders.get(i);
            if (old == null) {
                driverState.lock.removeOrderAt(i, type);
            }
        }

        boolean needResyncList = false;
        boolean playSound = false;
        boolean playSound1 = false;
        // Highest status, as ranked by compareStatus, among assigned orders whose status advanced;
        // ownerId holds the order that reached it, and -1 means none.
        int needFocusHiredOrder = 0;
        long ownerId = -1;
        // Set when an assigned order with status 7 advanced; it is used only if no ownerId was
        // chosen.
        boolean hasInactiveOrder = false;

        // sync added
        for (WS_Order item : params.added) {
            ids.add(item.id);

            // For current and preorder lists, an order that RideMonitor has not seen gets a state
            // created and sets its list's sound flag. Both checks test the same id, but the view's
            // type matches at most one branch, so at most one creates the state.
            if (!rmh.hasState(item.id)) {
                if (type == 0) {
                    rmh.ensureState(item.id); // обеспечить наличие
                    playSound = true; // заказ на клиента
                }
            }

            if (!rmh.hasState(item.id)) {
                if (type == 1) {
                    rmh.ensureState(item.id); // обеспечить наличие
                    playSound1 = true; // предзаказ
                }
            }

            // Merged into driver state with the view's type. A null result skips the events and
            // state saving, but the list is still marked for resync and the id is still reported.
            OrderState order = driverState.lock.updateFromOrder(item, type);
            if (order != null) {
                if (type == 2) { // посты
                    ru.aldera.hivetaxidriverapp.tracking.OrderState prevState = rmh.getState(order.orderId);
                    // For assigned orders, work happens only when RideMonitor has no state for the
                    // order or compareStatus returns 1, meaning the new status ranks above the
                    // stored one.
                    if (prevState == null || (ru.aldera.hivetaxidriverapp.tracking.OrderState.compareStatus(order.status, prevState.count) == 1)) {
                        //играть, если предыдущий статус был не назначен или его вообще не было
                        if (prevState == null || prevState.count == 7 || prevState.count == 1) {
                            sp.playSoundById(4, false);
                        }
                        prevState = RideMonitor.stateFor(order.orderId); // сохр. новый стейт
                        // Status 7 never competes for focus; it only sets hasInactiveOrder. For
                        // example, if compareStatus ranks order B's status above order A's, B
                        // becomes ownerId.
                        if (order.status != 7) {
                            if (ru.aldera.hivetaxidriverapp.tracking.OrderState.compareStatus(order.status, needFocusHiredOrder) == 1) // самый продвинутый в стейтах
                            {
                                needFocusHiredOrder = order.status;
                                ownerId = order.orderId; // запомнить владельца
                            }
                        }
                        if (order.status == 7) {
                            hasInactiveOrder = true;
                        }
                        if (driverState.standId != -1) {
                            // The tariff is requested only while standId is not -1, and the value
                            // returned by the request is kept in order.index.
                            order.index = WSOrderTariffForTaximeter.request(order.orderId); // запрос тарифа
                        }
                    }
                } else {
                    // Non-assigned orders announce BusOrderAdded with the text and position of
                    // their first address, so such orders need at least one address.
                    bus.post(new BusOrderAdded(order.orderId, order.addresses.get(0).getText(), order.addresses.get(0).getLatLng()));
                }
                // Runs for every type and records the merged status in RideMonitor, which is what
                // the next diff compares against to detect an advance.
                RideMonitor.stateFor(order.orderId).count = order.status; // сохр. новый стейт
            }

            needResyncList = true;
        }

        // Sounds play once per message, not once per order: id 0 for new current orders, and id 6
        // for new preorders only when the preorder sound is enabled.
        if (playSound) {
            sp.playSoundById(0, false);
        }

        if (playSound1 && sp.isPreorderSoundEnabled()) {
            sp.playSoundById(6, false);
        }

        boolean needUpdateOrders = false;
        boolean needRecalcPaymentWidgets = false;
        boolean changeRouteAlert = false;
        boolean pICArrival = false;
        long passengerComingOrderId = -1;

        // sync existing orders
        for (WS_Order item : params.updated) {
            // For assigned orders that carry a time, the new time is parsed with its offset kept
            // and compared to the stored orderTime before the merge below. Any difference posts
            // BusPreorderTimeChanged, once for each such item.
            if (type == 2 && item.time != null) {
                DateTimeFormatter dtPreorderIsoFormatter = ISODateTimeFormat.dateTimeParser().withOffsetParsed();
                DateTime newTime = dtPreorderIsoFormatter.parseDateTime(item.time);
                OrderState old = driverState.lock.findOrderInList(item.id, 2);
                if (old != null) {
                    if (old.orderTime != null) {
                        if (!old.orderTime.equals(newTime)) {
                            // время изменился
                            bus.post(new BusPreorderTimeChanged());
                        }
                    }
                }
            }

            // For type 2 the result is used below only when it is not null.
            OrderState orderState = driverState.lock.updateFromOrder(item, type);

            if (item.parameters != null) {
                if (item.parameters.passengerIsComing != null) {
                    // The saved id makes the passenger-coming event fire once per order; later
                    // updates with the same flag are skipped until the removed loop clears the id.
                    // If several orders qualify in one message, only the last id is posted.
                    if (item.parameters.passengerIsComing && !driverState.isIdSaved(item.id)) {
                        passengerComingOrderId = item.id;
                        driverState.saveId(passengerComingOrderId); // чтобы не зациклилось
                        pICArrival = true;
                    }
                }
            }


            ids.add(item.id);

            // Same advance check as for added orders but without the sound: prevState is fetched,
            // or created when the order advanced.
            if (type == 2 && orderState != null) { // посты
                ru.aldera.hivetaxidriverapp.tracking.OrderState prevState = rmh.getState(orderState.orderId);
                if (prevState == null || (ru.aldera.hivetaxidriverapp.tracking.OrderState.compareStatus(orderState.status, prevState.count) == 1)) {
                    prevState = RideMonitor.stateFor(orderState.orderId); // сохр. новый стейт
                    if (ru.aldera.hivetaxidriverapp.tracking.OrderState.compareStatus(orderState.status, needFocusHiredOrder) == 1) // самый продвинутый в стейтах
                    {
                        needFocusHiredOrder = orderState.status;
                        ownerId = orderState.orderId; // запомнить владельца
                    }
                }

                // Runs even when the status did not advance, so the stored status always follows
                // the latest update.
                prevState.count = orderState.status; // сохр. новый стейт

                if (driverState.standId != -1) {
                    // While standId is not -1, an assigned order whose stored status is 4 gets a
                    // tariff request on every update.
                    if (prevState.count == 4) {
                        orderState.index = WSOrderTariffForTaximeter.request(orderState.orderId);
                    }
                    // Any route, car-option or parameter change marks the orders for the change
                    // sound. The route alert is suppressed once a passenger-coming signal has been
                    // seen anywhere earlier in this message, including on a previous item.
                    if (item.route != null || item.carOptions != null || item.parameters != null) {
                        needUpdateOrders = true;
                        if (!pICArrival) { // Если не пришел сигнал что пассажир идет, проиграем что заказ изменился
                            changeRouteAlert = true;
                        }
                    }
                }

                // A payment-type change sets both flags; the inner check only keeps them from
                // being set again.
                if (item.paymentType != null) { // пришел способ платежа
                    if (!needRecalcPaymentWidgets) {
                        needUpdateOrders = true;
                        needRecalcPaymentWidgets = true; // пересчитать виджеты в любом случае
                    }
                }
            }
        }

        // Sound 3 plays at most once, when any update changed the route, options, parameters or
        // payment type.
        if (needUpdateOrders) {
            sp.playSoundById(3, false);
        }

        if (needRecalcPaymentWidgets) {
            bus.post(new BusPaymentTypeChanged());
        }

        if (changeRouteAlert) {
            bus.post(new BusOrderWasChanged());
        }

        if (pICArrival) {
            bus.post(new BusPassengerIsComing(passengerComingOrderId));
        }

        // sync removed
        for (Long item : params.removed) {
            // The lookup is limited to this view's type list. Unknown ids are skipped but still
            // mark the list for resync.
            OrderState old = driverState.lock.findOrderInList(item, type);

            if (old != null) {
                // Orders whose completion was requested stay in the list, and no removal event is posted for
                // them.
                if (!old.completeRequested) {
                    // Both engines keyed by the order, through getKey and getContKey, are stopped
                    // before the order is removed.
                    TaximeterEngine eng = AppInitializer.getInstance().getEngine(old.getKey());
                    if (eng != null) {
                        eng.stop();
                    }

                    eng = AppInitializer.getInstance().getEngine(old.getContKey());
                    if (eng != null) {
                        eng.stop();
                    }

                    // сохраним значение declineRequested до удаления старого OrderState
                    boolean declineRequested = old.declineRequested;

                    driverState.lock.removeOrder(item, type);

                    BusOrderRemoved event = new BusOrderRemoved(item, declineRequested, type);
                    bus.post(event);

                    // отменить нотификацию для удаленного order'а
                    NotificationHelper.cancelByOrderId(item);
                    // удалить сохраненное значение order_id
                    driverState.removeSavedId(item);
                }
            }

            needResyncList = true;
        }

        // удалить "зомби-заказы" - те, о которых не пришло инфы ни в added, ни в updated
        if (clearZombies) {
            // Each stored order of this type whose id appears in neither added nor updated is
            // removed, announced with BusOrderRemoved and has its notification cancelled.
            List<OrderState> allCurrentOrders = driverState.lock.getOrdersByType(type);
            for (OrderState o : allCurrentOrders) {
                boolean toDel = true;

                for (WS_Order i : params.added) {
                    if (i.id == o.orderId) {
                        toDel = false;
                        break;
                    }
                }

                if (toDel) {
                    for (WS_Order j : params.updated) {
                        if (j.id == o.orderId) {
                            //нашли в списке для UPD - удалять нельзя
                            toDel = false;
                            break;
                        }
                    }
                }

                if (toDel) {
                    driverState.lock.removeOrder(o.orderId, type);
                    BusOrderRemoved event = new BusOrderRemoved(o.orderId, o.declineRequested, type);
                    bus.post(event);
                    NotificationHelper.cancelByOrderId(o.orderId);
                    needResyncList = true;
                }
            }
        }

        // An advancing assigned order takes priority and is opened through BusWishShowOrder.
        // Otherwise BusWishShowOrderList is posted, but only when an order with status 7 advanced.
        if (ownerId > 0) {
            bus.post(new BusWishShowOrder(ownerId, 3));
        } else {
            if (hasInactiveOrder) {
                bus.post(new BusWishShowOrderList(3));
            }
        }

        if (needResyncList) {
            bus.post(new BusOrdersListChanged());
        }

        // ids holds every added and updated id, so a message with only removals posts no
        // BusUpdateOrders.
        if (ids.size() > 0) {
            bus.post(new BusUpdateOrders(ids));
        }
    }

    /**
     * Diff payload: name selects the list type, added and updated carry orders, and removed
     * carries only order ids.
     */
    private static final class ReceivedOrdersList {
        @SerializedName("name")
        String name; // предзаказы или заказы
        @SerializedName("added")
        ArrayList<WS_Order> added;
        @SerializedName("updated")
        ArrayList<WS_Order> updated;
        @SerializedName("removed")
        ArrayList<Long> removed;
    }
}
