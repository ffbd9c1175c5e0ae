/*
 * Keeps the driver's orders in three lists plus one single current order, each selected by an
 * integer type: 0 scheduled, 1 queued, 2 active, 3 current. Server messages go through
 * updateFromOrder. It finds the order in the pool for its type or creates an OrderState, copies
 * each non-null field onto it, and inserts new ones through addOrder. Readers get copies of the
 * lists, so they can iterate outside the lock, but the OrderState objects inside are the same
 * instances that later updates change. Every public method synchronizes on the manager, so pool
 * changes from different threads are serialized.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

/**
 * Управляет списком активных заказов с четырьмя пулами: scheduled, queue, active, current.
 */
public final class OrderManager {

    /**
     * These pools are ArrayLists changed only under the manager's lock; getListByType hands out
     * the live lists, so methods in this class can modify them directly.
     */
    private final List<OrderState> scheduledOrders = new ArrayList<>();
    private final List<OrderState> queuedOrders = new ArrayList<>();
    private final List<OrderState> activeOrders = new ArrayList<>();
    /**
     * Held apart from the lists; type 3 reads and removals touch only this field.
     */
    private OrderState currentOrder;

    /**
     * Orders with no addresses are dropped, such as a new order whose message carried no route.
     * New active and queued orders go to the front before re-sorting; Collections.sort is stable,
     * so a new order stays ahead of older ones with an equal time. Type 3 replaces the current
     * order, and any other value appends to scheduled without sorting.
     */
    private synchronized void addOrder(OrderState order, int orderType) {
        if (order.addresses.size() == 0) return;
        if (orderType == 2) {
            activeOrders.add(0, order);
            sortActive();
        } else if (orderType == 1) {
            queuedOrders.add(0, order);
            sortQueued();
        } else if (orderType == 3) {
            currentOrder = order;
        } else {
            scheduledOrders.add(order);
        }
    }

    public synchronized List<OrderState> getAllOrders() {
        ArrayList<OrderState> all = new ArrayList<>();
        all.addAll(scheduledOrders);
        all.addAll(queuedOrders);
        all.addAll(activeOrders);
        if (currentOrder != null) all.add(currentOrder);
        return all;
    }

    /**
     * Types 0 and 1 return the live pool. Type 3 returns a fresh list holding the current order or
     * nothing, so removing from it changes nothing. Any other value falls through to the active
     * pool.
     */
    private synchronized List<OrderState> getListByType(int orderType) {
        if (orderType == 0) return scheduledOrders;
        if (orderType == 1) return queuedOrders;
        if (orderType == 3) {
            List<OrderState> singleList = new ArrayList<>(1);
            if (currentOrder != null) singleList.add(currentOrder);
            return singleList;
        }
        return activeOrders;
    }

    /**
     * Orders the active pool by indicateTime. It runs only on insertion, so a later change to
     * indicateTime does not reorder the list.
     */
    private synchronized void sortActive() {
        if (activeOrders.size() < 2) return;
        Collections.sort(activeOrders, (first, second) -> compareTimes(first.indicateTime, second.indicateTime));
    }

    /**
     * Orders the queued pool by orderTime, with the same rule: sorted only when an order is
     * inserted.
     */
    private synchronized void sortQueued() {
        if (queuedOrders.size() < 2) return;
        Collections.sort(queuedOrders, (first, second) -> compareTimes(first.orderTime, second.orderTime));
    }

    /** Earlier first; a missing time goes last. */
    private static int compareTimes(BaseDateTime time1, BaseDateTime time2) {
        if (time1 == null) return time2 == null ? 0 : 1;
        if (time2 == null) return -1;
        // Long.compare avoids the overflow that subtracting two millisecond values could hit.
        return Long.compare(time1.getMillis(), time2.getMillis());
    }

    /**
     * Создаёт заказ из WS_Order или обновляет существующий.
     * Возвращает null, если маршрут пуст.
     */
    public synchronized OrderState updateFromOrder(
            final WS_Order order, final int orderType) {

        // The lookup is limited to the pool for orderType, so the same id arriving with another
        // type creates a second, separate OrderState in that pool.
        OrderState state = findOrderInList(order.id, orderType);
        boolean isNew;
        if (state == null) {
            isNew = true;
            state = new OrderState();
            state.orderId = order.id;
        } else {
            isNew = false;
        }

        // Each field below is copied only when present, so a partial message leaves earlier values
        // in place.
        if (order.sourceId != null) {
            state.sourceId = order.sourceId;
        }
        if (order.carOptions != null) {
            state.carOptions = order.carOptions;
        }
        if (order.loyaltyProgram != null) {
            state.loyaltyProgram = order.loyaltyProgram;
        }
        if (order.preorder != null) {
            state.preorder = order.preorder;
        }
        if (order.distanceFromDriver != null) {
            state.isNearby = order.distanceFromDriver;
        }
        // Unlike the fields around it, fromQueue is set on every call and follows the type of the
        // latest message.
        state.fromQueue = orderType == 1;
        if (order.distance != null) {
            // Metres to kilometres: a distance of 2400 gives 2.4.
            state.distanceKm = order.distance / 1000.0;
        }
        if (order.routeModificationAllowed != null) {
            state.routeModificationAllowed = order.routeModificationAllowed;
        }
        if (order.costModifier != null) {
            state.setCostModifier(order.costModifier);
        }
        // Timestamps are ISO-8601 strings, and withOffsetParsed keeps the offset sent with each
        // value. A malformed string makes parseDateTime throw IllegalArgumentException out of this
        // method, after the earlier fields have already been updated.
        if (order.indicateDt != null) {
            DateTimeFormatter fmt = ISODateTimeFormat
                    .dateTimeParser().withOffsetParsed();
            DateTime dt = fmt.parseDateTime(order.indicateDt);
            state.indicateTime = dt;
        }
        if (order.lastChangeStatusDt != null) {
            DateTimeFormatter fmt = ISODateTimeFormat
                    .dateTimeParser().withOffsetParsed();
            DateTime dt = fmt.parseDateTime(order.lastChangeStatusDt);
            state.lastStatusTime = dt;
        }
        if (order.driverBeingLateStartTime != null) {
            DateTimeFormatter fmt = ISODateTimeFormat
                    .dateTimeParser().withOffsetParsed();
            DateTime dt = fmt.parseDateTime(order.driverBeingLateStartTime);
            state.driverLateStart = dt;
        }
        if (order.driverConfirmPreorderMinutes != null) {
            state.preorderConfirmMinutes = order.driverConfirmPreorderMinutes;
        }
        if (order.driverBeginConfirmPreorderMinutes != null) {
            state.preorderBeginConfirmMinutes = order.driverBeginConfirmPreorderMinutes;
        }

        if (order.time != null) {
            DateTimeFormatter fmt = ISODateTimeFormat
                    .dateTimeParser().withOffsetParsed();
            DateTime dt = fmt.parseDateTime(order.time);
            state.orderTime = dt;
            // Times from two weeks ago up to 12 hours ahead count as near and get timeText;
            // anything else gets scheduledDateText, and the other text is cleared. Interval
            // includes its start and excludes its end. Example: an order 3 hours ahead shows a
            // time, one 2 days ahead shows a date.
            DateTime boundary = new DateTime();
            Interval near = new Interval(
                    boundary.minusWeeks(2),
                    boundary.plusHours(12));
            if (near.contains(dt.getMillis())) {
                state.scheduledDateText = null;
                state.timeText = TimeUtils.formatOrderTime(state.orderTime);
            } else {
                state.timeText = null;
                state.scheduledDateText = TimeUtils.formatOrderDate(state.orderTime);
            }
        }
        if (order.status != null) {
            state.status = order.status;
        }

        if (order.route != null) {
            List<WS_Address> data = order.route.route;
            // An empty route ends the update with null before the order is added or its addresses
            // replaced; fields already copied above onto an existing order stay changed.
            if (data.size() == 0) return null;

            state.route = order.route;
            List<AddressInfo> items = new LinkedList<>();

            // True only for the first non-null entry, because null entries are skipped before it
            // is cleared. So getString receives true only for the first address of an active (type
            // 2) order.
            boolean clean = true;
            for (WS_Address raw : data) {
                if (raw == null) continue;
                String line = raw.getString(
                        orderType == 2 && clean);
                AddressInfo entry = new AddressInfo(
                        raw.formatted != null ? raw.formatted : line, raw.getAddressType());
                if (raw.point != null) {
                    entry.setAddressPoint(raw.point);
                }
                if (raw.info != null && !raw.info.isEmpty()) {
                    entry.setText(raw.getInfoWithCityName());
                }
                Long kind = raw.typeId;
                // Entries with no point, no info and no address text are left out of the list.
                if (raw.point != null
                        || (raw.info != null
                        && !raw.info.isEmpty())
                        || entry.getAddress() != null) {
                    items.add(entry);
                }
                clean = false;
            }
            // setAddresses also recomputes the start, end and multi-stop fields; it throws
            // IllegalStateException when every entry was filtered out.
            state.setAddresses(items);
        }

        if (order.departmentId != null) {
            state.departmentId = order.departmentId;
        }
        if (order.client != null && order.client.name != null) {
            state.clientName = order.client.name;
        }
        if (order.client != null && order.client.contacts != null
                && order.client.contacts.size() > 0) {
            state.contact = order.client.contacts.get(0);
        }
        // order.contact, when present, overrides the client's first contact because it is assigned
        // afterwards.
        if (order.contact != null) {
            state.contact = order.contact;
        }
        if (order.callState != null) {
            state.callState = order.callState.status;
        }
        if (order.messageState != null) {
            state.messageState = order.messageState.status;
        }
        // driverTariff is read only when driverCost is absent, and then it supplies the fixed
        // cost, percent and operator together.
        if (order.driverCost != null) {
            state.driverCost = order.driverCost;
        } else if (order.driverTariff != null) {
            state.driverCost = order.driverTariff.fixed;
            state.driverPercent = order.driverTariff.percent;
            state.op = order.driverTariff.op;
        }
        if (order.paymentType != null) {
            state.paymentType = order.paymentType;
        }

        // Insertion comes after the times above are parsed, because addOrder sorts by indicateTime
        // and orderTime. Parameters below are copied onto the already inserted instance.
        if (isNew) {
            addOrder(state, orderType);
            state.added = true;
        }

        // Here check is replaced even with null, while contractorCheck keeps its old value when
        // the new one is absent. receivedAt marks when these parameters arrived.
        if (order.parameters != null) {
            state.receivedAt = TimeUtils.getCurrentTimeMillis();
            state.cost = order.parameters.cost;
            state.comment = order.parameters.comment;
            state.costCorrection = order.parameters.costCorrection;
            WS_TariffCheck mainCheck = order.parameters.check;
            WS_TariffCheck clientCheck = order.parameters.contractorCheck;
            if (clientCheck != null) {
                state.contractorCheck = clientCheck;
            }
            state.check = mainCheck;
            if (order.parameters.enabledVoiceNotification != null) {
                state.voiceEnabled = order.parameters.enabledVoiceNotification;
            }
            if (order.parameters.enabledSmsNotification != null) {
                state.smsEnabled = order.parameters.enabledSmsNotification;
            }
            if (order.parameters.tariff != null) {
                state.tariff = order.parameters.tariff;
            }
            state.payWithBonuses = order.parameters.payWithBonuses;
        }

        if (order.isDeclineAllowed != null) {
            state.declineAllowed = order.isDeclineAllowed;
        }
        if (order.panicDt != null) {
            state.panicTime = TimeUtils.parseDateTime(order.panicDt);
        }
        if (order.clientCost != null) {
            state.clientCost = order.clientCost;
        }
        if (order.costType != null) {
            state.costType = order.costType;
        }

        return state;
    }

    public synchronized List<OrderState> getOrdersByType(int orderType) {
        return new ArrayList<>(getListByType(orderType));
    }

    public synchronized List<OrderState> getScheduled() {
        return new ArrayList<>(scheduledOrders);
    }

    public synchronized Long findStartedOrderId() {
        Long foundId = null;
        // Picks the first status-4 active order whose display key is the plain key, meaning
        // useContinuation is false. The list is in indicateTime order, so the earliest such order
        // wins.
        for (OrderState order : getActiveOrders()) {
            if (order.status == 4 && !order.getDisplayKey().endsWith("Cont")) {
                foundId = order.orderId;
                break;
            }
        }
        return foundId;
    }

    public synchronized List<OrderState> getActiveOrders() {
        return new ArrayList<>(activeOrders);
    }

    public synchronized OrderState findOrderById(long orderId) {
        OrderState result = null;
        // The current order is checked first. Otherwise the pools are searched in the order
        // scheduled, queued, active, current, and the first match wins if an id sits in several
        // pools.
        if (currentOrder != null && currentOrder.orderId == orderId) {
            result = currentOrder;
        } else {
            for (OrderState order : getAllOrders()) {
                if (order != null && order.orderId == orderId) {
                    result = order;
                    break;
                }
            }
        }
        return result;
    }

    public synchronized OrderState findOrderInList(long orderId, int orderType) {
        for (OrderState order : getListByType(orderType)) {
            if (order.orderId == orderId) return order;
        }
        return null;
    }

    /**
     * Type 0 counts scheduled and type 1 queued; every other value, 3 included, counts the active
     * pool.
     */
    public synchronized int countOrders(int orderType) {
        if (orderType == 0) return scheduledOrders.size();
        return orderType == 1 ? queuedOrders.size() : activeOrders.size();
    }

    public synchronized List<OrderState> getQueuedOrders() {
        return new ArrayList<>(queuedOrders);
    }

    /**
     * True when at least one active order has a status other than 7; an empty pool gives false.
     */
    public synchronized boolean hasLiveOrders() {
        boolean alive = false;
        if (getActiveOrders().size() != 0) {
            for (OrderState order : getActiveOrders()) {
                if (order != null && order.status != 7) {
                    alive = true;
                    break;
                }
            }
        }
        return alive;
    }

    public synchronized boolean hasStartedOrder() {
        for (OrderState order : getActiveOrders()) {
            if (order.status == 4) return true;
        }
        return false;
    }

    public synchronized boolean hasStartedOrderFlag() {
        for (OrderState order : getActiveOrders()) {
            if (order.status == 4) return true;
        }
        return false;
    }

    public synchronized void clearCurrentOrder() {
        currentOrder = null;
    }

    /**
     * Type 3 clears the current order whatever the id; for other types an id that is not found is
     * ignored.
     */
    public synchronized void removeOrder(long orderId, int orderType) {
        if (orderType == 3) {
            currentOrder = null;
        } else {
            OrderState order = findOrderInList(orderId, orderType);
            if (order != null) {
                getListByType(orderType).remove(order);
            }
        }
    }

    /**
     * Removes by position in the live pool, and an index outside it throws
     * IndexOutOfBoundsException. Type 3 ignores the index.
     */
    public synchronized void removeOrderAt(int index, int orderType) {
        if (orderType == 3) {
            currentOrder = null;
        } else {
            getListByType(orderType).remove(index);
        }
    }

    /**
     * Iterates the live active pool under the lock and passes the position only to orders with
     * status 4, so each can retune its taximeter when the zone changes. A null location is
     * ignored.
     */
    public synchronized void updateDriverLocation(Location location) {
        if (location == null) return;
        for (OrderState order : activeOrders) {
            if (order.status == 4) {
                order.updatePosition(location.getLatitude(), location.getLongitude());
            }
        }
    }
}
