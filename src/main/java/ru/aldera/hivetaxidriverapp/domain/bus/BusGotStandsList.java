package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.ArrayList;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;

/**
 * Event with the list of taxi stands.
 */
public final class BusGotStandsList {

    public final ArrayList<WS_TaxiStand> list;

    public BusGotStandsList(ArrayList<WS_TaxiStand> list) {
        this.list = list;
    }
}
