/*
 * Requests the driver's payments report for a period and hands the rows to the app bus. request
 * returns the id of the sent message. handle runs the base handling and then posts a
 * BusReportPaymentCome with the result list and this reply's id, without checking error, so an
 * error reply still posts, with whatever result holds.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ReportDriverPayments;
import ru.aldera.hivetaxidriverapp.domain.bus.BusReportPaymentCome;

/**
Запросить отчёт о платежах за период
*/
public final class WSReportPayments extends WSMessage {
	@SerializedName("result")
	List<WS_ReportDriverPayments> result;

	/**
	 Запросить отчёт о платежах за период
	 @param begin время начала
	 @param end время конца
	 @return id запроса
	 */
	public static int request(String begin, String end) { return App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(begin, end)).id; }

	@Override
	public void handle() {
		super.handle();
		App.instance.getAppComponent().getHiveBus().post(new BusReportPaymentCome(result, id));
	}

	private static final class Request extends WSRequest {
		@Override
		public Class getHandlerClass() {
			return WSReportPayments.class;
		}

		private Request (String begin, String end) {
			super("Report.payments");
			this.params = new ParamsReportPayments(begin, end);
		}

		private static final class ParamsReportPayments extends Params {
			/**
			 * begin and end are passed through as strings with no parsing or checks, so their
			 * format is left to the caller.
			 */
			@SerializedName("begin") final String begin;
			@SerializedName("end") final String end;
			private ParamsReportPayments (String begin, String end) {
				this.begin = begin;
				this.end = end;
			}
		}
	}
}
