package ru.aldera.hivetaxidriverapp.domain.bus;

import com.google.android.gms.maps.model.LatLng;

/**
 * Event for an order added to the driver's lists, with its first address and where it is; the
 * location is null when the address has no point.
 */
public final class BusOrderAdded {

    private final long orderId;
    private final String startAddressName;
    private final LatLng orderLocation;

    public BusOrderAdded(long orderId, String startAddressName, LatLng orderLocation) {
        this.orderId = orderId;
        this.startAddressName = startAddressName;
        this.orderLocation = orderLocation;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getStartAddressName() {
        return startAddressName;
    }

    public LatLng getOrderLocation() {
        return orderLocation;
    }
}
