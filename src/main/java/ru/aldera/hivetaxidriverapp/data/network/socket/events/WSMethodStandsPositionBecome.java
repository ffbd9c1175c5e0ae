/*
 * Handles an update to the stands position. Whether or not an error came, it passes the received
 * data to updObject on the stored stands position. It then posts BusStandsPositionChanged with the
 * same object.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;

/**
 * обновляет информацию о положении стояков
 */
public final class WSMethodStandsPositionBecome extends WSMessage {

    @SerializedName("params") WS_StandsPosition result;

    @Override
    public void handle() {
        super.handle();

        App.instance.getAppComponent().getDriverData().standsPosition.updObject(result);
        App.instance.getAppComponent().getHiveBus().post(new BusStandsPositionChanged(result));
    }
}
