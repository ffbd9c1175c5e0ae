package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Shift;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;

public final class WSMethodOnShiftStarted extends WSMessage {

    @SerializedName("params")
    WS_Shift params;

    @Override
    public void handle() {
        super.handle();

        DriverState driverState = App.instance.getAppComponent().getDriverData();
        driverState.selectedCarId = params.carId;
        // A standId other than -1 enables the tariff requests made in WSMethodOrdersViewUpdated.
        driverState.standId = params.statusId;

        // callSign takes the call sign of the car whose id matches carId. If no car matches, the
        // previous call sign stays; if several match, the last one wins.
        for (WS_Car car : App.instance.getAppComponent().getDriverData().getCars()) {
            if (params.carId == car.id) App.instance.getAppComponent().getDriverData().callSign = car.callSign;
        }

        // Active plans are requested before BusShiftStarted is posted.
        WSDriverPlansGetActive.request();

        App.instance.getAppComponent().getHiveBus().post(new BusShiftStarted());
    }
}
