/*
 * Replaces the driver's remote config with the entries of a session-config message. It then posts
 * BusUpdateSessionConfig, or BusErrorFatal when the list is missing.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.Config;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig;

public final class WSMethodSessionConfigs extends WSMessage {

    @SerializedName("params") private List<Config> result;

    @Override
    public void handle() {
        super.handle();

        // Cleared first, so a missing list leaves the config empty rather than holding the
        // previous values.
        App.instance.getAppComponent().getDriverData().remoteConfig.clear();
        if (result != null) {
            for (Config ff : result) {
                // If an entry carries several non-null values, all of them are put under the same
                // name in number, string, boolean, date order. A map would therefore keep the last
                // one, for example the date over the string.
                if (ff.numberValue != null) App.instance.getAppComponent().getDriverData().remoteConfig.put(ff.name, ff.numberValue);
                if (ff.stringValue != null) App.instance.getAppComponent().getDriverData().remoteConfig.put(ff.name, ff.stringValue);
                if (ff.booleanValue != null) App.instance.getAppComponent().getDriverData().remoteConfig.put(ff.name, ff.booleanValue);
                if (ff.dateValue != null) App.instance.getAppComponent().getDriverData().remoteConfig.put(ff.name, ff.dateValue);
            }
            App.instance.getAppComponent().getHiveBus().post(new BusUpdateSessionConfig());
        } else {
            App.instance.getAppComponent().getHiveBus().post(new BusErrorFatal()); //TODO: подумать о ситуации, если начальный конфиг не пришел
        }
    }
}
