package ru.aldera.hivetaxidriverapp.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.Taximeter2;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import stubs.host.HostRunner;

/**
 * The fare the taximeter counts for a known tariff and track: the order and its tariff as
 * the socket delivers them, the fixes as the location service delivers them to the running
 * engine, the reading at a moment. The tariff is the stand-in's "Эконом": boarding 99, minimum
 * 150, 2 km and 5 minutes included, idle 5 a minute, rounded to 1; in the zone "Центр" 22 a km and
 * 7 a minute, in "Город" 18 a km and 6 a minute.
 */
@RunWith(HostRunner.class)
public class TaximeterFareTest {

    private static final String ZONES = "[{\"type\":\"Feature\",\"properties\":{\"id\":11,\"polygonId\":501,\"priority\":10,\"name\":\"Центр\"},"
            + "\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[35.88,56.84],[35.94,56.84],[35.94,56.87],[35.88,56.87],[35.88,56.84]]]}},"
            + "{\"type\":\"Feature\",\"properties\":{\"id\":12,\"polygonId\":502,\"priority\":20,\"name\":\"Город\"},"
            + "\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[35.8,56.8],[36.05,56.8],[36.05,56.92],[35.8,56.92],[35.8,56.8]]]}}]";

    private static final String TOWN_ITEMS = "[{\"typeId\":12,\"fixed\":99},{\"typeId\":1,\"fixed\":150},{\"typeId\":2,\"fixed\":2},"
            + "{\"typeId\":3,\"fixed\":5},{\"typeId\":4,\"fixed\":18,\"intervals\":[{\"threshold\":10,\"value\":15}]},{\"typeId\":5,\"fixed\":6},"
            + "{\"typeId\":6,\"fixed\":5},{\"typeId\":9,\"fixed\":1},{\"typeId\":11,\"fixed\":20}]";

    private static final String CENTRE_ITEMS = "[{\"typeId\":12,\"fixed\":99},{\"typeId\":1,\"fixed\":150},{\"typeId\":2,\"fixed\":2},"
            + "{\"typeId\":3,\"fixed\":5},{\"typeId\":4,\"fixed\":22,\"intervals\":[{\"threshold\":10,\"value\":18}]},{\"typeId\":5,\"fixed\":7},"
            + "{\"typeId\":6,\"fixed\":5},{\"typeId\":9,\"fixed\":1},{\"typeId\":11,\"fixed\":20}]";

    private static final String TARIFF = "{\"id\":1,\"typeId\":2,\"geolocationId\":12,\"calcTypeId\":4,\"isContr\":false,\"transferTypeId\":1,"
            + "\"name\":\"Эконом\",\"options\":[],\"items\":" + TOWN_ITEMS + ",\"conditions\":["
            + "{\"props\":{\"id\":11,\"polygonId\":501,\"priority\":10,\"name\":\"Центр\"},\"calcTypeId\":4,\"items\":" + CENTRE_ITEMS + "},"
            + "{\"props\":{\"id\":12,\"polygonId\":502,\"priority\":20,\"name\":\"Город\"},\"calcTypeId\":4,\"items\":" + TOWN_ITEMS + "}]}";

    /** The pickup of every ride, in the zone "Центр". */
    private static final double LAT = 56.8415, LON = 35.9100;
    /** One step of a ride: 200.5 m along a meridian, 20 s (36 km/h). */
    private static final double STEP_DEGREES = Math.toDegrees(200.5 / 6372795.0);
    private static final long STEP_MILLIS = 20000;

    private final Gson gson = new Gson();
    private DriverState driverData;
    private long nextOrderId = 9100;

    @Before
    public void zones() {
        driverData = App.instance.getAppComponent().getDriverData();
        List<WS_GeometryRequestResult> zones = gson.fromJson(ZONES, new TypeToken<List<WS_GeometryRequestResult>>() { }.getType());
        driverData.analytics.loadPolygons(zones);
    }

    /**
     * 30 steps (6 km, the engine takes whole metres of each step) in 10 minutes: the distance and
     * time past the included 2 km and 5 minutes at the rates of the destination's zone.
     */
    @Test
    public void distanceAndTimeAreChargedPastTheIncludedAmountsAtTheDestinationZoneRates() throws Exception {
        Ride toCentre = new Ride(order("56.8598", "35.9205", null));
        CalcResult centre = toCentre.drive(30);
        assertEquals(6015, centre.progress.distance, 1);
        // 99 + 22 * (6 - 2) + 7 * (10.0167 - 5) = 222.12
        assertEquals(new BigDecimal("222.00"), centre.getCost());

        Ride toTown = new Ride(order("56.8905", "35.8760", null));
        // 99 + 18 * 4 + 6 * 5.0167 = 201.10
        assertEquals(new BigDecimal("201.00"), toTown.drive(30).getCost());

        Ride short1 = new Ride(order("56.8598", "35.9205", null));
        // 99 + 0 + 0 is under the minimum
        assertEquals(new BigDecimal("150.00"), short1.drive(5).getCost());
    }

    /** Standing idle after the ride: 5 minutes at 5 a minute on top of the ride's fare. */
    @Test
    public void idleTimeIsChargedAtTheIdleRate() throws Exception {
        Ride ride = new Ride(order("56.8598", "35.9205", null));
        ride.drive(30);
        ride.engine.setPaused(true);
        CalcResult idle = ride.engine.computeResult(ride.order, ride.time + 5 * 60000);
        assertEquals(3, idle.state);
        // 222.12 + 5 * 5
        assertEquals(new BigDecimal("247.00"), idle.getCost());
    }

    /** A cost modifier multiplies or adds; a loyalty discount takes a share or an amount off. */
    @Test
    public void modifiersAndDiscountsChangeTheFare() throws Exception {
        String multiply = ",\"costModifier\":{\"type\":\"multiply\",\"value\":1.5}";
        // 222.12 * 1.5 = 333.18
        assertEquals(new BigDecimal("333.00"), new Ride(order("56.8598", "35.9205", multiply)).drive(30).getCost());

        String add = ",\"costModifier\":{\"type\":\"add\",\"value\":40}";
        assertEquals(new BigDecimal("262.00"), new Ride(order("56.8598", "35.9205", add)).drive(30).getCost());

        String percent = ",\"loyaltyProgram\":{\"discount\":{\"type\":\"percent\",\"value\":0.1}}";
        // 222.12 - 22.21 = 199.91
        assertEquals(new BigDecimal("200.00"), new Ride(order("56.8598", "35.9205", percent)).drive(30).getCost());

        String fixed = ",\"loyaltyProgram\":{\"discount\":{\"type\":\"fixed\",\"value\":50}}";
        assertEquals(new BigDecimal("172.00"), new Ride(order("56.8598", "35.9205", fixed)).drive(30).getCost());
    }

    /** An order in status 4 from the pickup to the destination, as Order.view.updated and Order.tariff.forTaximeter give it. */
    private OrderState order(String destLat, String destLon, String extra) {
        long id = nextOrderId++;
        String json = "{\"id\":" + id + ",\"status\":4,\"departmentId\":1,\"paymentType\":\"cash\","
                + "\"time\":\"2026-01-01T10:00:00.000Z\",\"lastChangeStatusDt\":\"2026-01-01T10:00:00.000Z\","
                + "\"route\":{\"route\":[" + address(LAT, LON) + "," + address(destLat, destLon) + "]},"
                + "\"parameters\":{\"check\":{\"total\":150,\"complete\":true,\"details\":[]},"
                + "\"tariff\":{\"id\":1,\"shortName\":\"ЭК\",\"name\":\"Эконом\",\"typeId\":2}}"
                + (extra != null ? extra : "") + "}";
        OrderState order = driverData.lock.updateFromOrder(gson.fromJson(json, WS_Order.class), 2);
        order.tariffDto = gson.fromJson(TARIFF, WS_TariffDTO.class);
        return order;
    }

    private static String address(Object lat, Object lon) {
        return "{\"name\":\"Точка\",\"point\":{\"name\":\"{}\",\"point\":{\"type\":\"Point\",\"coordinates\":[" + lon + "," + lat + "]}}}";
    }

    /** The order's taximeter, started as the taximeter screen starts it, fed fixes with the times given. */
    private static final class Ride {
        final OrderState order;
        final Taximeter2 engine;
        final long start;
        long time;

        Ride(OrderState order) throws Exception {
            this.order = order;
            // the engine starts at the clock's reading; the fixes come at chosen times after it
            start = TimeUtils.getCurrentTimeMillis();
            assertNotNull(order.createCostCalc(order.tariffDto, order.getKey()));
            engine = (Taximeter2) AppInitializer.getInstance().getEngine(order.getKey());
            time = start + 1000;
            fix(LAT, LON);
            Thread.sleep(100);
        }

        /** Drives the given number of steps, north and back south from the 15th, inside "Центр"; the reading at the last fix. */
        CalcResult drive(int steps) throws Exception {
            double lat = LAT;
            for (int i = 0; i < steps; i++) {
                lat += i < 15 ? STEP_DEGREES : -STEP_DEGREES;
                time += STEP_MILLIS;
                float before = engine.computeResult(order, time).progress.distance;
                fix(lat, LON);
                long end = System.currentTimeMillis() + 5000;
                while (engine.computeResult(order, time).progress.distance == before && System.currentTimeMillis() < end) {
                    Thread.sleep(5);
                }
            }
            CalcResult result = engine.computeResult(order, time);
            assertTrue(result.fare != null);
            return result;
        }

        private void fix(double lat, double lon) throws InterruptedException {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setAccuracy(5);
            location.setSpeed(10);
            location.setTime(time);
            engine.onNewLocation(new BusLocationNewGood(location));
            Thread.sleep(30);
        }
    }
}
