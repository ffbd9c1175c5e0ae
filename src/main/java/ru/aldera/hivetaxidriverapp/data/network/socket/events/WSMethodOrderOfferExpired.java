/*
 * Handles an expired order offer. It always clears the current order, and only when no error
 * arrived does it post BusOrderOfferExpired with the offer id and clear ownerId.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferExpired;

public final class WSMethodOrderOfferExpired extends WSMessage {
    @SerializedName("params")
    Params params;

    @Override
    public void handle() {
        super.handle();
        DriverState driverState = App.instance.getAppComponent().getDriverData();
        // Runs before the error check, so the current order is cleared even when the server
        // reported an error.
        driverState.lock.clearCurrentOrder();

        if (error == null) {
            BusOrderOfferExpired event = new BusOrderOfferExpired(params.offerId);
            App.instance.getAppComponent().getHiveBus().post(event);
            App.instance.getAppComponent().getDriverData().ownerId = null;
        }
    }

    private final static class Params {
        @SerializedName("offerId")
        String offerId;
    }
}
