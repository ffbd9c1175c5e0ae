/*
 * Handles the end of a shift. After base error handling it clears the call sign, sets standId to
 * -1, empties the remote config and resets the AppInitializer. Only then does it post
 * BusShiftEnded, so listeners see the cleared state.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;

public final class WSMethodOnShiftEnded extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        DriverState driverState = App.instance.getAppComponent().getDriverData();
        driverState.callSign = null;
        driverState.standId = -1;
        driverState.remoteConfig.clear();

        AppInitializer.getInstance().reset();

        App.instance.getAppComponent().getHiveBus().post(new BusShiftEnded());
    }
}
