/*
 * Bus event whose final field fixes the result list once built.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;

/**
 * Event with the addresses found by Address.findAddress.
 */
public final class BusAddressFindAddress {

    public final List<WS_Address> result;

    public BusAddressFindAddress(List<WS_Address> result) {
        // Stores the caller's list as is, without a copy.
        this.result = result;
    }
}
