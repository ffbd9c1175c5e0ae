package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;

/**
 * Event with the tariffs a free ride can be ordered with.
 */
public final class BusOrdersGetTariffs {

    public final List<WS_ClientTariff> result;

    public BusOrdersGetTariffs(List<WS_ClientTariff> result) {
        this.result = result;
    }
}
