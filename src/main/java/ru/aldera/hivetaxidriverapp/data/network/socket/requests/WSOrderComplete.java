/*
 * Reports that an order is complete with "Order.complete" version "2.1", sending the taximeter
 * track inputs, trip duration, cost correction and bonuses from the fare calculations. request
 * first marks the local OrderState as completeRequested, then sends, then finishes the trip track
 * for that id. The id is also kept in a static field, so handle can use it when the reply arrives.
 * On a reply with no error, handle posts a status event with status 5 for that id and then
 * requests the account balance.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TrackInput;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RouteDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TimeDto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;

public final class WSOrderComplete extends WSMessage {

    /**
     * Static and shared by all instances: handle reads whatever id the most recent request stored,
     * not an id taken from the reply.
     */
    private static long id;

    public static void request(long id, CalcResult result, CalcResult contrResult, BigDecimal costCorrection) {
        WSOrderComplete.id = id;

        // An order that isn't held locally is still reported; only the flag is skipped.
        OrderState order = App.instance.getAppComponent().getDriverData().lock.findOrderById(id);
        if (order != null) order.completeRequested = true;

        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id, result, contrResult, costCorrection));

        // Runs right after sending, without waiting for the server's reply.
        App.instance.getAppComponent().getTripRepository().finishTrack(id);
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            App.instance.getAppComponent().getHiveBus().post(new BusUpdateOrderStatusResult(5, id));
            WSAccountGetBalance.request();
        }
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderComplete.class;
        }

        private Request(long id, CalcResult result, CalcResult contrResult, BigDecimal costCorrection) {
            super("Order.complete", "2.1");
            params = new ParamsOrderComplete(id, result, contrResult, costCorrection);
        }

        private static final class ParamsOrderComplete extends Params {

            @SerializedName("id") long id;
            @SerializedName("route") WS_RouteDto route;
            @SerializedName("time") WS_TimeDto time;
            @SerializedName("taximeter") DtoTaximeter taximeter;
            @SerializedName("costCorrection") BigDecimal costCorrection;
            @SerializedName("bonuses") Float bonuses;

            private ParamsOrderComplete(long id, CalcResult regResult, CalcResult contrResult, BigDecimal costCorrection) {
                this.id = id;

                // Milliseconds become whole seconds by integer division, so 95 500 ms gives 95.
                // Anything under 1000 ms gives 0, and time then stays null.
                int timeSeconds = (int) (regResult.getDurationMillis() / 1000);
                if (timeSeconds > 0)
                    this.time = new WS_TimeDto(timeSeconds);

                this.taximeter = new DtoTaximeter();
                this.taximeter.ordinary = regResult.fare.getTracker().toList();
                // The contractor track is filled only when a second calculation was passed;
                // otherwise contractor stays null.
                if (contrResult != null)
                    taximeter.contractor = contrResult.fare.getTracker().toList();

                this.costCorrection = costCorrection;
                bonuses = regResult.payWithBonuses;
            }
        }
    }

    /**
     * Shape of the taximeter payload: ordinary holds the regular fare's track inputs, and
     * contractor holds the optional second calculation's inputs.
     */
    static class DtoTaximeter {
        @SerializedName("ordinary") List<TrackInput> ordinary;
        @SerializedName("contractor") List<TrackInput> contractor;
    }
}
