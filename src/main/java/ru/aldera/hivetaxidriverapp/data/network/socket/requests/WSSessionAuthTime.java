/*
 * First step of sign-in. It asks for the server time with Session.time and stores it through
 * TimeUtils when a result arrives. It then requests Session.auth in every case.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

/**
 Старт авторизации
 */
@SuppressWarnings("WeakerAccess")
public final class WSSessionAuthTime extends WSMessage {

	@SerializedName("result") Result result;

	/**
	 Запросить начало авторизации
	 */
	public static void request() {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
	}

	@Override
	public void handle() {
		super.handle();
		if (result != null) TimeUtils.setTime(result.time);
		// Sign-in continues regardless of the outcome, so an error reply or a missing result still
		// leads to an auth request.
		WSSessionAuth.request();
	}

	final static class Result {
		@SerializedName("time") String time;
	}

	private static final class Request extends WSRequest implements WSSessionAuthType {
		@Override
		public Class getHandlerClass() {
			return WSSessionAuthTime.class;
		}

		private Request() {
			super("Session.time");
			params = new Params();
		}
	}
}
