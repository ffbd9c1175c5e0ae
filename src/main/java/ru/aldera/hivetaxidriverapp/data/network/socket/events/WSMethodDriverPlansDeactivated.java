/*
 * Handles notice that driver plans were deactivated: on success it clears the stored activation
 * info and posts BusDriverPlansDeactivated, and the decoded params are not read.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated;

public final class WSMethodDriverPlansDeactivated extends WSMessage {

    @SerializedName("params") private WS_ActivationInfo result;

    @Override
    public void handle() {
        super.handle();
        // When an error arrives, the stored activation info is left unchanged.
        if (error == null) {
            App.instance.getAppComponent().getDriverData().activationInfo = null;
            App.instance.getAppComponent().getHiveBus().post(new BusDriverPlansDeactivated());
        }
    }
}
