/*
 * Handles the socket message saying the stands position is gone: after the base handling, it
 * resets the driver's stored stands position and posts a change event carrying null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;

public final class WSMethodStandsPositionGone extends WSMessage {

    @Override
    public void handle() {
        super.handle();
        App.instance.getAppComponent().getDriverData().standsPosition.reset();
        App.instance.getAppComponent().getHiveBus().post(new BusStandsPositionChanged(null));

    }
}
