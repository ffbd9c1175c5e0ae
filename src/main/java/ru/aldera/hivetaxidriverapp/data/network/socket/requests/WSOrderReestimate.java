/*
 * Asks the server to recompute an order's price from the current taximeter data via
 * "Order.reestimate" version "2.2", and passes the server's answer on. The parameters are built
 * the same way as for order completion: track inputs from the regular and optional contractor
 * calculations, the trip duration in seconds, the cost correction and the bonuses. Unlike
 * completion, request reads and writes no local order state. handle posts BusOrderReestimate with
 * the deserialized result when error is null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TrackInput;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RouteDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;

public final class WSOrderReestimate extends WSMessage {

    /**
     * Filled by Gson from the reply's result key.
     */
    @SerializedName("result") WS_OrderReestimate result;

    public static void request(long id, CalcResult regResult, CalcResult contrResult, BigDecimal costCorrect) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id, regResult, contrResult, costCorrect));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusOrderReestimate(result));
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderReestimate.class;
        }

        private Request(long id, CalcResult regResult, CalcResult contrResult, BigDecimal costCorrect) {
            super("Order.reestimate", "2.2");
            params = new ParamsOrderReestimate(id, regResult, contrResult, costCorrect);
        }

        private final class ParamsOrderReestimate extends Params {

            @SerializedName("id") long id;
            @SerializedName("route") WS_RouteDto route;
            @SerializedName("time") WS_TimeDto time;
            @SerializedName("taximeter") DtoTaximeter taximeter;
            @SerializedName("costCorrection") BigDecimal costCorrection;
            @SerializedName("bonuses") Float bonuses;

            private ParamsOrderReestimate(long id, CalcResult regResult, CalcResult contrResult, BigDecimal costCorrection) {
                this.id = id;

                // Integer division truncates, so 59 999 ms becomes 59 s. Anything under one second
                // gives 0, and time then stays null.
                int timeSeconds = (int) (regResult.getDurationMillis() / 1000);
                if (timeSeconds > 0)
                    this.time = new WS_TimeDto(timeSeconds);

                this.taximeter = new DtoTaximeter();
                // regResult is dereferenced both here and above, so it must not be null; only
                // contrResult is optional.
                this.taximeter.ordinary = regResult.fare.getTracker().toList();
                if (contrResult != null)
                    taximeter.contractor = contrResult.fare.getTracker().toList();

                this.costCorrection = costCorrection;
                // Bonuses are taken from the regular calculation only; no value from the
                // contractor calculation is sent.
                bonuses = regResult.payWithBonuses;
            }
        }
    }

    /**
     * This class keeps its own copy of the taximeter payload shape, serialized with the keys
     * ordinary and contractor.
     */
    final static class DtoTaximeter {
        @SerializedName("ordinary") List<TrackInput> ordinary;
        @SerializedName("contractor") List<TrackInput> contractor;
    }
}
