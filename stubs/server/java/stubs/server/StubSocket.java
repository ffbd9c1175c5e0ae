/*
 * Stand-in dispatch server (not the real one): the driver-app WebSocket /api/driver-app/1.0/websocket.
 * Frames are gzip(JSON) binary both ways (plain text frames are read too). The client sends
 * {id, method, version, params}; the server answers {id, result} or {id, error:{code, message, data}}
 * and pushes events {method, params}. Each method works on StubState.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import stubs.server.StubState.Address;
import stubs.server.StubState.Car;
import stubs.server.StubState.Driver;
import stubs.server.StubState.Fault;
import stubs.server.StubState.Identity;
import stubs.server.StubState.Offer;
import stubs.server.StubState.Order;
import stubs.server.StubState.Stand;
import stubs.server.StubState.Transfer;
import stubs.server.StubState.Zone;

import static stubs.server.StubState.arr;
import static stubs.server.StubState.iso;
import static stubs.server.StubState.num;
import static stubs.server.StubState.obj;
import static stubs.server.StubState.str;

final class StubSocket {

    private StubSocket() {
    }

    /** One connection of the app. */
    static final class Session extends WebSocketListener {
        private final StubState state;
        private WebSocket socket;
        Long driverId;
        private Identity identity;
        private final Map<String, JsonObject> filters = new LinkedHashMap<>();
        private final Map<String, Integer> limits = new LinkedHashMap<>();
        private final Map<String, Map<Long, JsonObject>> sent = new LinkedHashMap<>();
        private Runnable afterReply;

        Session(StubState state) {
            this.state = state;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (state) {
                socket = webSocket;
                state.sessions.add(this);
                event("onConnect", obj("time", iso(System.currentTimeMillis())));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                onMessage(webSocket, new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                StubServer.note("websocket: a frame that is not gzip JSON: " + e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject request;
            try {
                request = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                StubServer.note("websocket: not JSON: " + text);
                return;
            }
            int id = request.has("id") ? request.get("id").getAsInt() : -1;
            String method = str(request, "method");
            JsonObject params = request.has("params") && request.get("params").isJsonObject() ? request.getAsJsonObject("params") : new JsonObject();
            synchronized (state) {
                if (StubServer.VERBOSE) StubServer.note("ws <- " + text);
                JsonObject reply = obj("id", id);
                afterReply = null;
                state.answering = true;
                try {
                    JsonElement result = call(method, params);
                    reply.add("result", result == null ? JsonNull.INSTANCE : result);
                } catch (Fault f) {
                    reply.add("error", obj("code", f.code, "message", f.getMessage(), "data", f.data));
                    afterReply = null;
                } catch (RuntimeException e) {
                    reply.add("error", obj("code", -32602, "message", "Неверные параметры: " + e));
                    afterReply = null;
                }
                try {
                    send(reply);
                } finally {
                    state.answered();
                }
                if (afterReply != null) afterReply.run();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (state) {
                state.sessions.remove(this);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (state) {
                state.sessions.remove(this);
            }
        }

        void close() {
            if (socket != null) socket.close(1000, "server stopped");
        }

        Map<String, JsonObject> views() {
            return filters;
        }

        private void send(JsonObject message) {
            if (socket == null) return;
            if (StubServer.VERBOSE) StubServer.note("ws -> " + message);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                    zip.write(message.toString().getBytes(StandardCharsets.UTF_8));
                }
                socket.send(ByteString.of(out.toByteArray()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void event(String method, JsonElement params) {
            JsonObject message = obj("method", method);
            if (params != null) message.add("params", params);
            send(message);
        }

        // ------------------------------------------------------------ order views

        void pushViews() {
            if (driverId == null) return;
            for (String name : new ArrayList<>(filters.keySet())) pushView(name, false);
        }

        /** Sends what changed in a view since the last push: added and updated orders (only the changed keys with diff), removed ids. */
        private void pushView(String name, boolean initialized) {
            Driver d = state.drivers.get(driverId);
            JsonObject filter = filters.get(name);
            boolean diff = filter == null || !filter.has("diff") || filter.get("diff").getAsBoolean();
            Map<Long, JsonObject> now = new LinkedHashMap<>();
            for (Order o : state.view(d, name, limits.get(name), filter)) now.put(o.id, state.orderJson(o, d));
            Map<Long, JsonObject> last = initialized ? new LinkedHashMap<>() : sent.getOrDefault(name, new LinkedHashMap<>());
            JsonArray added = new JsonArray(), updated = new JsonArray(), removed = new JsonArray();
            for (Map.Entry<Long, JsonObject> e : now.entrySet()) {
                JsonObject before = last.get(e.getKey());
                if (before == null) {
                    added.add(e.getValue());
                } else if (!before.equals(e.getValue())) {
                    if (!diff) {
                        updated.add(e.getValue());
                        continue;
                    }
                    JsonObject delta = obj("id", e.getKey());
                    for (Map.Entry<String, JsonElement> field : e.getValue().entrySet()) {
                        if (!Objects.equals(before.get(field.getKey()), field.getValue())) delta.add(field.getKey(), field.getValue());
                    }
                    updated.add(delta);
                }
            }
            for (Long id : last.keySet()) if (!now.containsKey(id)) removed.add(id);
            sent.put(name, now);
            if (initialized || added.size() + updated.size() + removed.size() > 0) {
                event(initialized ? "Order.view.initialized" : "Order.view.updated",
                    obj("name", name, "added", added, "updated", updated, "removed", removed));
            }
        }

        // ------------------------------------------------------------ methods

        private Driver me() {
            return state.drivers.get(driverId);
        }

        private Order mine(long orderId) {
            Order o = state.order(orderId);
            if (o.driverId == null || o.driverId.longValue() != driverId || o.cancelled) throw new Fault(-32599, "Заказ " + orderId + " не ваш");
            return o;
        }

        private static double[] position(JsonObject p) {
            Double lat = null, lon = null;
            for (String k : new String[]{"lat", "latitude"}) if (p.has(k)) lat = p.get(k).getAsDouble();
            for (String k : new String[]{"lon", "lng", "longitude"}) if (p.has(k)) lon = p.get(k).getAsDouble();
            if ((lat == null || lon == null) && p.has("coordinates")) {
                lon = p.getAsJsonArray("coordinates").get(0).getAsDouble();
                lat = p.getAsJsonArray("coordinates").get(1).getAsDouble();
            }
            return lat == null || lon == null ? null : new double[]{lat, lon};
        }

        private JsonElement call(String method, JsonObject p) {
            if (method == null) throw new Fault(-32600, "Нет метода");
            if (driverId == null && !method.equals("Session.time") && !method.equals("Session.auth")) {
                throw new Fault(-40919, "Сессия не авторизована");
            }
            Driver d = driverId != null ? me() : null;
            switch (method) {
                case "Session.time":
                    return obj("time", iso(System.currentTimeMillis()));
                case "Session.auth":
                    return auth(p);
                case "Order.view.apply": {
                    String name = str(p, "name");
                    if (!List.of("driver.current", "driver.preorders", "driver.assigned").contains(name)) throw new Fault(-32602, "Неизвестный вид " + name);
                    filters.put(name, p.has("filter") && p.get("filter").isJsonObject() ? p.getAsJsonObject("filter") : new JsonObject());
                    limits.put(name, p.has("limit") && !p.get("limit").isJsonNull() ? p.get("limit").getAsInt() : null);
                    afterReply = () -> pushView(name, true);
                    return null;
                }
                case "Shift.begin":
                    state.beginShift(d, p.get("carId").getAsLong());
                    return null;
                case "Shift.end":
                    state.endShift(d, false);
                    return null;
                case "AutoOffer.setMaxRadius":
                    d.maxRadius = p.has("value") && !p.get("value").isJsonNull() ? p.get("value").getAsInt() : null;
                    return null;
                case "Orders.discharging":
                    d.discharging = p.get("set").getAsBoolean();
                    return null;
                case "DriverPlans.getList": {
                    List<JsonObject> list = new ArrayList<>();
                    for (StubState.Plan plan : state.plans.values()) {
                        list.add(obj("id", plan.id, "name", plan.name, "description", plan.description, "cost", plan.cost,
                            "timeBoundary", plan.timeBoundary, "orderCountBoundary", plan.orderCountBoundary));
                    }
                    return arr(list);
                }
                case "DriverPlans.getActive":
                    return obj("plan", d.activation != null ? state.activationJson(d.activation) : null);
                case "DriverPlans.activate":
                    return new JsonPrimitive(state.activate(d, str(p, "driverPlanId")));
                case "DriverPlans.deactivate":
                    if (d.activation == null || !d.activation.id.equals(str(p, "activationId"))) throw new Fault(-32602, "Нет такого подключения");
                    state.deactivate(d);
                    return null;
                case "Order.offer.accept": {
                    Offer of = state.offers.get(str(p, "offerId"));
                    if (of == null || of.driverId != d.id) throw new Fault(-32599, "Предложение уже недоступно");
                    state.assign(state.order(of.orderId), d);
                    return null;
                }
                case "Order.offer.decline": {
                    Offer of = state.offers.get(str(p, "offerId"));
                    if (of == null || of.driverId != d.id) throw new Fault(-32599, "Предложение уже недоступно");
                    Order o = state.order(of.orderId);
                    state.dropOffer(o);
                    StubServer.note("driver " + d.callsign + " declined the offer of order " + o.id + "; it is in the free list");
                    state.changed();
                    return null;
                }
                case "Order.tryTake":
                case "Order.tryApply": {
                    Order o = state.order(p.get("id").getAsLong());
                    if (o.status == 7 && Objects.equals(o.driverId, driverId)) {
                        if (state.activeOrder(d) != null) throw new Fault(-32599, "У вас уже есть заказ в работе");
                        state.setStatus(o, 2);
                        o.indicate = Math.max(o.time, o.lastChange + state.supplyTime(d, o));
                        StubServer.note("driver " + d.callsign + " confirmed preorder " + o.id);
                        state.changed();
                    } else {
                        state.assign(o, d);
                    }
                    return null;
                }
                case "Order.decline": {
                    Order o = state.order(p.get("id").getAsLong());
                    if (Objects.equals(o.offeredTo, driverId)) {
                        state.dropOffer(o);
                        state.changed();
                    } else if (Objects.equals(o.driverId, driverId) && (o.status == 2 || o.status == 3 || o.status == 7)) {
                        state.release(o, d);
                    } else if (o.status == 1 && o.driverId == null && !o.cancelled) {
                        // a free order the driver was shown (its notification) and turned down
                        StubServer.note("driver " + d.callsign + " declined free order " + o.id + "; it stays in the free list");
                    } else {
                        throw new Fault(-32602, "От заказа " + o.id + " нельзя отказаться");
                    }
                    return null;
                }
                case "Order.arrived": {
                    Order o = mine(p.get("id").getAsLong());
                    if (o.status != 2) throw new Fault(-32602, "Заказ не в пути к клиенту");
                    state.setStatus(o, 3);
                    o.indicate = o.lastChange + StubState.FREE_WAITING;
                    Car car = state.cars.get(d.shiftCarId);
                    state.smsToClient(o, "Вас ожидает " + (car != null ? car.color + " " + car.brand + " " + car.model + ", " + car.regNum : "такси"));
                    state.changed();
                    return null;
                }
                case "Order.underway": {
                    Order o = mine(p.get("id").getAsLong());
                    if (o.status != 2 && o.status != 3) throw new Fault(-32602, "Заказ не ожидает клиента");
                    state.setStatus(o, 4);
                    state.changed();
                    return null;
                }
                case "Order.lateArrival": {
                    Order o = mine(p.get("orderId").getAsLong());
                    if (o.status != 2) throw new Fault(-32602, "Заказ не в пути к клиенту");
                    o.lateMinutes = p.get("arrivalMinutes").getAsInt();
                    o.indicate = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(o.lateMinutes);
                    state.smsToClient(o, "Водитель задерживается на " + o.lateMinutes + " мин");
                    state.changed();
                    return null;
                }
                case "Order.editRoute": {
                    Order o = mine(p.get("orderId").getAsLong());
                    if (state.routeRefusal != null) throw new Fault(-32000, state.routeRefusal);
                    List<JsonObject> route = new ArrayList<>();
                    for (JsonElement e : p.getAsJsonArray("route")) {
                        JsonObject a = e.getAsJsonObject().deepCopy();
                        if (StubState.latLon(a) == null) throw new Fault(-32602, "Адрес без координат");
                        route.add(a);
                    }
                    if (route.isEmpty()) throw new Fault(-32602, "Пустой маршрут");
                    o.route = route;
                    state.estimate(o);
                    StubServer.note("driver " + d.callsign + " changed the route of order " + o.id);
                    state.changed();
                    return null;
                }
                case "Order.tariff.forTaximeter": {
                    Order o = mine(p.get("orderId").getAsLong());
                    return obj("ordinary", state.tariffJson(state.tariffs.get(o.tariffId), o), "trackingPolicy", "always",
                        "displayContractor", false);
                }
                case "Order.reestimate":
                case "Order.complete": {
                    Order o = mine(p.get("id").getAsLong());
                    if (o.status != 4) throw new Fault(-32602, "Заказ не в поездке");
                    JsonObject taximeter = p.has("taximeter") ? p.getAsJsonObject("taximeter") : new JsonObject();
                    JsonArray inputs = taximeter.has("ordinary") && taximeter.get("ordinary").isJsonArray() ? taximeter.getAsJsonArray("ordinary") : new JsonArray();
                    BigDecimal correction = p.has("costCorrection") && !p.get("costCorrection").isJsonNull() ? p.get("costCorrection").getAsBigDecimal() : null;
                    BigDecimal bonuses = p.has("bonuses") && !p.get("bonuses").isJsonNull() ? p.get("bonuses").getAsBigDecimal() : null;
                    if (method.equals("Order.complete")) {
                        state.complete(o, d, inputs, correction, bonuses);
                        return null;
                    }
                    StubState.Fare fare = state.fare(o, inputs, correction);
                    BigDecimal used = bonuses != null ? bonuses.min(o.clientBonuses).min(fare.total).max(BigDecimal.ZERO) : BigDecimal.ZERO;
                    return obj("total", fare.total, "usedBonuses", used, "toPay", fare.total.subtract(used), "check", fare.details);
                }
                case "Orders.getTariffs": {
                    List<JsonObject> list = new ArrayList<>();
                    for (StubState.Tariff t : state.tariffs.values()) {
                        List<JsonObject> options = new ArrayList<>();
                        for (StubState.CarOption c : state.carOptions.values()) options.add(obj("id", c.id, "name", c.name, "cost", c.cost, "state", false));
                        list.add(obj("id", t.id, "name", t.name, "shortName", t.shortName, "options", options));
                    }
                    return arr(list);
                }
                case "Orders.submit":
                    return submit(d, p);
                case "Address.findAddress": {
                    double[] at = p.has("position") && p.get("position").isJsonObject() ? position(p.getAsJsonObject("position")) : null;
                    List<JsonObject> list = new ArrayList<>();
                    for (Address a : state.search(str(p, "query"), at != null ? at[0] : null, at != null ? at[1] : null)) list.add(state.addressJson(a));
                    return arr(list);
                }
                case "Address.findNearest": {
                    List<JsonObject> list = new ArrayList<>();
                    for (Address a : state.nearest(num(p, "lat"), num(p, "lon"), 5, 1000)) list.add(state.addressJson(a));
                    return arr(list);
                }
                case "Address.getRoute":
                    return route(p);
                case "Tariff.getGeometry": {
                    long id = p.get("tariffId").getAsLong();
                    List<JsonObject> list = new ArrayList<>();
                    for (Zone z : state.zones) {
                        if (state.tariffs.containsKey(id) || z.polygonId == id || z.geolocationId == id) {
                            list.add(obj("type", "Feature", "properties", obj("id", z.geolocationId, "polygonId", z.polygonId,
                                "priority", z.priority, "name", z.name), "geometry", StubState.polygonJson(z.polygon)));
                        }
                    }
                    return arr(list);
                }
                case "Account.getBalance":
                    return new JsonPrimitive(d.balance);
                case "Report.payments":
                    return payments(d, p);
                case "Payment.details": {
                    long id = p.get("id").getAsLong();
                    for (StubState.Payment pay : state.payments) {
                        if (pay.driverId == d.id && (pay.id == id || Objects.equals(pay.orderId, id)) && pay.orderId != null) {
                            return obj("order", state.orderJson(state.order(pay.orderId), d));
                        }
                    }
                    throw new Fault(-32602, "Платёж " + id + " не найден");
                }
                case "Payment.getCredentials":
                    return obj("accountType", "qiwi", "orgId", state.orgId, "values", d.phone == null ? List.of() : List.of(d.phone));
                case "Payment.QiwiWallet.toOrg": {
                    BigDecimal amount = p.get("amount").getAsBigDecimal();
                    String phone = str(p, "phone");
                    if (amount.signum() <= 0 || StubState.digits(phone).length() < 10) throw new Fault(-32602, "Неверная сумма или телефон");
                    JsonObject bill = obj("billId", "qiwi-" + state.newId(), "phone", phone, "amount", amount, "driver", d.callsign, "status", "WAITING");
                    state.qiwiBills.add(bill);
                    StubServer.note("QIWI bill " + bill.get("billId").getAsString() + " to " + phone + " for " + amount + ": issued, unpaid (stand-in billing)");
                    return obj("billId", bill.get("billId"), "status", "WAITING");
                }
                case "Payment.transfer.new":
                    return transferNew(d, p);
                case "Payment.transfer.confirm":
                    return transferConfirm(d, str(p, "transferId"));
                case "TaxiStands.get": {
                    List<JsonObject> list = new ArrayList<>();
                    for (Stand s : state.stands.values()) list.add(state.standJson(s));
                    return arr(list);
                }
                case "TaxiStands.register":
                    state.joinStand(d, p.get("taxiStandId").getAsLong());
                    state.changed();
                    return null;
                case "TaxiStands.unregister":
                    state.leaveStand(d);
                    return null;
                case "Car.update": {
                    Car car = state.cars.get(p.get("id").getAsLong());
                    if (car == null || !d.carIds.contains(car.id)) throw new Fault(-32602, "Автомобиль не ваш");
                    for (JsonElement e : p.getAsJsonArray("optionList")) {
                        long option = e.getAsJsonObject().get("id").getAsLong();
                        if (!car.options.containsKey(option)) throw new Fault(-32602, "Нет опции " + option);
                        car.options.put(option, e.getAsJsonObject().get("state").getAsBoolean());
                    }
                    return null;
                }
                case "CTI.call.connectClient": {
                    Order o = mine(p.get("orderId").getAsLong());
                    StubServer.note("CTI: calling driver " + d.callsign + " (" + d.phone + ") and client " + o.clientPhone + " of order " + o.id);
                    o.callStatus = 1;
                    afterReply = () -> state.event(d.id, "Call.status", obj("orderId", o.id, "status", o.callStatus));
                    return null;
                }
                case "CTI.call.connectDispatcher":
                    StubServer.note("CTI: calling driver " + d.callsign + " (" + d.phone + ") and the dispatcher");
                    return null;
                case "CarFleetNews.getArticles": {
                    int limit = p.has("limit") ? p.get("limit").getAsInt() : 50;
                    List<JsonObject> list = new ArrayList<>();
                    for (int i = state.articles.size() - 1; i >= 0 && list.size() < limit; i--) {
                        StubState.Article a = state.articles.get(i);
                        list.add(obj("articleId", a.id, "title", a.title, "content", a.content, "date", iso(a.time)));
                    }
                    return arr(list);
                }
                case "App.registerFcm":
                    d.fcmToken = str(p, "token");
                    return null;
                case "Location.update": {
                    double[] at = position(p);
                    if (at == null) throw new Fault(-32602, "Нет координат");
                    d.lat = at[0];
                    d.lon = at[1];
                    state.changed();
                    return null;
                }
                default:
                    throw new Fault(-32601, "Метод не найден: " + method);
            }
        }

        private JsonElement auth(JsonObject p) {
            JsonObject mac = p.getAsJsonObject("mac");
            Identity id = mac != null ? state.identities.get(str(mac, "identity")) : null;
            if (id == null) throw new Fault(-10010, "Неизвестный идентификатор");
            String version = str(p, "version");
            if (state.minAppVersion != null && compareVersions(version, state.minAppVersion) < 0) {
                throw new Fault(-40603, "Требуется обновление приложения до версии " + state.minAppVersion);
            }
            Driver d;
            String prefix;
            List<Car> cars = new ArrayList<>();
            if ("car".equals(id.owner)) {
                Car car = state.cars.get(id.subjectId);
                Long onBehalf = p.has("onBehalfWorkerId") && !p.get("onBehalfWorkerId").isJsonNull() ? p.get("onBehalfWorkerId").getAsLong() : null;
                d = onBehalf != null ? state.drivers.get(onBehalf) : null;
                if (car == null || d == null || d.departmentId != car.departmentId) throw new Fault(-10010, "Водитель не найден");
                prefix = d.pin;
                cars.add(car);
            } else {
                d = state.drivers.get(id.subjectId);
                if (d == null) throw new Fault(-10010, "Водитель не найден");
                prefix = "";
                for (long carId : d.carIds) cars.add(state.cars.get(carId));
            }
            String expected = StubState.hmac(id.secret, prefix + str(mac, "datetime") + str(mac, "nonce"));
            if (!Objects.equals(expected, str(mac, "signature"))) {
                throw new Fault(-10010, "car".equals(id.owner) ? "Неверный PIN-код" : "Неверная подпись");
            }
            identity = id;
            driverId = d.id;
            filters.clear();
            sent.clear();
            StubServer.note("driver " + d.callsign + " signed in (" + id.owner + ", app " + version + ")");
            List<JsonObject> carList = new ArrayList<>();
            for (Car c : cars) carList.add(state.carJson(c));
            Driver driver = d;
            afterReply = () -> {
                state.sendConfigs(driver.id);
                for (Stand s : state.stands.values()) {
                    int at = s.queue.indexOf(driver.id);
                    if (at >= 0) event("TaxiStands.positionBecome", obj("id", s.id, "name", s.name, "position", at + 1, "queueSize", s.queue.size()));
                }
            };
            return obj("employee", obj("id", d.id, "fullName", d.fullName(), "firstName", d.firstName, "middleName", d.middleName,
                    "lastName", d.lastName, "gender", d.gender),
                "organization", state.organization,
                "contacts", List.of(obj("id", d.id * 10, "value", d.phone, "type", "phone")),
                "shift", d.shiftCarId != null ? obj("callSign", d.callsign, "carId", d.shiftCarId) : null,
                "departments", List.of(obj("id", d.departmentId, "name", state.organization, "callSign", d.callsign, "cars", carList)));
        }

        static int compareVersions(String a, String b) {
            String[] x = a == null ? new String[0] : a.split("[^0-9]+"), y = b.split("[^0-9]+");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
                if (p != q) return Long.compare(p, q);
            }
            return 0;
        }

        private JsonElement submit(Driver d, JsonObject p) {
            if (d.shiftCarId == null) throw new Fault(-32000, "Откройте смену");
            if (state.activeOrder(d) != null) throw new Fault(-32000, "У вас уже есть заказ в работе");
            List<JsonObject> route = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("route")) {
                double[] at = findCoordinates(e);
                if (at == null) throw new Fault(-32602, "Точка маршрута без координат");
                List<Address> near = state.nearest(at[0], at[1], 1, 60);
                route.add(near.isEmpty() ? state.pointJson(findName(e), at[0], at[1]) : state.addressJson(near.get(0)));
            }
            if (route.isEmpty()) {
                if (!d.hasPosition()) throw new Fault(-32602, "Пустой маршрут");
                route.add(state.pointJson("Место посадки", d.lat, d.lon));
            }
            Order o = state.newOrder(route, null, p.get("tariffId").getAsLong(), false, 0);
            if (p.has("options") && p.get("options").isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray("options")) o.options.add(e.getAsLong());
            }
            o.clientName = "Пассажир с улицы";
            state.estimate(o);
            o.driverId = d.id;
            state.setStatus(o, 4);
            state.leaveStand(d);
            StubServer.note("driver " + d.callsign + " started free ride " + o.id);
            state.changed();
            return obj("id", o.id);
        }

        /** [lat, lon] from the first "coordinates" array found in a route point of any shape */
        private static double[] findCoordinates(JsonElement e) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("coordinates") && o.get("coordinates").isJsonArray()) {
                    JsonArray c = o.getAsJsonArray("coordinates");
                    return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
                }
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    double[] at = findCoordinates(f.getValue());
                    if (at != null) return at;
                }
            }
            return null;
        }

        private static String findName(JsonElement e) {
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isString()) return f.getValue().getAsString();
                    String name = findName(f.getValue());
                    if (name != null) return name;
                }
            }
            return null;
        }

        /** one part per leg: the straight line in 10 steps, its length and time at the average speed */
        private JsonElement route(JsonObject p) {
            List<double[]> points = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("points")) {
                double[] at = position(e.getAsJsonObject());
                if (at != null) points.add(at);
            }
            if (points.size() < 2) throw new Fault(-40501, "Маршрут не может быть построен");
            Object speed = state.configs.get("config.name.average_speed");
            double kmh = speed instanceof Number ? ((Number) speed).doubleValue() : 30;
            JsonArray parts = new JsonArray();
            for (int i = 1; i < points.size(); i++) {
                double[] a = points.get(i - 1), b = points.get(i);
                List<double[]> line = new ArrayList<>();
                for (int k = 0; k <= 10; k++) line.add(new double[]{a[1] + (b[1] - a[1]) * k / 10, a[0] + (b[0] - a[0]) * k / 10});
                double m = StubState.meters(a[0], a[1], b[0], b[1]) * 1.3;
                parts.add(obj("points", line, "distance", Math.round(m), "duration", Math.round(m / (kmh / 3.6))));
            }
            return parts;
        }

        private JsonElement payments(Driver d, JsonObject p) {
            long begin = Long.MIN_VALUE, end = Long.MAX_VALUE;
            try {
                if (str(p, "begin") != null) begin = StubState.parseIso(str(p, "begin"));
                if (str(p, "end") != null) end = StubState.parseIso(str(p, "end"));
            } catch (RuntimeException e) {
                throw new Fault(-32602, "Неверный период: " + p);
            }
            List<JsonObject> list = new ArrayList<>();
            for (StubState.Payment pay : state.payments) {
                if (pay.driverId == d.id && pay.time >= begin && pay.time < end) {
                    list.add(obj("id", pay.id, "sum", pay.sum, "dt", iso(pay.time), "name", pay.name, "acronym", pay.acronym, "orderId", pay.orderId));
                }
            }
            return arr(list);
        }

        private JsonElement transferNew(Driver d, JsonObject p) {
            Driver to = state.driverByCallsign(String.valueOf(p.get("callsign").getAsLong()));
            BigDecimal amount = p.get("amount").getAsBigDecimal();
            if (to == null) throw new Fault(-100504, "Водитель с позывным " + p.get("callsign").getAsLong() + " не найден");
            if (to == d) throw new Fault(-32602, "Нельзя перевести деньги самому себе");
            if (amount.signum() <= 0) throw new Fault(-32602, "Сумма должна быть больше нуля");
            if (d.balance.compareTo(amount) < 0) throw new Fault(-32000, "Недостаточно средств: на балансе " + d.balance);
            Transfer t = new Transfer();
            t.id = "tr-" + state.newId();
            t.fromId = d.id;
            t.toId = to.id;
            t.amount = amount;
            state.transfers.put(t.id, t);
            return obj("amount", amount, "transferId", t.id, "recipient", obj("callsign", Long.parseLong(to.callsign), "name", to.fullName()));
        }

        private JsonElement transferConfirm(Driver d, String transferId) {
            Transfer t = state.transfers.get(transferId);
            if (t == null || t.fromId != d.id || t.done) throw new Fault(-32602, "Перевод не найден");
            if (d.balance.compareTo(t.amount) < 0) throw new Fault(-32000, "Недостаточно средств: на балансе " + d.balance);
            Driver to = state.drivers.get(t.toId);
            long now = System.currentTimeMillis();
            state.pay(d, t.amount.negate(), "Перевод водителю " + to.callsign, "payment.transfer_out", null, now);
            state.pay(to, t.amount, "Перевод от водителя " + d.callsign, "payment.transfer_in", null, now);
            t.done = true;
            StubServer.note("transfer " + t.id + ": " + t.amount + " from " + d.callsign + " to " + to.callsign);
            state.accountUpdate(d);
            state.accountUpdate(to);
            return null;
        }
    }
}
