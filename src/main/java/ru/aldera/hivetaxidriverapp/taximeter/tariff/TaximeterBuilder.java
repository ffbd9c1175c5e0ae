/*
 * Connects the tariff library to an order and reads its results back. createTaximeter builds a
 * library taximeter and its initial state from the order's check, cost modifier and discounts.
 * complete later copies the final state into a CalcResult and spreads its geofenced explanation
 * items over the result's zones.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.mobile.MobileTaximeterInitializer;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.LoyaltyProgramDataDTO;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ModifierValue;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

final class TaximeterBuilder {

    /**
     * Takes the fare of the ride's last step into the result and adds up its zone totals.
     */
    static void complete(CalcResult result) {
        // The fare is the FSM state held by the trip's current TaximeterState, so progress.state
        // must be set.
        result.fare = result.progress.state.state;
        applyExplanations(result);
    }

    /**
     * Only geofenced items whose destination geolocation maps to a known zone count, and only
     * distance and time unit costs add their amount and units. Totals accumulate, so a second call
     * on the same result counts every item twice.
     */
    static void applyExplanations(CalcResult result) {
        for (ExplanationItem item : result.fare.getExplanations()) {
            if (!(item instanceof ExplanationOfGeoFencedItem)) continue;
            ExplanationOfGeoFencedItem g = (ExplanationOfGeoFencedItem) item;
            ZoneTotals zone = result.zoneOf(g.getDstGeolocationId());
            if (zone == null) continue;
            if (g.getType() == ItemType.TRAVEL_DISTANCE_UNIT_COST) {
                zone.distanceAmount = zone.distanceAmount.add(g.getAmount());
                zone.distanceUnits = zone.distanceUnits.add(g.getUnit());
            } else if (g.getType() == ItemType.TRAVEL_TIME_UNIT_COST) {
                zone.timeAmount = zone.timeAmount.add(g.getAmount());
                zone.timeUnits = zone.timeUnits.add(g.getUnit());
            }
        }
    }

    static TaximeterState createTaximeter(OrderState order, WS_TariffDTO cfg, long geolocationId) {
        WS_TariffCheck driverCheck = order.check;
        WS_TariffCheck passengerCheck = order.contractorCheck;
        // Contractor tariffs use the passenger's check, the others use the driver's.
        WS_TariffCheck check = cfg.isContr ? passengerCheck : driverCheck;
        // Written into the passed DTO itself, so the caller's object is changed.
        cfg.geolocationId = geolocationId;
        boolean hasStops = order.getAddressList().size() > 1;
        Tuple pair = MobileTaximeterInitializer
            .getInitializer(cfg, check, hasStops)
            .initialize();

        // The initializer returns a pair: the taximeter first, then a state builder that the rest
        // of this method configures.
        Taximeter taximeter = (Taximeter) pair.one;
        TaximeterFsmStateBuilder stateBuilder = ((TaximeterFsmStateBuilder) pair.two).setUpInitialGeolocation(geolocationId);

        ModifierValue modifier = order.getCostModifier();
        // A modifier of type "add" becomes a fixed surcharge, and any other type, null included,
        // is applied as a multiplier.
        if (modifier != null && order.lacksItem20()) {
            if ("add".equals(modifier.type)) {
                stateBuilder.setUpModifierFixed(modifier.value);
            } else {
                stateBuilder.setUpModifierMultiplied(modifier.value);
            }
        }

        // The order's own fixed and percent discounts are set first, then the loyalty discount,
        // whose type must be exactly "fixed" or "percent" or it is ignored.
        BigDecimal fixedDiscount = order.getDiscountAmount();
        if (fixedDiscount != null) stateBuilder.setUpDiscountFixed(fixedDiscount);
        BigDecimal percentDiscount = order.getPercentDiscount();
        if (percentDiscount != null) stateBuilder.setUpDiscountPercent(percentDiscount);

        LoyaltyProgramDataDTO lp = order.loyaltyProgram;
        if (lp != null && lp.discount != null) {
            ModifierValue discount = lp.discount;
            String type = discount.type;
            BigDecimal value = discount.value;
            if ("fixed".equals(type)) {
                stateBuilder.setUpDiscountFixed(value);
            } else if ("percent".equals(type)) {
                stateBuilder.setUpDiscountPercent(value);
            }
        }

        return new TaximeterState(taximeter, stateBuilder.build());
    }
}
