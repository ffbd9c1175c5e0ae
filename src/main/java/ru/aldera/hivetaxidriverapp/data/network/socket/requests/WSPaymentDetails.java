/*
 * Asks the server for an order's payment details over the socket and relays the reply on the app
 * bus. request sends a Payment.details call carrying the order id, and the nested Request names
 * this class through getHandlerClass. handle then posts a BusPaymentDetailsCome with the received
 * order, or with null when the reply holds an error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentDetailsCome;

/**
 Запрашивает данные о заказе
 */
public final class WSPaymentDetails extends WSMessage {
	@SerializedName("result") Result result;

	/**
	 Запросить данные
	 @param orderId id заказа
	 */
	public static void request(long orderId) {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(orderId));
	}

	@Override
	public void handle() {
		super.handle();
		// Both branches post an event, so listeners hear back even on failure. An error reply
		// posts a null order, and result is read only when error is null.
		if(error == null)
			App.instance.getAppComponent().getHiveBus().post(new BusPaymentDetailsCome(result.order));
		else
			App.instance.getAppComponent().getHiveBus().post(new BusPaymentDetailsCome(null));
	}

	final static class Result {
		@SerializedName("order") WS_Order order;
	}

	private static final class Request extends WSRequest {
		private Request(long orderId) {
			super("Payment.details");
			params = new ParamsPaymentDetails(orderId);
		}

		private static final class ParamsPaymentDetails extends Params {
			@SerializedName("id") final long id;

			private ParamsPaymentDetails(long id) {
				this.id = id;
			}
		}

		@Override
		public Class getHandlerClass() {
			return WSPaymentDetails.class;
		}
	}
}
