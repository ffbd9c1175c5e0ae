/*
 * Sends the driver's current position to the server with Location.update and announces on the app
 * bus that an update went out. The call goes through sendHiddenRequest. There is no handle
 * override, so the reply gets only the base WSMessage handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDWSSendLocation;

/**
 Запрос на отправку гео-координат водителя
 */
public final class WSSendLocation extends WSMessage {
	/**
	 Отправить координаты водителя
	 @param latitude широта
	 @param longitude долгота
	 */
	public static void request (double latitude, double longitude) {
		// A latitude of exactly 0 sends nothing and posts no event.
		if(latitude == 0) return;

		App.instance.getAppComponent().getApiProvider().getWebSocket().sendHiddenRequest(new Request(latitude, longitude));
		// The event is posted right after sending, without waiting for the server's reply.
		App.instance.getAppComponent().getHiveBus().post(new BusUPDWSSendLocation());
	}

	private static final class Request extends WSRequest {
		@Override
		public Class getHandlerClass() {
			return WSSendLocation.class;
		}

		private Request (double latitude, double longitude) {
			super("Location.update");
			this.params = new ParamsSendLocation(latitude, longitude);
		}

		private static final class ParamsSendLocation extends Params {
			@SerializedName("type") private final String type = "Point";
			@SerializedName("coordinates") private final double[] coordinates;
			private ParamsSendLocation (double latitude, double longitude) {
				// Coordinates go in GeoJSON Point order, longitude first, so request(55.75, 37.62)
				// sends [37.62, 55.75].
				this.coordinates = new double[2];
				this.coordinates[0] = longitude;
				this.coordinates[1] = latitude;
			}
		}
	}
}
