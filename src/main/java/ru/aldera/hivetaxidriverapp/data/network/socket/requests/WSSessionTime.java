/*
 * Refreshes the server time on its own. It sends the same Session.time call as the sign-in chain
 * but names this class as the handler, so the reply only updates TimeUtils and starts no auth.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

/**
 Время сервера
 */
public final class WSSessionTime extends WSMessage {
	@SerializedName("result") private Result result;

	/**
	 Запросить время сервера
	 */
	public static void request() {
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
	}

	@Override
	public void handle() {
		super.handle();
		// A reply without a result leaves the stored time unchanged.
		if(result == null) return;
		TimeUtils.setTime(result.time);
	}

	private final static class Result {
		@SerializedName("time") String time;
	}

	private static final class Request extends WSRequest {
		@Override
		public Class getHandlerClass() {
			return WSSessionTime.class;
		}

		private Request() {
			super("Session.time");
			params = new Params();
		}
	}
}
