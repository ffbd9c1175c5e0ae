/*
 * Holds one order's data as copied from server messages by OrderManager.updateFromOrder, and
 * derives the route summary, price modifiers, display texts and preorder timing from it. It also
 * drives the taximeter. createCostCalc builds a TariffConfig from the tariff and the zone at the
 * route start, then starts an engine. updatePosition rebuilds that config whenever the driver's
 * position falls in another zone of the main or partner tariff. Engines are found by getKey and
 * getContKey, which combine departmentId and orderId, and the context, location monitor and driver
 * data come from App.instance when the object is built.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.LoyaltyProgramDataDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ModifierValue;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryConditions;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Route;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.ClassicTariff;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.PiecewiseRate;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.TariffConfig;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.TaximeterEngine;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

public final class OrderState {

    public long orderId;

    /**
     * tariffDto prices the engine under getKey, and partnerTariff the one under getContKey.
     */
    public WS_TariffDTO tariffDto;
    public WS_Tariff tariff;
    public WS_TariffDTO partnerTariff;
    public Float payWithBonuses;

    /**
     * Read through getMultiplyAmount and getAddAmount; its presence alone makes needsAttention
     * true.
     */
    private ModifierValue costModifier;

    public int status;
    /**
     * Stays -1 until a message state arrives.
     */
    public long messageState = -1;
    public String paymentType;
    public Double distanceKm;
    public boolean multiStop;

    public BigDecimal cost;

    public WS_TariffCheck check;
    public WS_TariffCheck contractorCheck;
    public WS_Route route;
    public String clientName;
    public WS_Contact contact;
    /**
     * Stays -1 until a call state arrives.
     */
    public int callState = -1;
    /**
     * Makes getDisplayKey return getContKey instead of getKey.
     */
    public boolean useContinuation = false;

    public CalcResult viewState;

    public String scheduledDateText = null;
    public String timeText = null;
    public boolean fromQueue = false;
    public boolean preorder = false;
    public DateTime orderTime = null;

    public boolean isNearby = true;
    public List<WS_TariffOption> carOptions;

    public boolean added = false;
    public String comment;
    public LoyaltyProgramDataDTO loyaltyProgram;
    public String startAddress;

    public String endAddress = null;
    public int sourceId;
    public DateTime indicateTime;
    public DateTime panicTime;
    public DateTime lastStatusTime;
    public Boolean declineAllowed = false;
    /**
     * Zone ids last used to configure the main and the partner engine; updatePosition skips
     * rebuilding while the zone stays the same.
     */
    private long lastConditionId;
    private long lastEndConditionId;

    public BigDecimal clientCost = null;
    public String costType = null;
    public BigDecimal driverCost;
    public String op;
    public BigDecimal driverPercent;
    public Float costCorrection;
    public boolean completeRequested;
    public boolean declineRequested = false;
    long departmentId;
    public boolean smsEnabled;
    public boolean voiceEnabled;
    public int index;

    /**
     * Defaults for getWaitDeadlineMillis and getWaitTimeMillis until the server sends its own
     * values.
     */
    public long preorderConfirmMinutes = 30;
    public long preorderBeginConfirmMinutes = 5;

    public DateTime driverLateStart;
    public String offerId;
    public long receivedAt = TimeUtils.getCurrentTimeMillis();

    public boolean routeModificationAllowed = false;

    public long offerReceivedAt;
    public long offerTtlMillis;

    /**
     * Replaced only through setAddresses, which keeps startAddress, endAddress and multiStop in
     * step.
     */
    public final List<AddressInfo> addresses = new LinkedList<>();

    /**
     * Cache of the last value returned by getCoordinates, in [lng, lat] order.
     */
    private float[] coordinates = null;

    private final Context context = App.instance
            .getAppComponent()
            .getContext();

    private final LocationMonitor locationSource = App.instance
            .getAppComponent()
            .getLocationMonitor();

    private final DriverState driverState = App.instance
            .getAppComponent()
            .getDriverData();

    /**
     * Prefers the condition from this order's own tariffDto for the zone, even when another tariff
     * is passed in. It falls back to that tariff's calc type when no condition is found.
     */
    private boolean isCalcTypeDiff(WS_TariffDTO tariff, long geolocationId) {
        WS_GeometryConditions cond = (tariffDto != null)
                ? tariffDto.findCondition(geolocationId)
                : null;
        return (cond == null)
                ? tariff.getCalcType(geolocationId) == WS_TariffDTO.CALC_TYPE_DIFF
                : cond.calcTypeId == WS_TariffDTO.CALC_TYPE_DIFF;
    }

    /**
     * Строит параметры тарифа для указанной точки.
     * Два режима: при уже известной цене и по дистанции-времени.
     */
    private TariffConfig buildCostParams(WS_TariffDTO tariffDto, float lat, float lng) {
        ClassicTariff configure = new ClassicTariff();
        long zoneKey = driverState.analytics.findZoneId(lat, lng, tariffDto.conditions);

        // With a ready price, the distance and time curves are empty, so only the zone's idle cost
        // and timeRate feed the config; the zone is still looked up so those values follow it.
        if (isPriceReady()) {
            // Цена известна: дистанция и время не тарифицируются
            configure.distanceCurve = new PiecewiseRate();
            configure.timeCurve = new PiecewiseRate();
            configure.distanceRate = 0;
            configure.baseTime = 0;
            configure.idleRate = tariffDto.getCostIdle(zoneKey);
            configure.mode = 1;
            configure.speedLimit = 10;
            configure.timeRate = tariffDto.getMinimalka(zoneKey);
            configure.minSpeed = 0;
            configure.baseDistance = 0;
        } else {
            configure.distanceCurve = new PiecewiseRate(tariffDto.getCostDist(zoneKey));
            configure.timeCurve = new PiecewiseRate(tariffDto.getCostTime(zoneKey));
            configure.distanceRate = 0;
            configure.baseTime = 0;
            configure.idleRate = tariffDto.getCostIdle(zoneKey);
            // Mode 0 applies only when the zone's calc type is CALC_TYPE_DIFF. Every other type
            // gives 1.
            configure.mode = !isCalcTypeDiff(tariffDto, zoneKey) ? 1 : 0;
            configure.speedLimit = tariffDto.getSpeedLimit();
            configure.timeRate = tariffDto.getMinimalka(zoneKey);
            configure.minSpeed = 0;
            // baseDistance is 2 when the zone's getMinimalkaType is non-zero, and 1 otherwise.
            configure.baseDistance = tariffDto.getMinimalkaType(zoneKey) != 0 ? 2 : 1;
        }
        // Records the zone the config was built for, whichever branch ran.
        configure.geozoneId = zoneKey;
        return configure;
    }

    /**
     * The list is cleared and refilled before the bounds are checked, so an empty argument leaves
     * addresses empty and then throws IllegalStateException.
     */
    void setAddresses(List<AddressInfo> addressList) {
        addresses.clear();
        addresses.addAll(addressList);
        updateAddressBounds();
    }

    /**
     * Обновляет startAddress, endAddress, multiStop после смены списка адресов.
     */
    private void updateAddressBounds() {
        if (getAddressList().size() < 1)
            throw new IllegalStateException();

        // The start takes the first entry's address text and the end the last entry's display
        // text. A single address means no destination, so cost is reset to zero and endAddress
        // cleared.
        startAddress = getAddressList().get(0).getAddress();
        if (getAddressList().size() > 1) {
            endAddress = getAddressList().get(getAddressList().size() - 1)
                    .getDisplayText();
        } else {
            cost = new BigDecimal(0);
            endAddress = null;
        }

        // Needs at least one intermediate stop: 3 addresses give true, 2 give false.
        multiStop = getAddressList().size() > 2;
    }

    public List<AddressInfo> getAddressList() {
        return addresses;
    }

    /**
     * Called by OrderManager for status-4 orders. When the main tariff's zone changes, both
     * engines are reconfigured, but lastConditionId moves only if the main engine exists, so a
     * missing engine is tried again on the next fix. The partner block then tracks its own zone
     * separately and returns early while it is unchanged.
     */
    void updatePosition(double latitude, double longitude) {
        if (tariffDto != null) {
            float latF = (float) latitude;
            float lngF = (float) longitude;
            long zoneKey = driverState.analytics.findZoneId(latF, lngF, tariffDto.conditions);
            if (zoneKey != lastConditionId) {
                TaximeterEngine monitor = AppInitializer.getInstance().getEngine(getKey());
                if (monitor != null) {
                    monitor.setTariff(buildCostParams(tariffDto, latF, lngF));
                    lastConditionId = zoneKey;
                }
                TaximeterEngine contMonitor = AppInitializer.getInstance().getEngine(getContKey());
                if (contMonitor != null) {
                    contMonitor.setTariff(buildCostParams(partnerTariff, latF, lngF));
                }
            }
        }

        if (partnerTariff != null) {
            float latF = (float) latitude;
            float lngF = (float) longitude;
            long zoneKey = driverState.analytics.findZoneId(latF, lngF, partnerTariff.conditions);
            if (zoneKey == lastEndConditionId)
                return;

            TaximeterEngine monitor = AppInitializer.getInstance().getEngine(getContKey());
            if (monitor != null) {
                monitor.setTariff(buildCostParams(partnerTariff, latF, lngF));
                lastEndConditionId = zoneKey;
            }
        }
    }

    public boolean isNearStart() {
        Location current = locationSource.getRecentLocation();
        // Without a fix, or with a fix older than 3600000 ms (one hour), the check passes.
        if (current == null || TimeUtils.getCurrentTimeMillis() - current.getTime() > 3600000)
            return true;

        Location start = getLastLocation();
        if (start == null)
            return true;
        // getCoordinates falls back to the driver's own position when the first address has no
        // point, so that case is answered here instead of measuring a distance of about zero.
        if (addresses.get(0).getAddressPoint() == null)
            return true;

        float distanceMeters = current.distanceTo(start);
        float allowed = driverState.remoteConfig.getMaxDistanceForSetStateWaiting();
        // An allowed distance of 0 disables the check. Otherwise the driver must be strictly
        // closer than the limit: 80 m passes a limit of 100 m.
        return allowed == 0 || distanceMeters < allowed;
    }

    private Location getLastLocation() {
        // Built from getCoordinates, which gives the route start or, failing that, the driver's
        // position.
        float[] pos = getCoordinates();
        if (pos == null)
            return null;

        Location loc = new Location("");
        // Coordinate arrays are in [lng, lat] order, so index 1 is latitude.
        loc.setLatitude(pos[1]);
        loc.setLongitude(pos[0]);

        return loc;
    }

    public LatLng getLastLatLng() {
        // Takes the last address, so an empty list throws IndexOutOfBoundsException; with one
        // address this is the start point.
        AddressInfo address = addresses.get(addresses.size() - 1);
        if (address == null) return null;
        WS_AddressPoint addrPoint = address.getAddressPoint();
        if (addrPoint == null) return null;

        WS_AddressPoint.GjPoint point = addrPoint.point;
        if (point == null) return null;

        float[] coords = point.coordinates;
        if (coords == null) return null;

        return new LatLng(coords[1], coords[0]);
    }

    public float[] getCoordinates() {
        // Each call re-reads the first address's point. A missing address or point throws inside
        // the try and is caught, which leaves the previous cached value in place. If nothing is
        // found, the driver's recent location is cached as [lng, lat]; the result is null only
        // when neither exists.
        try {
            coordinates = addresses.get(0).getAddressPoint().point.coordinates;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (coordinates == null) {
            Location loc = locationSource.getRecentLocation();
            if (loc != null) {
                coordinates = new float[2];
                coordinates[1] = (float) loc.getLatitude();
                coordinates[0] = (float) loc.getLongitude();
            }
        }

        return coordinates;
    }

    /**
     * The [lng, lat] of the last address of a route with more than one address; null without a
     * destination or when it has no point.
     */
    public float[] getDestinationCoords() {
        if (addresses.size() < 2) return null;
        WS_AddressPoint addrPoint = addresses.get(addresses.size() - 1).getAddressPoint();
        return addrPoint != null && addrPoint.point != null ? addrPoint.point.coordinates : null;
    }

    /**
     * Запускает таксометр по тарифу для начальной точки маршрута.
     */
    public TaximeterEngine createCostCalc(WS_TariffDTO tariff, String identSlug) {
        // Returns null without a tariff or start coordinates. lastConditionId is set to the start
        // zone, so updatePosition reconfigures only after the driver leaves it; it reaches only
        // engines registered under getKey or getContKey.
        float[] orderCoordinates = getCoordinates();
        if (tariff == null || orderCoordinates == null) return null;

        float lat = orderCoordinates[1];
        float lng = orderCoordinates[0];
        TariffConfig configure = buildCostParams(tariff, lat, lng);
        lastConditionId = driverState.analytics.findZoneId(lat, lng, tariff.conditions);

        if (configure == null) return null;
        TaximeterEngine parser = AppInitializer.getInstance().getOrCreateEngine(identSlug, configure);
        if (parser != null) {
            // The engine is given the current time as its start.
            parser.startWithTariff(configure, TimeUtils.getCurrentTimeMillis());
        }
        return parser;
    }

    public BigDecimal getDiscountAmount() {
        // Only a discount of type fixed counts; otherwise the result is zero, which leaves a
        // subtraction unchanged.
        if (loyaltyProgram != null && (loyaltyProgram.discount != null && "fixed".equals(loyaltyProgram.discount.type)))
            return loyaltyProgram.discount.value;

        return BigDecimal.ZERO;
    }

    public BigDecimal getMultiplyAmount() {
        if (costModifier != null && "multiply".equals(costModifier.type)) {
            return costModifier.value;
        }

        // One is the neutral factor when there is no multiply modifier.
        return BigDecimal.ONE;
    }

    public BigDecimal getAddAmount() {
        if (costModifier != null && "add".equals(costModifier.type))
            return costModifier.value;

        // Zero when there is no add modifier.
        return BigDecimal.ZERO;
    }

    public ModifierValue getCostModifier() {
        return costModifier;
    }

    void setCostModifier(ModifierValue costModifier) {
        this.costModifier = costModifier;
    }

    public BigDecimal getPercentDiscount() {
        // Returns 100 minus the value times 100, so 0.15 gives about 85 (computed in float, so not
        // exact). Discounts that are not of type percent give zero.
        if (loyaltyProgram != null && (loyaltyProgram.discount != null && "percent".equals(loyaltyProgram.discount.type))) {
            BigDecimal percent = loyaltyProgram.discount.value;
            return new BigDecimal(100.0f - percent.floatValue() * 100.0f);
        }
        return BigDecimal.ZERO;
    }

    public String getDisplayKey() {
        return useContinuation ? getContKey() : getKey();
    }

    public String getKey() {
        return getKeyPrefix();
    }

    public String getContKey() {
        return getKeyPrefix() + "Cont";
    }

    private String getKeyPrefix() {
        // Department and order id joined by a space: department 3 and order 120 give "3 120" and
        // "3 120Cont".
        return String.valueOf(departmentId) + " " + orderId;
    }

    private boolean hasSpecialItem() {
        // True when the check has a detail with id 10; false without a check.
        if (check == null) return false;
        boolean result = false;
        for (WS_TariffCheck.Item detail : check.details) {
            if (detail.id == (long) 10) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean hasCostModifier() {
        return costModifier != null;
    }

    /**
     * True also while there is no check.
     */
    public boolean lacksItem20() {
        return check == null || check.findItem(20) == null;
    }

    public boolean isNotCash() {
        return !"cash".equals(paymentType);
    }

    public long getWaitTimeMillis() {
        return preorderBeginConfirmMinutes * 60 * 1000;
    }

    public long getWaitDeadlineMillis() {
        // orderTime must be set. With the default 30 and 5 minutes, an order at 18:00 gives a
        // deadline of 17:25.
        return orderTime.getMillis() - (preorderConfirmMinutes + preorderBeginConfirmMinutes) * 60 * 1000;
    }

    public boolean isExpired() {
        // Only status 7 can expire, and it does so from the deadline instant onward.
        return status == 7 &&
                TimeUtils.getCurrentTimeMillis() - getWaitDeadlineMillis() >= 0L;
    }

    /**
     * An item with id 20 in the check makes the price ready regardless of tariff type; no check
     * means not ready.
     */
    public boolean isPriceReady() {
        // A type-1 tariffDto counts only with a check that has a total and reports itself
        // complete.
        boolean hasTariff = tariffDto != null && tariffDto.typeId == 1 &&
                check != null && check.total != null && check.isComplete();
        boolean fixedPrice = !lacksItem20();
        return hasTariff || fixedPrice;
    }

    public boolean needsAttention() {
        return hasCostModifier() || hasSpecialItem();
    }

    public int getSeatCount() {
        // Gives 3 for any status other than 1; status 1 gives 2 for queued orders and 1 otherwise.
        return (status != 1) ? 3 : (fromQueue ? 2 : 1);
    }

    public String getCityName() {
        // Names the zone recorded in lastConditionId using tariffDto, and falls back to the
        // to_city string.
        WS_GeometryConditions cond = (tariffDto != null)
                ? tariffDto.findCondition(lastConditionId)
                : null;
        return (cond != null)
                ? cond.props.name
                : context.getString(R.string.to_city);
    }

    public String getCostText() {
        // Joins percent, operator sign and fixed cost: percent 10, op sum and cost 150 give
        // "10%+150", and any op other than sum gives "/". The cost is rounded to two places and a
        // trailing .00 dropped, so 150.50 stays as it is. The result is null only when all three
        // are missing.
        String result = "";
        if (driverPercent != null) result += driverPercent.toString() + "%";
        String sep = "";
        if (op != null) sep = "sum".equals(op) ? "+" : "/";
        result += sep;
        if (driverCost != null)
            result += driverCost.setScale(2, RoundingMode.HALF_UP).toString()
                    .replace(",00", "").replace(".00", "");
        if (result.isEmpty())
            result = null;
        return result;
    }

    public String getDistanceText() {
        // route.distance is rounded half-up to one place with a trailing .0 dropped: 12.34 gives
        // "12.3", 12.0 gives "12".
        if (route == null || route.distance == null) return null;
        return new BigDecimal(((double) route.distance)).setScale(1, RoundingMode.HALF_UP).toString()
                .replace(",0", "").replace(".0", "");
    }

    public String getDistanceKmText() {
        // Same formatting for distanceKm: 2.4 stays "2.4", 3.0 gives "3".
        if (distanceKm == null) return null;
        return new BigDecimal(distanceKm.doubleValue()).setScale(1, RoundingMode.HALF_UP).toString()
                .replace(",0", "").replace(".0", "");
    }
}
