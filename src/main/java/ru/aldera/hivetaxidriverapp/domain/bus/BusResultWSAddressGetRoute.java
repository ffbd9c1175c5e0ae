package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;

/**
 * Event with the legs of a route; subscribers may remove legs from the list.
 */
public final class BusResultWSAddressGetRoute {

    public final List<WS_RoutePartInfo> result;

    public BusResultWSAddressGetRoute(List<WS_RoutePartInfo> result) {
        this.result = result;
    }
}
