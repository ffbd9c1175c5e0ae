/*
 * Starts a transfer of an amount to the recipient with the given callsign through
 * Payment.transfer.new. handle posts exactly one BusPaymentTransferNewCome for every reply and
 * then runs the base handling. The event carries the parsed Result together with the error code,
 * or null when the reply has no error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferNewCome;

public final class WSPaymentTransferNew extends WSMessage {
	@SerializedName("result") Result result;

	public static void request(long callsign, BigDecimal amount) {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(callsign, amount));
	}

	@Override
	public void handle() {
		App.instance
			.getAppComponent()
			.getHiveBus()
			.post(
				new BusPaymentTransferNewCome(
					result,
					error != null ? Integer.valueOf(error.code) : null));
		super.handle();
	}

	private static final class Request extends WSRequest {
		private Request(long callsign, BigDecimal amount) {
			super("Payment.transfer.new");
			params = new ParamsPaymentTransferNew(callsign, amount);
		}

		@Override
		public Class getHandlerClass() {
			return WSPaymentTransferNew.class;
		}

		private static final class ParamsPaymentTransferNew extends Params {
			@SerializedName("callsign") final long callsign;
			@SerializedName("amount") final BigDecimal amount;

			private ParamsPaymentTransferNew(long callsign, BigDecimal amount) {
				this.callsign = callsign;
				this.amount = amount;
			}
		}
	}

	/**
	 * Reply body of a new transfer. amount is a boxed Float, so it stays null when the reply omits
	 * it instead of defaulting to 0.
	 */
	public final static class Result {

		@SerializedName("amount") public Float amount;

		@SerializedName("transferId") public String transferId;

		@SerializedName("recipient") public Recipient recipient;

	}

	/**
	 * Recipient's callsign is a primitive long, so a missing value reads as 0.
	 */
	public final static class Recipient {

		@SerializedName("callsign") public long callsign;
		@SerializedName("name") public String name;
	}
}
