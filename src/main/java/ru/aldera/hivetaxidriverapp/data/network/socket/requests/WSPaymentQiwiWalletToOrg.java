/*
 * Asks the server to move an amount from a wallet, identified by phone number, to the
 * organization's balance through the Payment.QiwiWallet.toOrg call. request builds the call and
 * sends it. handle posts a BusPaymentQiwiWalletToOrg only when the reply has no error, and then
 * runs the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg;

public final class WSPaymentQiwiWalletToOrg extends WSMessage {

	/**
	 Запросить перевод средств с QIWI кошелька на баланс организации
	 @param phone телефон
	 @param amount сумма
	 */
	public static void request(String phone, String amount) {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(phone, amount));
	}

	@Override
	public void handle() {
		if(error == null)
			App.instance.getAppComponent().getHiveBus().post(new BusPaymentQiwiWalletToOrg());
		super.handle();
	}

	private static final class Request extends WSRequest {
		@Override
		public Class getHandlerClass() {
			return WSPaymentQiwiWalletToOrg.class;
		}

		private Request(String phone, String amount) {
			super("Payment.QiwiWallet.toOrg");
			params = new PaymentQiwiWalletToOrgParams(phone, amount);
		}

		private static final class PaymentQiwiWalletToOrgParams extends Params {
			@SerializedName("phone") final String phone;
			@SerializedName("amount") final BigDecimal amount;

			private PaymentQiwiWalletToOrgParams(String phone, String amount) {
				this.phone = phone;
				// The amount text is parsed here, inside request and before anything is sent. Text
				// such as "150.50" becomes 150.50, while non-numeric text throws
				// NumberFormatException back to the caller and no call goes out.
				this.amount = new BigDecimal(amount);
			}
		}
	}
}
