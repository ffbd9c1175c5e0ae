/*
 * Switches one option of a car on or off over the web socket and, on success, mirrors the change
 * in the locally selected car. request wraps the option id and the wanted state in a one-element
 * option list under the car id. It also remembers the option id in a static field that handle
 * reads when the reply arrives. Every reply posts a BusCarOptionUpdated carrying the success flag.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption;
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionUpdated;

public final class WSCarUpdate extends WSMessage {
    /**
     * This field holds only the id from the latest request call. handle matches against this id,
     * not against anything in the reply.
     */
    private static long requestedOptionId;

    public WSCarUpdate() {
        super();
    }

    public static void request(final long carId, final long optionId, final boolean state) {
        requestedOptionId = optionId;
        final WS_CarOption option = new WS_CarOption();
        option.id = optionId;
        option.state = state;
        final List<WS_CarOption> carOptions = new ArrayList<>();
        carOptions.add(option);
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(carId,
                carOptions));
    }

    @Override
    public void handle() {
        super.handle();
        final boolean result = (error == null);
        if (result) {
            for (final WS_CarOption statedCarOption : App.instance.getAppComponent().getDriverData().getSelectedCar().
                    optionList) {
                // The local state is flipped rather than set from the request. For example, option
                // 7 stored as false becomes true after a successful reply.
                if (statedCarOption.id == requestedOptionId) {
                    statedCarOption.state = !statedCarOption.state;
                }
            }
        }
        App.instance.getAppComponent().getHiveBus().post(new BusCarOptionUpdated(result));
    }

    private static final class Request extends WSRequest {
        private Request(final long id, final List<WS_CarOption> optionList) {
            super("Car.update");
            params = new ParamsCarUpdate(id, optionList);
        }

        @Override
        public Class getHandlerClass() {
            return WSCarUpdate.class;
        }

        private static final class ParamsCarUpdate extends Params {
            @SerializedName("id")
            final long id;
            @SerializedName("optionList")
            final List<WS_CarOption> optionList;

            private ParamsCarUpdate(long id, List<WS_CarOption> optionList) {
                this.id = id;
                this.optionList = optionList;
            }
        }
    }
}
