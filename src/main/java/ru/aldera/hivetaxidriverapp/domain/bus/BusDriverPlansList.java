package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo;

/**
 * Event with the driver plans the driver can activate.
 */
public final class BusDriverPlansList {

    public final List<WS_DriverPlanInfo> result;

    public BusDriverPlansList(List<WS_DriverPlanInfo> result) {
        this.result = result;
    }
}
