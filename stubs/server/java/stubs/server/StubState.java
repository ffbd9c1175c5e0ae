/*
 * Stand-in dispatch server (not the real one): the state it keeps in memory and the rules it works
 * by. Drivers, cars and their options, identities, shifts, orders and offers, tariffs and fares,
 * balances and payments, transfers, taxi stands and their queues, driver plans, news, configs and
 * the addresses of one city (data/addresses.json). Every answer of the server is made from here.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubState {

    // ---------------------------------------------------------------- model

    public static final class Address {
        public long id;
        public String streetType, street, house, alias;
        public Integer aliasTypeId;
        public double lat, lon;

        public String text() {
            return streetType + " " + street + ", " + house + (alias != null ? " (" + alias + ")" : "");
        }
    }

    public static final class Zone {
        public long geolocationId, polygonId;
        public String name;
        public int priority;
        public List<double[]> polygon = new ArrayList<>();
    }

    public static final class Stand {
        public long id;
        public String name;
        public List<double[]> polygon = new ArrayList<>();
        public final List<Long> queue = new ArrayList<>();
    }

    /** A tariff item by type id: 1 minimum, 2 included km, 3 included minutes, 4 per km, 5 per minute, 6 per idle minute, 9 rounding step, 11 speed limit, 12 call. */
    public static final class Item {
        public final int typeId;
        public final double fixed;
        /** {threshold (km or minutes), rate} from that threshold on */
        public final double[][] intervals;

        Item(int typeId, double fixed, double[]... intervals) {
            this.typeId = typeId;
            this.fixed = fixed;
            this.intervals = intervals;
        }
    }

    public static final class Condition {
        public Zone zone;
        public int calcTypeId;
        public List<Item> items;
    }

    public static final class Tariff {
        public long id;
        public String name, shortName;
        /** 1 fixed price, 2 taximeter */
        public int typeId = 2;
        /** 1 distance, 2 time, 3 distance above the speed limit else time, 4 both */
        public int calcTypeId = 4;
        public List<Item> items = new ArrayList<>();
        public List<Condition> conditions = new ArrayList<>();
    }

    public static final class CarOption {
        public long id;
        public String name;
        public BigDecimal cost;
    }

    public static final class Car {
        public long id, departmentId;
        public String brand, model, color, bodyType, regNum;
        public int year;
        /** option id -> on */
        public final Map<Long, Boolean> options = new LinkedHashMap<>();
        /** the 12-digit registration code that logs a device in as this car */
        public String registrationCode;
    }

    public static final class Identity {
        public String identity, secret;
        /** "worker" (a driver) or "car" */
        public String owner;
        public long subjectId;
    }

    public static final class Driver {
        public long id, departmentId;
        public String phone, callsign, pin, firstName, middleName, lastName;
        public int gender = 1;
        public final List<Long> carIds = new ArrayList<>();
        public BigDecimal balance = BigDecimal.ZERO;
        public Long shiftCarId;
        public double lat = Double.NaN, lon = Double.NaN;
        public String fcmToken;
        public boolean discharging;
        public Integer maxRadius;
        public Activation activation;

        public String fullName() {
            return lastName + " " + firstName + (middleName != null ? " " + middleName : "");
        }

        public boolean hasPosition() {
            return !Double.isNaN(lat);
        }
    }

    public static final class Plan {
        public String id, name, description, timeBoundary;
        public BigDecimal cost;
        public Integer orderCountBoundary;
    }

    public static final class Activation {
        public String id;
        public Plan plan;
        public Integer ordersLeft;
        /** 0 when the plan has no time boundary */
        public long endMillis;
    }

    public static final class Order {
        public long id, tariffId, departmentId, created, time, lastChange;
        public int status = 1;
        /** WS_Address objects, pickup first */
        public List<JsonObject> route = new ArrayList<>();
        public String clientName, clientPhone, comment, paymentType = "cash";
        public final List<Long> options = new ArrayList<>();
        /** a price the dispatcher fixed; null: the tariff prices the ride */
        public BigDecimal fixedPrice;
        public JsonObject check;
        public BigDecimal estimate, finalCost;
        public boolean preorder, passengerIsComing, cancelled;
        public Long driverId, offeredTo;
        public Integer smsStatus, callStatus, lateMinutes;
        /** what the app counts down to (indicateDt): the pickup time while on the way, the end of the free waiting when arrived; 0: the creation */
        public long indicate;
        /** the client's bonuses that may pay for the ride */
        public BigDecimal clientBonuses = BigDecimal.ZERO;
        public String discountType;
        public BigDecimal discountValue;
    }

    public static final class Offer {
        public String id;
        public long orderId, driverId, expires;
        ScheduledFuture<?> timer;
    }

    public static final class Payment {
        public long id, driverId, time;
        public BigDecimal sum;
        public String name, acronym;
        public Long orderId;
    }

    public static final class Transfer {
        public String id;
        public long fromId, toId;
        public BigDecimal amount;
        public boolean done;
    }

    public static final class Article {
        public long id, time;
        public String title, content;
    }

    public static final class Registration {
        public int requestId;
        public JsonObject data;
        public String phone, code;
        public boolean confirmed;
    }

    /** Thrown by a rule that refuses; the socket answers it as {error:{code, message, data}}. */
    public static final class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;
        public final JsonElement data;

        public Fault(int code, String message) {
            this(code, message, null);
        }

        public Fault(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- state

    static final BigDecimal COMMISSION = new BigDecimal("0.10");
    /** waiting for the client after arrival that is not paid */
    static final long FREE_WAITING = TimeUnit.MINUTES.toMillis(5);
    /** a driver may tell of being late from this long before a preorder's time (driverConfirmPreorderMinutes) */
    static final long LATE_NOTICE_BEFORE = TimeUnit.MINUTES.toMillis(30);

    public final String city, cityShortName;
    public final double centerLat, centerLon;
    public final List<Address> addresses = new ArrayList<>();
    public final List<Zone> zones = new ArrayList<>();
    public final Map<Long, Stand> stands = new LinkedHashMap<>();

    public final String organization = "Такси Пример";
    public final long orgId = 1001;
    public final String appId = "ru.aldera.hivetaxidriverapp";
    /** host:port entries the central service returns, with their prio */
    public final Map<String, Integer> localServers = new LinkedHashMap<>();
    public final Map<Long, String> fleets = new LinkedHashMap<>();
    public final Map<Integer, String> regNumMasks = new LinkedHashMap<>();
    public final List<String[]> countries = new ArrayList<>();
    public final Map<Long, String> brands = new LinkedHashMap<>();
    public final Map<Long, String[]> models = new LinkedHashMap<>();
    public final Map<Long, String> colors = new LinkedHashMap<>();
    public final Map<Long, String> bodyTypes = new LinkedHashMap<>();
    public final Map<Long, CarOption> carOptions = new LinkedHashMap<>();

    public final Map<Long, Driver> drivers = new LinkedHashMap<>();
    public final Map<Long, Car> cars = new LinkedHashMap<>();
    public final Map<String, Identity> identities = new LinkedHashMap<>();
    public final Map<Long, Tariff> tariffs = new LinkedHashMap<>();
    public final Map<String, Plan> plans = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<String, Offer> offers = new LinkedHashMap<>();
    public final List<Payment> payments = new ArrayList<>();
    public final Map<String, Transfer> transfers = new LinkedHashMap<>();
    public final List<Article> articles = new ArrayList<>();
    public final Map<Integer, Registration> registrations = new LinkedHashMap<>();
    /** phone -> the last code sent to it */
    public final Map<String, String> loginCodes = new LinkedHashMap<>();
    public final Map<String, Object> configs = new LinkedHashMap<>();
    /** Tinkoff customer keys added through the acquirer's REST */
    public final Map<String, String> acquirerCustomers = new LinkedHashMap<>();
    public final List<JsonObject> qiwiBills = new ArrayList<>();
    public final List<Path> tracks = new ArrayList<>();

    public int offerTtlSeconds = 30;
    public long latestVersionCode = 1;
    public String latestVersionName = "1.0";
    /** app versions below this are refused with -40603 (forced update); null: none */
    public String minAppVersion;
    /** {cause, comment} Shift.begin is refused with, or null */
    public String[] shiftRefusal;
    /** set by the dispatcher: Order.editRoute is refused with this message */
    public String routeRefusal;
    /** ports or host names whose server is down: their connections are dropped (the app sees the server unreachable) */
    public final java.util.Set<String> down = new java.util.HashSet<>();

    final List<StubSocket.Session> sessions = new ArrayList<>();
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-timers");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private long nextId = 5000;

    StubState(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        city = data.get("city").getAsString();
        cityShortName = data.get("cityShortName").getAsString();
        centerLat = data.getAsJsonObject("center").get("lat").getAsDouble();
        centerLon = data.getAsJsonObject("center").get("lon").getAsDouble();
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = new Address();
            a.id = o.get("id").getAsLong();
            a.streetType = o.get("streetType").getAsString();
            a.street = o.get("street").getAsString();
            a.house = o.get("house").getAsString();
            a.alias = o.has("alias") ? o.get("alias").getAsString() : null;
            a.aliasTypeId = o.has("aliasTypeId") ? o.get("aliasTypeId").getAsInt() : null;
            a.lat = o.get("lat").getAsDouble();
            a.lon = o.get("lon").getAsDouble();
            addresses.add(a);
        }
        for (JsonElement e : data.getAsJsonArray("zones")) {
            JsonObject o = e.getAsJsonObject();
            Zone z = new Zone();
            z.geolocationId = o.get("geolocationId").getAsLong();
            z.polygonId = o.get("polygonId").getAsLong();
            z.name = o.get("name").getAsString();
            z.priority = o.get("priority").getAsInt();
            z.polygon = ring(o.getAsJsonArray("polygon"));
            zones.add(z);
        }
        for (JsonElement e : data.getAsJsonArray("stands")) {
            JsonObject o = e.getAsJsonObject();
            Stand s = new Stand();
            s.id = o.get("id").getAsLong();
            s.name = o.get("name").getAsString();
            s.polygon = ring(o.getAsJsonArray("polygon"));
            stands.put(s.id, s);
        }
        seed();
        scheduler.scheduleWithFixedDelay(() -> {
            synchronized (this) {
                expirePlans();
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    private static List<double[]> ring(JsonArray array) {
        List<double[]> ring = new ArrayList<>();
        for (JsonElement p : array) ring.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
        return ring;
    }

    private void seed() {
        localServers.put("driver.fleet-backend.example:" + Integer.getInteger("stubserver.localPort", 8443), 10);
        localServers.put("driver.fleet-backend.example:" + StubServer.HTTPS_PORT, 5);
        fleets.put(1L, organization);
        regNumMasks.put(643, "Россия");
        regNumMasks.put(112, "Беларусь");
        regNumMasks.put(398, "Казахстан");
        countries.add(new String[]{"ru", "Россия", "xxx xxx-xx-xx", "7"});
        countries.add(new String[]{"by", "Беларусь", "xx xxx-xx-xx", "375"});
        countries.add(new String[]{"kz", "Казахстан", "xxx xxx-xx-xx", "7"});
        brands.put(1L, "Lada");
        brands.put(2L, "Kia");
        brands.put(3L, "Hyundai");
        brands.put(4L, "Skoda");
        models.put(11L, new String[]{"1", "Vesta"});
        models.put(12L, new String[]{"1", "Granta"});
        models.put(21L, new String[]{"2", "Rio"});
        models.put(22L, new String[]{"2", "Optima"});
        models.put(31L, new String[]{"3", "Solaris"});
        models.put(41L, new String[]{"4", "Octavia"});
        models.put(42L, new String[]{"4", "Rapid"});
        colors.put(1L, "Белый");
        colors.put(2L, "Чёрный");
        colors.put(3L, "Серебристый");
        colors.put(4L, "Жёлтый");
        bodyTypes.put(1L, "Седан");
        bodyTypes.put(2L, "Хэтчбек");
        bodyTypes.put(3L, "Универсал");
        bodyTypes.put(4L, "Минивэн");
        carOption(1, "Детское кресло", "100");
        carOption(2, "Багаж", "50");
        carOption(3, "Перевозка животных", "150");
        carOption(4, "Кондиционер", "0");

        Car car1 = car(501, "Kia", "Rio", "Белый", "Седан", "А123ВС69", 2019, 1, 2);
        car1.options.put(4L, true);
        car1.registrationCode = "123456789012";
        Car car2 = car(502, "Hyundai", "Solaris", "Серебристый", "Седан", "В456ОР69", 2020, 2, 4);
        Driver d1 = driver(1001, "+79990000001", "101", "1234", "Иван", "Иванович", "Иванов", "1500.00", car1);
        Driver d2 = driver(1002, "+79990000002", "102", "4321", "Пётр", "Сергеевич", "Петров", "800.00", car2);
        d2.carIds.add(car(503, "Skoda", "Octavia", "Жёлтый", "Универсал", "Е777КХ69", 2018, 2).id);
        d2.shiftCarId = car2.id;
        Address station = addressById(8);
        d2.lat = station.lat;
        d2.lon = station.lon;
        stands.get(1L).queue.add(d2.id);

        Zone center = zone(11), town = zone(12);
        Tariff economy = tariff(1, "Эконом", "ЭК");
        economy.items.add(new Item(12, 99));
        economy.items.add(new Item(1, 150));
        economy.items.add(new Item(2, 2));
        economy.items.add(new Item(3, 5));
        economy.items.add(new Item(4, 18, new double[]{10, 15}));
        economy.items.add(new Item(5, 6));
        economy.items.add(new Item(6, 5));
        economy.items.add(new Item(9, 1));
        economy.items.add(new Item(11, 20));
        condition(economy, center, 4, new Item(12, 99), new Item(1, 150), new Item(2, 2), new Item(3, 5),
            new Item(4, 22, new double[]{10, 18}), new Item(5, 7), new Item(6, 5), new Item(9, 1), new Item(11, 20));
        condition(economy, town, 4, new Item(12, 99), new Item(1, 150), new Item(2, 2), new Item(3, 5),
            new Item(4, 18, new double[]{10, 15}), new Item(5, 6), new Item(6, 5), new Item(9, 1), new Item(11, 20));
        Tariff comfort = tariff(2, "Комфорт", "КФ");
        comfort.calcTypeId = 3;
        comfort.items.add(new Item(12, 149));
        comfort.items.add(new Item(1, 250));
        comfort.items.add(new Item(2, 3));
        comfort.items.add(new Item(3, 5));
        comfort.items.add(new Item(4, 25, new double[]{15, 20}));
        comfort.items.add(new Item(5, 9));
        comfort.items.add(new Item(6, 8));
        comfort.items.add(new Item(9, 5));
        comfort.items.add(new Item(11, 25));
        condition(comfort, center, 3, new Item(12, 149), new Item(1, 250), new Item(2, 3), new Item(3, 5),
            new Item(4, 28, new double[]{15, 22}), new Item(5, 10), new Item(6, 8), new Item(9, 5), new Item(11, 25));
        condition(comfort, town, 3, new Item(12, 149), new Item(1, 250), new Item(2, 3), new Item(3, 5),
            new Item(4, 25, new double[]{15, 20}), new Item(5, 9), new Item(6, 8), new Item(9, 5), new Item(11, 25));

        plan("plan-shift-12h", "Смена 12 часов", "Заказы без комиссии 12 часов", "300", "PT12H", null);
        plan("plan-10-orders", "10 заказов", "Десять заказов без комиссии", "250", null, 10);

        Article a = new Article();
        a.id = 1;
        a.time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        a.title = "Добро пожаловать";
        a.content = "Новые тарифы Эконом и Комфорт действуют с сегодняшнего дня.";
        articles.add(a);

        configs.put("config.name.driver_waiting_before_reject_from_order", 5);
        configs.put("config.name.allow_change_order_cost_by_taximeter", "enabled_to_more");
        configs.put("config.name.allow_driver_client_call", "enabled_from_server");
        configs.put("config.name.allow_driver_call_to_dispatcher", "enabled_request");
        configs.put("config.name.driver.order_notification", "enabled");
        configs.put("config.name.average_speed", 30);
        configs.put("config.name.driver_allow_modify_pickup", true);
        configs.put("config.name.driver_destination_correction_offer", true);
        configs.put("config.name.driver_order_finish_radius", 500);
        configs.put("config.name.driver_taximeter_idletime_button_safe_interval", 60);
        configs.put("config.name.max_distance_for_set_state_waiting", 300);

        // history: a finished ride and a top-up of the first driver, yesterday
        long yesterday = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(20);
        Order done = newOrder(addressById(3), addressById(12), null, economy.id, false, 0);
        done.status = 5;
        done.driverId = d1.id;
        done.finalCost = done.estimate;
        done.created = done.time = done.lastChange = yesterday;
        pay(d1, new BigDecimal("1000.00"), "Пополнение баланса", "payment.driver_topup", null, yesterday - 3600_000L);
        pay(d1, commission(done.finalCost).negate(), "Комиссия за заказ №" + done.id, "payment.driver_buy_order", done.id, yesterday);
        d1.balance = new BigDecimal("1500.00");

        newOrder(addressById(5), addressById(9), null, economy.id, false, 0).clientName = "Анна";
        Order pre = newOrder(addressById(12), addressById(16), new BigDecimal("450"), comfort.id, true, 180);
        pre.clientName = "Сергей";
    }

    private void carOption(long id, String name, String cost) {
        CarOption o = new CarOption();
        o.id = id;
        o.name = name;
        o.cost = new BigDecimal(cost);
        carOptions.put(id, o);
    }

    private Car car(long id, String brand, String model, String color, String body, String regNum, int year, long... options) {
        Car c = new Car();
        c.id = id;
        c.departmentId = 1;
        c.brand = brand;
        c.model = model;
        c.color = color;
        c.bodyType = body;
        c.regNum = regNum;
        c.year = year;
        for (long o : carOptions.keySet()) c.options.put(o, false);
        for (long o : options) c.options.put(o, true);
        cars.put(id, c);
        return c;
    }

    private Driver driver(long id, String phone, String callsign, String pin, String first, String middle, String last, String balance, Car car) {
        Driver d = new Driver();
        d.id = id;
        d.departmentId = 1;
        d.phone = phone;
        d.callsign = callsign;
        d.pin = pin;
        d.firstName = first;
        d.middleName = middle;
        d.lastName = last;
        d.balance = new BigDecimal(balance);
        d.carIds.add(car.id);
        drivers.put(id, d);
        return d;
    }

    private Tariff tariff(long id, String name, String shortName) {
        Tariff t = new Tariff();
        t.id = id;
        t.name = name;
        t.shortName = shortName;
        tariffs.put(id, t);
        return t;
    }

    private static void condition(Tariff t, Zone z, int calcTypeId, Item... items) {
        Condition c = new Condition();
        c.zone = z;
        c.calcTypeId = calcTypeId;
        c.items = List.of(items);
        t.conditions.add(c);
    }

    private void plan(String id, String name, String description, String cost, String timeBoundary, Integer orders) {
        Plan p = new Plan();
        p.id = id;
        p.name = name;
        p.description = description;
        p.cost = new BigDecimal(cost);
        p.timeBoundary = timeBoundary;
        p.orderCountBoundary = orders;
        plans.put(id, p);
    }

    // ---------------------------------------------------------------- helpers

    public synchronized long newId() {
        return ++nextId;
    }

    public String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) o.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) return arr((Iterable<?>) v);
        if (v instanceof double[]) {
            JsonArray a = new JsonArray();
            for (double d : (double[]) v) a.add(d);
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    public static String iso(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(ISO);
    }

    public static long parseIso(String text) {
        return OffsetDateTime.parse(text).toInstant().toEpochMilli();
    }

    public static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** polygon as [lon, lat] points */
    public static boolean inside(double lat, double lon, List<double[]> polygon) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i), b = polygon.get(j);
            if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    static JsonObject polygonJson(List<double[]> ring) {
        JsonArray rings = new JsonArray();
        rings.add(arr(ring));
        return obj("type", "Polygon", "coordinates", rings);
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal commission(BigDecimal cost) {
        return cost.multiply(COMMISSION).setScale(2, RoundingMode.HALF_UP);
    }

    public Address addressById(long id) {
        for (Address a : addresses) if (a.id == id) return a;
        return null;
    }

    Zone zone(long geolocationId) {
        for (Zone z : zones) if (z.geolocationId == geolocationId) return z;
        return null;
    }

    /** the zone of a point: the containing one with the lowest priority number */
    Zone zoneAt(double lat, double lon) {
        Zone best = null;
        for (Zone z : zones) {
            if (inside(lat, lon, z.polygon) && (best == null || z.priority < best.priority)) best = z;
        }
        return best;
    }

    public Driver driverByCallsign(String callsign) {
        for (Driver d : drivers.values()) if (d.callsign.equals(callsign)) return d;
        return null;
    }

    public Driver driverByPhone(String phone) {
        for (Driver d : drivers.values()) if (digits(d.phone).equals(digits(phone))) return d;
        return null;
    }

    public Order order(long id) {
        Order o = orders.get(id);
        if (o == null) throw new Fault(-32602, "Заказ " + id + " не найден");
        return o;
    }

    // ---------------------------------------------------------------- identities and signatures

    public Identity issueIdentity(String owner, long subjectId) {
        Identity i = new Identity();
        byte[] key = new byte[32];
        random.nextBytes(key);
        i.identity = owner + "-" + subjectId + "-" + code(8);
        i.secret = Base64.getEncoder().encodeToString(key);
        i.owner = owner;
        i.subjectId = subjectId;
        identities.put(i.identity, i);
        return i;
    }

    public static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The REST signature: header "hmac identity:nonce:signature" over method + path + Date + nonce.
     * Returns the identity, or null when the header does not verify.
     */
    public Identity checkRestSignature(String method, String path, String date, String header) {
        if (header == null || date == null || !header.startsWith("hmac ")) return null;
        String[] parts = header.substring(5).split(":", 3);
        if (parts.length != 3) return null;
        Identity i = identities.get(parts[0]);
        if (i == null) return null;
        String expected = hmac(i.secret, method + path + date + parts[1]);
        return parts[2].equals(expected) ? i : null;
    }

    // ---------------------------------------------------------------- events

    void event(long driverId, String method, JsonElement params) {
        for (StubSocket.Session s : new ArrayList<>(sessions)) {
            if (s.driverId != null && s.driverId == driverId) s.event(method, params);
        }
    }

    /** the order views (Order.view.apply) that the driver's signed-in apps watch, with their filters */
    public Map<String, JsonObject> watchedViews(long driverId) {
        Map<String, JsonObject> views = new LinkedHashMap<>();
        for (StubSocket.Session s : sessions) if (s.driverId != null && s.driverId == driverId) views.putAll(s.views());
        return views;
    }

    boolean connected(long driverId) {
        for (StubSocket.Session s : sessions) if (s.driverId != null && s.driverId == driverId) return true;
        return false;
    }

    /** Set while a session answers a request: the views that request changes are pushed after its answer. */
    boolean answering;
    private boolean changedMeanwhile;

    /** After a change: every session sends the differences of its order views. */
    void changed() {
        if (answering) {
            changedMeanwhile = true;
            return;
        }
        for (StubSocket.Session s : new ArrayList<>(sessions)) s.pushViews();
    }

    /** The answer to a request is sent: the views it changed follow it. */
    void answered() {
        answering = false;
        if (changedMeanwhile) {
            changedMeanwhile = false;
            changed();
        }
    }

    JsonArray configsJson() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Object> e : configs.entrySet()) {
            Object v = e.getValue();
            String kind = v instanceof Boolean ? "booleanValue" : v instanceof Number ? "numberValue" : "stringValue";
            a.add(obj("name", e.getKey(), kind, v));
        }
        return a;
    }

    void sendConfigs(long driverId) {
        event(driverId, "Session.configs", configsJson());
    }

    void accountUpdate(Driver d) {
        event(d.id, "Account.update", obj("balance", d.balance));
    }

    Payment pay(Driver d, BigDecimal sum, String name, String acronym, Long orderId, long time) {
        Payment p = new Payment();
        p.id = newId();
        p.driverId = d.id;
        p.sum = sum;
        p.name = name;
        p.acronym = acronym;
        p.orderId = orderId;
        p.time = time;
        payments.add(p);
        d.balance = d.balance.add(sum);
        return p;
    }

    public void topUp(Driver d, BigDecimal amount, String name) {
        pay(d, amount, name, "payment.driver_topup", null, System.currentTimeMillis());
        accountUpdate(d);
    }

    // ---------------------------------------------------------------- JSON of the entities

    public JsonObject addressJson(Address a) {
        JsonObject point = obj("id", a.id, "alias", a.alias, "aliasTypeId", a.aliasTypeId,
            "name", obj("house", a.house).toString(), "typeName", "house",
            "point", obj("type", "Point", "coordinates", new double[]{a.lon, a.lat}));
        return obj("id", a.id, "typeId", 7, "name", a.street, "shortName", a.streetType, "streetName", a.street,
            "cityName", city, "cityShortName", cityShortName, "point", point);
    }

    /** a route point that matches no address of the data: just its name and place */
    JsonObject pointJson(String name, double lat, double lon) {
        JsonObject point = obj("alias", name, "point", obj("type", "Point", "coordinates", new double[]{lon, lat}));
        return obj("cityName", city, "cityShortName", cityShortName, "point", point);
    }

    /** [lat, lon] of a WS_Address, or null */
    static double[] latLon(JsonObject address) {
        try {
            JsonArray c = address.getAsJsonObject("point").getAsJsonObject("point").getAsJsonArray("coordinates");
            return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String addressText(JsonObject address) {
        JsonObject point = address.has("point") ? address.getAsJsonObject("point") : new JsonObject();
        String street = address.has("streetName") ? address.get("streetName").getAsString() : null;
        String alias = point.has("alias") && !point.get("alias").isJsonNull() ? point.get("alias").getAsString() : null;
        String house = null;
        if (point.has("name") && point.get("name").isJsonPrimitive()) {
            try {
                house = JsonParser.parseString(point.get("name").getAsString()).getAsJsonObject().get("house").getAsString();
            } catch (RuntimeException ignored) {
            }
        }
        String text = street != null ? (address.has("shortName") ? address.get("shortName").getAsString() + " " : "") + street
            + (house != null ? ", " + house : "") : "";
        if (alias != null) text = text.isEmpty() ? alias : text + " (" + alias + ")";
        return text;
    }

    double routeMeters(Order o) {
        double m = 0;
        double[] prev = null;
        for (JsonObject a : o.route) {
            double[] p = latLon(a);
            if (p == null) continue;
            if (prev != null) m += meters(prev[0], prev[1], p[0], p[1]) * 1.3;
            prev = p;
        }
        return m;
    }

    BigDecimal price(Order o) {
        return o.finalCost != null ? o.finalCost : o.fixedPrice != null ? o.fixedPrice : o.estimate;
    }

    public JsonObject orderJson(Order o, Driver d) {
        Tariff t = tariffs.get(o.tariffId);
        double[] pickup = latLon(o.route.get(0));
        Double distance = null;
        if (d != null && d.hasPosition() && pickup != null) distance = Math.round(meters(d.lat, d.lon, pickup[0], pickup[1]) / 100.0) * 100.0;
        List<JsonObject> options = new ArrayList<>();
        for (long id : o.options) {
            CarOption c = carOptions.get(id);
            if (c != null) options.add(obj("id", c.id, "title", c.name, "cost", c.cost));
        }
        JsonObject contact = obj("id", o.id * 10 + 1, "value", o.clientPhone, "type", "phone");
        List<JsonObject> contacts = new ArrayList<>();
        contacts.add(contact);
        JsonObject parameters = obj("cost", price(o), "comment", o.comment, "check", o.check,
            "tariff", obj("id", t.id, "shortName", t.shortName, "name", t.name, "typeId", t.typeId),
            "enabledSmsNotification", true, "enabledVoiceNotification", false,
            "passengerIsComing", o.passengerIsComing ? true : null,
            "payWithBonuses", o.clientBonuses.signum() > 0 ? o.clientBonuses : null);
        return obj("id", o.id, "sourceId", 1, "time", iso(o.time),
            "route", obj("route", o.route, "distance", BigDecimal.valueOf(routeMeters(o) / 1000).setScale(1, RoundingMode.HALF_UP)),
            "paymentType", o.paymentType, "carOptions", options, "contact", contact,
            "client", obj("name", o.clientName, "contacts", contacts), "clientCost", price(o),
            "costType", o.fixedPrice != null ? "fixed" : o.route.size() > 1 ? "approximate" : "minimum",
            "parameters", parameters, "status", o.status, "lastChangeStatusDt", iso(o.lastChange),
            "indicateDt", iso(o.indicate != 0 ? o.indicate : o.created), "departmentId", o.departmentId,
            "driverBeingLateStartTime", o.status == 2 ? iso(Math.max(o.lastChange, o.time - LATE_NOTICE_BEFORE)) : null,
            "driverTariff", obj("op", "percent", "fixed", BigDecimal.ZERO, "percent", COMMISSION.movePointRight(2)),
            "messageState", o.smsStatus != null ? obj("status", o.smsStatus) : null,
            "callState", o.callStatus != null ? obj("orderId", o.id, "status", o.callStatus) : null,
            "declineAllowed", o.status != 4, "driverBeginConfirmPreorderMinutes", 5, "driverConfirmPreorderMinutes", 30,
            "distanceFromDriver", distance != null ? distance <= 3000 : null, "distance", distance,
            "loyaltyProgram", o.discountType != null ? obj("discount", obj("type", o.discountType, "value", o.discountValue)) : null,
            "routeModificationAllowed", o.status != 5, "preorder", o.preorder, "panicDt", iso(o.created));
    }

    JsonObject carJson(Car c) {
        List<JsonObject> options = new ArrayList<>();
        for (Map.Entry<Long, Boolean> e : c.options.entrySet()) {
            options.add(obj("id", e.getKey(), "name", carOptions.get(e.getKey()).name, "state", e.getValue(), "mutable", true));
        }
        return obj("id", c.id, "brandName", c.brand, "modelName", c.model, "colorName", c.color, "regnum", c.regNum,
            "optionList", options);
    }

    static JsonArray itemsJson(List<Item> items) {
        JsonArray a = new JsonArray();
        for (Item i : items) {
            List<JsonObject> intervals = new ArrayList<>();
            for (double[] iv : i.intervals) intervals.add(obj("threshold", iv[0], "value", iv[1]));
            a.add(obj("typeId", i.typeId, "fixed", i.fixed, "intervals", intervals));
        }
        return a;
    }

    /** WS_TariffDTO of an order's tariff: the order's options priced, the zones with their items */
    JsonObject tariffJson(Tariff t, Order o) {
        List<JsonObject> options = new ArrayList<>();
        for (long id : o.options) {
            CarOption c = carOptions.get(id);
            if (c != null) options.add(obj("id", c.id, "name", c.name, "cost", c.cost));
        }
        List<JsonObject> conditions = new ArrayList<>();
        long main = 0;
        int mainPriority = Integer.MIN_VALUE;
        for (Condition c : t.conditions) {
            conditions.add(obj("props", obj("id", c.zone.geolocationId, "polygonId", c.zone.polygonId, "priority", c.zone.priority,
                "name", c.zone.name), "calcTypeId", c.calcTypeId, "items", itemsJson(c.items)));
            if (c.zone.priority > mainPriority) {
                mainPriority = c.zone.priority;
                main = c.zone.geolocationId;
            }
        }
        String[] calcNames = {"", "По расстоянию", "По времени", "Дифференциальный", "Расстояние и время"};
        return obj("id", t.id, "typeId", o.fixedPrice != null ? 1 : t.typeId, "geolocationId", main, "calcTypeId", t.calcTypeId,
            "calcTypeName", calcNames[t.calcTypeId], "isContr", false, "transferTypeId", 1, "name", t.name,
            "options", options, "items", itemsJson(t.items), "conditions", conditions);
    }

    JsonObject activationJson(Activation a) {
        return obj("activationId", a.id, "ordersLeft", a.ordersLeft, "driverPlanId", a.plan.id, "driverPlanName", a.plan.name,
            "driverPlanDescription", a.plan.description, "driverPlanCost", a.plan.cost,
            "driverPlanTimeBoundary", a.plan.timeBoundary, "endDate", a.endMillis > 0 ? iso(a.endMillis) : null,
            "driverPlanOrderCountBoundary", a.plan.orderCountBoundary);
    }

    JsonObject standJson(Stand s) {
        return obj("id", s.id, "name", s.name, "queueSize", s.queue.size(), "polygon", polygonJson(s.polygon));
    }

    // ---------------------------------------------------------------- fares

    public static final class Fare {
        public BigDecimal total;
        public final JsonArray details = new JsonArray();

        void line(int id, String title, BigDecimal cost, Object value) {
            details.add(obj("id", id, "title", title, "cost", cost, "value", value));
        }
    }

    private static Item find(List<Item> items, int typeId) {
        for (Item i : items) if (i.typeId == typeId) return i;
        return null;
    }

    private Condition conditionOf(Tariff t, long geolocationId) {
        for (Condition c : t.conditions) if (c.zone.geolocationId == geolocationId) return c;
        return null;
    }

    /** money for moving the charged total from {@code from} to {@code to} (metres or ms) past the included amount */
    private static double charge(List<Item> items, int rateType, int includedType, double from, double to, double unit) {
        Item rate = find(items, rateType);
        if (rate == null) return 0;
        Item included = find(items, includedType);
        double free = included != null && included.fixed > 0 ? included.fixed * unit : 0;
        double start = Math.max(from, free), end = Math.max(to, free);
        double[][] intervals = rate.intervals.clone();
        java.util.Arrays.sort(intervals, Comparator.comparingDouble(iv -> iv[0]));
        double total = 0, x = start;
        while (x < end) {
            double value = rate.fixed, next = end;
            for (double[] iv : intervals) {
                double threshold = iv[0] * unit;
                if (threshold <= x) {
                    value = iv[1];
                } else {
                    next = Math.min(next, threshold);
                    break;
                }
            }
            total += value * (next - x);
            x = next;
        }
        return total / unit;
    }

    /**
     * Prices a ride from the inputs the taximeter sent ({kind, geolocationId, distance, time, actualDistance,
     * actualTime}): per zone the calculation type decides what is charged, after the included km and minutes,
     * at the per-km intervals; then call cost, minimum, options, idle, discount, rounding step, correction.
     */
    public Fare fare(Order o, JsonArray inputs, BigDecimal costCorrection) {
        Tariff t = tariffs.get(o.tariffId);
        Fare fare = new Fare();
        BigDecimal cost;
        List<Item> items = t.items;
        if (o.fixedPrice != null) {
            cost = o.fixedPrice;
            fare.line(20, "Фиксированная стоимость", cost, null);
            double idleMillis = 0;
            if (inputs != null) {
                for (JsonElement e : inputs) {
                    JsonObject in = e.getAsJsonObject();
                    if ("idle".equals(str(in, "kind"))) idleMillis += num(in, "time");
                }
            }
            Item idle = find(items, 6);
            if (idle != null && idleMillis > 0) {
                BigDecimal idleCost = money(idle.fixed * idleMillis / 60000);
                fare.line(6, "Простой", idleCost, idleMillis / 60000);
                cost = cost.add(idleCost);
            }
        } else {
            double chargedDistance = 0, chargedTime = 0, distanceAmount = 0, timeAmount = 0, idleAmount = 0, idleMillis = 0;
            int calcType = t.calcTypeId;
            for (JsonElement e : inputs) {
                JsonObject in = e.getAsJsonObject();
                Condition c = conditionOf(t, (long) num(in, "geolocationId"));
                items = c != null ? c.items : t.items;
                calcType = c != null ? c.calcTypeId : t.calcTypeId;
                if ("idle".equals(str(in, "kind"))) {
                    Item idle = find(items, 6);
                    idleMillis += num(in, "time");
                    if (idle != null) idleAmount += idle.fixed * num(in, "time") / 60000;
                    continue;
                }
                boolean byDistance = calcType != 2, byTime = calcType != 1;
                if (calcType == 3) {
                    Item limit = find(items, 11);
                    double actualTime = num(in, "actualTime"), actualDistance = num(in, "actualDistance");
                    byDistance = actualTime <= 0 ? actualDistance > 0 : actualDistance * 3600.0 / actualTime > (limit != null ? limit.fixed : 0);
                    byTime = !byDistance;
                }
                double d = byDistance ? Math.max(0, num(in, "distance")) : 0, ti = byTime ? Math.max(0, num(in, "time")) : 0;
                distanceAmount += charge(items, 4, 2, chargedDistance, chargedDistance + d, 1000);
                timeAmount += charge(items, 5, 3, chargedTime, chargedTime + ti, 60000);
                chargedDistance += d;
                chargedTime += ti;
            }
            Item call = find(items, 12), minimum = find(items, 1);
            double base = (call != null ? call.fixed : 0) + distanceAmount + timeAmount;
            if (call != null) fare.line(12, "Посадка", money(call.fixed), null);
            fare.line(4, "Расстояние", money(distanceAmount), BigDecimal.valueOf(chargedDistance / 1000).setScale(1, RoundingMode.HALF_UP));
            fare.line(5, "Время", money(timeAmount), Math.round(chargedTime / 60000));
            if (minimum != null && base < minimum.fixed) {
                fare.line(1, "Доплата до минимальной стоимости", money(minimum.fixed - base), null);
                base = minimum.fixed;
            }
            if (idleAmount > 0) fare.line(6, "Простой", money(idleAmount), Math.round(idleMillis / 60000));
            cost = money(base + idleAmount);
        }
        for (long id : o.options) {
            CarOption c = carOptions.get(id);
            if (c != null && c.cost.signum() > 0) {
                fare.line((int) (100 + id), c.name, c.cost, null);
                cost = cost.add(c.cost);
            }
        }
        if (o.discountType != null && o.discountValue != null) {
            BigDecimal off = "percent".equals(o.discountType) ? cost.multiply(o.discountValue) : o.discountValue;
            off = off.min(cost).setScale(2, RoundingMode.HALF_UP);
            fare.line(13, "Скидка по программе лояльности", off.negate(), o.discountValue);
            cost = cost.subtract(off);
        }
        Item step = find(items, 9);
        if (o.fixedPrice == null && step != null && step.fixed > 0) {
            BigDecimal s = BigDecimal.valueOf(step.fixed);
            cost = cost.divide(s, 0, RoundingMode.HALF_UP).multiply(s);
        }
        if (costCorrection != null && costCorrection.signum() != 0) {
            fare.line(21, "Корректировка водителем", costCorrection, null);
            cost = cost.add(costCorrection);
        }
        fare.total = cost.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        return fare;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** the price reckoned before the ride: the route at the average speed in the pickup's zone */
    void estimate(Order o) {
        double[] pickup = latLon(o.route.get(0));
        Zone z = pickup != null ? zoneAt(pickup[0], pickup[1]) : null;
        double m = routeMeters(o);
        Object speed = configs.get("config.name.average_speed");
        double kmh = speed instanceof Number ? ((Number) speed).doubleValue() : 30;
        JsonArray inputs = new JsonArray();
        long ms = (long) (m / (kmh / 3.6) * 1000);
        inputs.add(obj("kind", "track", "geolocationId", z != null ? z.geolocationId : 0, "distance", (long) m,
            "actualDistance", (long) m, "time", ms, "actualTime", ms, "totalTime", ms));
        Fare f = fare(o, inputs, null);
        o.estimate = f.total;
        o.check = obj("total", f.total, "complete", o.route.size() > 1 || o.fixedPrice != null, "details", f.details);
    }

    // ---------------------------------------------------------------- orders

    public Order newOrder(Address from, Address to, BigDecimal fixedPrice, long tariffId, boolean preorder, int minutesAhead) {
        List<JsonObject> route = new ArrayList<>();
        route.add(addressJson(from));
        if (to != null) route.add(addressJson(to));
        return newOrder(route, fixedPrice, tariffId, preorder, minutesAhead);
    }

    public Order newOrder(List<JsonObject> route, BigDecimal fixedPrice, long tariffId, boolean preorder, int minutesAhead) {
        if (!tariffs.containsKey(tariffId)) throw new Fault(-32602, "Тариф " + tariffId + " не найден");
        Order o = new Order();
        o.id = newId();
        o.route = route;
        o.tariffId = tariffId;
        o.departmentId = 1;
        o.fixedPrice = fixedPrice;
        o.preorder = preorder;
        o.created = o.lastChange = System.currentTimeMillis();
        o.time = o.created + TimeUnit.MINUTES.toMillis(minutesAhead);
        o.clientName = "Клиент";
        o.clientPhone = "+7999" + code(7);
        estimate(o);
        orders.put(o.id, o);
        return o;
    }

    void setStatus(Order o, int status) {
        o.status = status;
        o.lastChange = System.currentTimeMillis();
    }

    boolean active(Order o) {
        return !o.cancelled && (o.status == 2 || o.status == 3 || o.status == 4);
    }

    Order activeOrder(Driver d) {
        for (Order o : orders.values()) if (d.id == (o.driverId != null ? o.driverId : -1) && active(o)) return o;
        return null;
    }

    /** the orders of one view of a driver, in its order */
    List<Order> view(Driver d, String name, Integer limit, JsonObject filter) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.cancelled) continue;
            switch (name) {
                case "driver.assigned":
                    if (o.driverId != null && o.driverId == d.id && (o.status == 7 || active(o))) list.add(o);
                    break;
                case "driver.current":
                case "driver.preorders":
                    if (d.shiftCarId == null || o.status != 1 || o.offeredTo != null || o.preorder != name.equals("driver.preorders")) break;
                    Integer radius = filter != null && filter.has("radius") && !filter.get("radius").isJsonNull() ? filter.get("radius").getAsInt() : null;
                    Integer minCost = filter != null && filter.has("minOrderCost") && !filter.get("minOrderCost").isJsonNull() ? filter.get("minOrderCost").getAsInt() : null;
                    double[] p = latLon(o.route.get(0));
                    if (radius != null && d.hasPosition() && p != null && meters(d.lat, d.lon, p[0], p[1]) > radius) break;
                    if (minCost != null && price(o).compareTo(BigDecimal.valueOf(minCost)) < 0) break;
                    list.add(o);
                    break;
                default:
                    break;
            }
        }
        String ordering = filter != null && filter.has("ordering") && !filter.get("ordering").isJsonNull() ? filter.get("ordering").getAsString() : null;
        if ("distance".equals(ordering) && d.hasPosition()) {
            list.sort(Comparator.comparingDouble(o -> {
                double[] p = latLon(o.route.get(0));
                return p == null ? Double.MAX_VALUE : meters(d.lat, d.lon, p[0], p[1]);
            }));
        } else if ("panic-rev".equals(ordering)) {
            list.sort(Comparator.comparingLong((Order o) -> o.created).reversed());
        } else {
            list.sort(Comparator.comparingLong(o -> o.time));
        }
        if (limit != null && list.size() > limit) list = new ArrayList<>(list.subList(0, limit));
        return list;
    }

    /** the order goes to the driver: 2 (accepted), or 7 for a preorder that waits for confirmation */
    void assign(Order o, Driver d) {
        if (o.cancelled || o.status != 1 || (o.offeredTo != null && o.offeredTo != d.id)) {
            throw new Fault(-32599, "Заказ уже недоступен");
        }
        if (d.shiftCarId == null) throw new Fault(-32599, "Откройте смену, чтобы взять заказ");
        if (!o.preorder && activeOrder(d) != null) throw new Fault(-32599, "У вас уже есть заказ в работе");
        dropOffer(o);
        o.driverId = d.id;
        setStatus(o, o.preorder ? 7 : 2);
        o.indicate = Math.max(o.time, o.lastChange + supplyTime(d, o));
        leaveStand(d);
        StubServer.note("order " + o.id + " taken by driver " + d.callsign + " (status " + o.status + ")");
        changed();
    }

    void dropOffer(Order o) {
        for (Offer of : new ArrayList<>(offers.values())) {
            if (of.orderId == o.id) {
                offers.remove(of.id);
                if (of.timer != null) of.timer.cancel(false);
            }
        }
        o.offeredTo = null;
    }

    /** offers the order to the driver for offerTtlSeconds; it expires into the free list */
    public Offer offer(Order o, Driver d) {
        Offer of = new Offer();
        of.id = "offer-" + newId();
        of.orderId = o.id;
        of.driverId = d.id;
        of.expires = System.currentTimeMillis() + offerTtlSeconds * 1000L;
        offers.put(of.id, of);
        o.offeredTo = d.id;
        event(d.id, "Order.offer", obj("order", orderJson(o, d), "offerId", of.id, "ttl", iso(of.expires)));
        of.timer = scheduler.schedule(() -> {
            synchronized (this) {
                if (offers.remove(of.id) == null) return;
                o.offeredTo = null;
                event(d.id, "Order.offer.expired", obj("offerId", of.id));
                StubServer.note("offer " + of.id + " of order " + o.id + " expired; the order is in the free list");
                changed();
            }
        }, offerTtlSeconds, TimeUnit.SECONDS);
        changed();
        return of;
    }

    /** the nearest on-shift, connected, free driver within his radius, or null */
    Driver pickDriver(Order o) {
        double[] p = latLon(o.route.get(0));
        Driver best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Driver d : drivers.values()) {
            if (d.shiftCarId == null || d.discharging || !connected(d.id) || activeOrder(d) != null) continue;
            boolean hasOffer = false;
            for (Offer of : offers.values()) hasOffer |= of.driverId == d.id;
            if (hasOffer) continue;
            double m = d.hasPosition() && p != null ? meters(d.lat, d.lon, p[0], p[1]) : 1e7;
            if (d.maxRadius != null && m > d.maxRadius) continue;
            if (m < bestDistance) {
                bestDistance = m;
                best = d;
            }
        }
        return best;
    }

    /** the order goes back to the free list */
    /** the drive to the pickup at the average speed; 10 minutes when the driver's position is not known */
    long supplyTime(Driver d, Order o) {
        double[] pickup = latLon(o.route.get(0));
        if (!d.hasPosition() || pickup == null) return TimeUnit.MINUTES.toMillis(10);
        Object speed = configs.get("config.name.average_speed");
        double kmh = speed instanceof Number ? ((Number) speed).doubleValue() : 30;
        return Math.round(meters(d.lat, d.lon, pickup[0], pickup[1]) * 1.3 / (kmh / 3.6) * 1000);
    }

    void release(Order o, Driver d) {
        o.driverId = null;
        o.indicate = 0;
        setStatus(o, 1);
        StubServer.note("driver " + d.callsign + " declined order " + o.id + "; it is in the free list");
        changed();
    }

    void smsToClient(Order o, String text) {
        StubServer.note("SMS to " + o.clientPhone + ": " + text);
        o.smsStatus = 1;
        if (o.driverId != null) event(o.driverId, "Sms.status", obj("orderId", o.id, "status", o.smsStatus));
    }

    /** the ride is finished: the fare, the commission (none under a plan), the card money, the plan's order count */
    Fare complete(Order o, Driver d, JsonArray inputs, BigDecimal costCorrection, BigDecimal bonuses) {
        Fare fare = fare(o, inputs, costCorrection);
        BigDecimal used = bonuses != null ? bonuses.min(o.clientBonuses).min(fare.total).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        o.finalCost = fare.total;
        setStatus(o, 5);
        long now = System.currentTimeMillis();
        if (d.activation == null) {
            pay(d, commission(fare.total).negate(), "Комиссия за заказ №" + o.id, "payment.driver_buy_order", o.id, now);
        }
        BigDecimal cashless = "cash".equals(o.paymentType) ? used : fare.total;
        if (cashless.signum() > 0) pay(d, cashless, "Безналичная оплата заказа №" + o.id, "payment.order_cashless", o.id, now);
        if (d.activation != null && d.activation.ordersLeft != null) {
            d.activation.ordersLeft--;
            if (d.activation.ordersLeft <= 0) deactivate(d);
        }
        StubServer.note("order " + o.id + " complete: " + fare.total + " (driver " + d.callsign + ", balance " + d.balance + ")");
        accountUpdate(d);
        changed();
        return fare;
    }

    public void cancel(Order o) {
        dropOffer(o);
        o.cancelled = true;
        Long driverId = o.driverId;
        setStatus(o, 6);
        if (driverId != null) StubServer.note("order " + o.id + " cancelled; driver " + drivers.get(driverId).callsign + " is told");
        changed();
    }

    // ---------------------------------------------------------------- shifts, stands, plans

    void beginShift(Driver d, long carId) {
        if (shiftRefusal != null) {
            throw new Fault(-40923, "Смена не открыта", obj("cause", shiftRefusal[0], "comment", shiftRefusal[1]));
        }
        if (!d.carIds.contains(carId)) {
            throw new Fault(-40923, "Смена не открыта", obj("cause", "Автомобиль недоступен", "comment", "Автомобиль " + carId + " не закреплён за вами"));
        }
        for (Driver other : drivers.values()) {
            if (other != d && Long.valueOf(carId).equals(other.shiftCarId)) {
                throw new Fault(-40923, "Смена не открыта", obj("cause", "Автомобиль занят", "comment", "На автомобиле работает " + other.callsign));
            }
        }
        if (d.balance.signum() < 0) {
            throw new Fault(-40923, "Смена не открыта", obj("cause", "Отрицательный баланс", "comment", "Пополните баланс: " + d.balance));
        }
        d.shiftCarId = carId;
        event(d.id, "onShiftStarted", obj("carId", carId, "statusId", 1));
        sendConfigs(d.id);
        StubServer.note("driver " + d.callsign + " began a shift on car " + carId);
        changed();
    }

    public void endShift(Driver d, boolean forced) {
        if (!forced && activeOrder(d) != null) throw new Fault(-32000, "Завершите заказ, чтобы закрыть смену");
        for (Offer of : new ArrayList<>(offers.values())) {
            if (of.driverId == d.id) dropOffer(orders.get(of.orderId));
        }
        leaveStand(d);
        d.shiftCarId = null;
        event(d.id, "onShiftEnded", null);
        StubServer.note("driver " + d.callsign + " ended the shift" + (forced ? " (by the dispatcher)" : ""));
        changed();
    }

    void joinStand(Driver d, long standId) {
        Stand s = stands.get(standId);
        if (s == null) throw new Fault(-32602, "Стоянка " + standId + " не найдена");
        if (d.shiftCarId == null) throw new Fault(-32000, "Откройте смену, чтобы встать на стоянку");
        if (d.hasPosition() && !inside(d.lat, d.lon, s.polygon)) throw new Fault(-32000, "Вы не находитесь на стоянке «" + s.name + "»");
        leaveStand(d);
        s.queue.add(d.id);
        tellQueue(s);
    }

    void leaveStand(Driver d) {
        for (Stand s : stands.values()) {
            if (s.queue.remove(d.id)) {
                event(d.id, "TaxiStands.positionGone", null);
                tellQueue(s);
            }
        }
    }

    private void tellQueue(Stand s) {
        for (int i = 0; i < s.queue.size(); i++) {
            event(s.queue.get(i), "TaxiStands.positionBecome", obj("id", s.id, "name", s.name, "position", i + 1, "queueSize", s.queue.size()));
        }
    }

    String activate(Driver d, String planId) {
        Plan p = plans.get(planId);
        if (p == null) throw new Fault(-32602, "Тарифный план не найден");
        if (d.activation != null) throw new Fault(-32000, "Тарифный план уже подключён");
        if (d.balance.compareTo(p.cost) < 0) throw new Fault(-32000, "Недостаточно средств: нужно " + p.cost + ", на балансе " + d.balance);
        Activation a = new Activation();
        a.id = "act-" + newId();
        a.plan = p;
        a.ordersLeft = p.orderCountBoundary;
        a.endMillis = p.timeBoundary != null ? System.currentTimeMillis() + Duration.parse(p.timeBoundary).toMillis() : 0;
        d.activation = a;
        pay(d, p.cost.negate(), "Тарифный план «" + p.name + "»", "payment.driver_plan", null, System.currentTimeMillis());
        event(d.id, "DriverPlans.activated", activationJson(a));
        accountUpdate(d);
        return a.id;
    }

    void deactivate(Driver d) {
        Activation a = d.activation;
        if (a == null) return;
        d.activation = null;
        event(d.id, "DriverPlans.deactivated", activationJson(a));
    }

    private void expirePlans() {
        long now = System.currentTimeMillis();
        for (Driver d : drivers.values()) {
            if (d.activation != null && d.activation.endMillis > 0 && d.activation.endMillis <= now) deactivate(d);
        }
    }

    // ---------------------------------------------------------------- addresses

    List<Address> nearest(double lat, double lon, int limit, double withinMeters) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) if (meters(lat, lon, a.lat, a.lon) <= withinMeters) list.add(a);
        list.sort(Comparator.comparingDouble(a -> meters(lat, lon, a.lat, a.lon)));
        return list.size() > limit ? list.subList(0, limit) : list;
    }

    List<Address> search(String query, Double lat, Double lon) {
        String q = query == null ? "" : query.toLowerCase().trim();
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            String text = (a.streetType + " " + a.street + " " + a.house + " " + (a.alias != null ? a.alias : "")).toLowerCase();
            boolean all = true;
            for (String word : q.split("[\\s,]+")) all &= word.isEmpty() || text.contains(word);
            if (all) list.add(a);
        }
        if (lat != null && lon != null) list.sort(Comparator.comparingDouble(a -> meters(lat, lon, a.lat, a.lon)));
        return list.size() > 10 ? list.subList(0, 10) : list;
    }

    /** a route point given by the dispatcher: an address id or "lat,lon" */
    public JsonObject routePoint(String spec) {
        if (spec.contains(",")) {
            String[] p = spec.split(",");
            double lat = Double.parseDouble(p[0]), lon = Double.parseDouble(p[1]);
            List<Address> near = nearest(lat, lon, 1, 60);
            return near.isEmpty() ? pointJson(String.format(java.util.Locale.ROOT, "%.5f, %.5f", lat, lon), lat, lon) : addressJson(near.get(0));
        }
        Address a = addressById(Long.parseLong(spec));
        if (a == null) throw new Fault(-32602, "Адрес " + spec + " не найден");
        return addressJson(a);
    }

    public void stop() {
        scheduler.shutdownNow();
    }
}
