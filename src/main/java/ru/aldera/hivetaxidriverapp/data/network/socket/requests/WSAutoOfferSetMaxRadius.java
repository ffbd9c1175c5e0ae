/*
 * Sends the server a maximum radius setting for automatic offers over the web socket. request
 * takes its value from getValue and wraps it in ParamsAutoOfferSetMaxRadius. Request names this
 * class as the reply handler, and handle does nothing beyond the base class handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.g.radius.RadarTemplate;

public final class WSAutoOfferSetMaxRadius extends WSMessage {
    public WSAutoOfferSetMaxRadius() {
        super();
    }

    // Reads the auto-select flag, but always sends no radius value.
    private static Integer getValue() {
        boolean isAuto = App.instance.getAppComponent().getDriverData().apiClient.getSettings().autoSelect;
        return null;
    }

    public static void request() {
        Integer radius = getValue();
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(radius));
    }

    private static RadarTemplate updateGUI(RadarSettingsStore.RadarModelSettings modelSettings) {
        ArrayList<RadarTemplate> rtl = modelSettings.templates;
        RadarTemplate selectedItem = null;

        for (RadarTemplate rt : rtl) {
            if (rt.selected) {
                selectedItem = rt;
            }
        }

        if (selectedItem == null) {
            selectedItem = rtl.get(0);
            selectedItem.selected = true;
        }

        return selectedItem;
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        /**
         * radius may be null and is passed unchanged into the parameters.
         */
        private Request(Integer radius) {
            super("AutoOffer.setMaxRadius");
            params = new ParamsAutoOfferSetMaxRadius(radius);
        }

        @Override
        public Class getHandlerClass() {
            return WSAutoOfferSetMaxRadius.class;
        }

        private static final class ParamsAutoOfferSetMaxRadius extends Params {
            /**
             * This field has no SerializedName, so its JSON key follows the serializer's own
             * naming of the field value.
             */
            final Integer value;

            private ParamsAutoOfferSetMaxRadius(Integer value) {
                this.value = value;
            }
        }
    }
}
