/*
 * Confirms a pending transfer by its transferId through Payment.transfer.confirm. handle posts
 * BusPaymentTransferConfirmCome only for a reply without error, and it does so before the base
 * handling runs. On failure, subscribers get no event from this class.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome;

public final class WSPaymentTransferConfirm extends WSMessage {
	public static void request (String transferId) {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(transferId));
	}

	@Override
	public void handle() {
		if(error == null)
			App.instance.getAppComponent().getHiveBus().post(new BusPaymentTransferConfirmCome());
		super.handle();
	}

	private static class Request extends WSRequest {
		private Request(String transferId) {
			super("Payment.transfer.confirm");
			params = new ParamsPaymentTransferConfirm(transferId);
		}

		@Override
		public Class getHandlerClass() {
			return WSPaymentTransferConfirm.class;
		}

		private static class ParamsPaymentTransferConfirm extends Params {

			/**
			 * The id is a string taken as given from the caller, the same type as transferId in
			 * WSPaymentTransferNew.Result.
			 */
			@SerializedName("transferId") final String transferId;

			private ParamsPaymentTransferConfirm(String transferId) {
				this.transferId = transferId;
			}
		}
	}
}
