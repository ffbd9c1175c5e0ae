/*
 * Signs the driver in over the socket and, on success, loads the driver's profile, shift and cars
 * into the shared DriverState and starts follow-up requests. request sends Session.auth version
 * 2.1 with a MacHive block: identity, current datetime, a random nonce and an HMAC-SHA256
 * signature, all built while the params are constructed. handle sorts the reply. Two specific
 * error codes each post their own event and stop. Any other reply posts BusFValidatePin with the
 * error, and a reply with a result goes on to initReset.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverDepartmentDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverShiftDto;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Worker;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;
import ru.aldera.hivetaxidriverapp.util.AppVersion;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

/**
 Получает идентификационный пакет от сервера, или ошибку
 */
@SuppressWarnings("WeakerAccess")
public final class WSSessionAuth extends WSMessage {

	@SerializedName("result") Result result;

	/**
	 Запросить идентификационный пакет
	 */
	public static void request() {
		// A NullPointerException while reaching the socket is turned into a BusErrorFatal event
		// instead of propagating to the caller.
		try {
			App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
		} catch (NullPointerException e){
			e.printStackTrace();
			App.instance.getAppComponent().getHiveBus().post(new BusErrorFatal());
		}
	}

	@Override
	public void handle() {
		// This error code sets the acknowledged flag and posts BusNewVersionAvailable. It returns
		// before super.handle, so the base handling is skipped.
		if (error != null && error.code == -40603){
			AppVersion.versionAcknowledged = true;
			App.instance.getAppComponent().getHiveBus().post(new BusNewVersionAvailable());
			return;
		}
		// This error code resets standId to -1 and clears the stored session before posting
		// BusInvalidIdentity, and it also skips the base handling.
		if (error != null && error.code == -10010){
			App.instance.getAppComponent().getDriverData().standId = -1;
			App.instance.getAppComponent().getSessionStore().clearSession();
			App.instance.getAppComponent().getHiveBus().post(new BusInvalidIdentity());
			return;
		}
		// Every remaining reply, success or error, posts BusFValidatePin carrying this reply's
		// error value.
		App.instance.getAppComponent().getHiveBus().post(new BusFValidatePin(error));
		super.handle();
		// A reply without a result stops here after the base handling, so DriverState is left
		// untouched.
		if (result == null) return;
		initReset();
	}

	private void initReset() {
		// Each call assigns WSSetOrdersViewApply's shared view type before building its request,
		// so these three calls in a row send three distinct views: current, preorders and
		// assigned.
		WSSetOrdersViewApply.request(WSSetOrdersViewApply.TYPE_CURRENT);
		WSSetOrdersViewApply.request(WSSetOrdersViewApply.TYPE_PREORDERS);
		WSSetOrdersViewApply.request(WSSetOrdersViewApply.TYPE_ASSIGNED);
		// BusFValidatePin is posted a second time here, now with null, after handle already posted
		// it with this reply's error value.
		App.instance.getAppComponent().getHiveBus().post(new BusFValidatePin(null));

		DriverState driverState = App.instance.getAppComponent().getDriverData();
		driverState.driverId = result.employee.id;
		driverState.fullName = result.employee.fullName;
		// middleName is copied only when present, so a missing one keeps whatever DriverState
		// already held.
		if (result.employee.middleName != null) {
			driverState.middleName = result.employee.middleName;
		}
		driverState.lastName = result.employee.lastName;
		driverState.firstName = result.employee.firstName;
		driverState.gender = result.employee.gender;
		driverState.organization = result.organization;
		driverState.contacts = result.contacts;
		// An open shift requests the active plans, sets standId to 1, takes callsign and selected
		// car from the shift and posts BusShiftStarted. No shift sets standId to -1 and posts
		// BusShiftEnded.
		if (result.shift != null) {
			WSDriverPlansGetActive.request();
			driverState.standId = 1;
			driverState.callSign = result.shift.callSign;
			driverState.selectedCarId = result.shift.carId;

			App.instance.getAppComponent().getHiveBus().post(new BusShiftStarted());
		} else {
			driverState.standId = -1;
			App.instance.getAppComponent().getHiveBus().post(new BusShiftEnded());
		}

		// The car list is rebuilt from scratch: it is cleared, then every car of every department
		// is added with that department's callsign written onto it. For example, a department with
		// callSign "12" and two cars stores both cars with callSign "12".
		App.instance.getAppComponent().getDriverData().clearCars();
		for (WS_DriverDepartmentDto dep : result.departments) {
			String callsign = dep.callSign;
			for (WS_Car car : dep.cars) {
				car.callSign = callsign;
				App.instance.getAppComponent().getDriverData().putCar(car);
			}
		}
		WSAutoOfferSetMaxRadius.request();
		AppVersion.checkForUpdate();

	}

	static final class Result {
		@SerializedName("employee") WS_Worker employee;
		@SerializedName("organization") String organization;
		@SerializedName("contacts") List<WS_Contact> contacts;
		@SerializedName("shift") WS_DriverShiftDto shift;
		@SerializedName("departments") List<WS_DriverDepartmentDto> departments;
	}

	private static final class Request extends WSRequest implements WSSessionAuthType {

		private Request() {
			super("Session.auth", "2.1");
			params = new ParamsSessionAuth();
		}

		private static final class ParamsSessionAuth extends Params {

			/**
			 * Field initializers run before the constructor body, so owner captures the stored
			 * value before the check below can reset it.
			 */
			@SerializedName("owner") final String owner = App.instance.getAppComponent().getSessionStore().getOther();
			@SerializedName("locale") final String locale;
			@SerializedName("version") final String version;
			@SerializedName("onBehalfWorkerId") final Long onBehalfWorkerId;
			@SerializedName("mac") final MacHive mac;

			private ParamsSessionAuth() {
				// A stored owner of "worker" is reset in the session store right after this
				// request has captured it, so this request still sends it.
				if("worker".equals(this.owner)) App.instance.getAppComponent().getSessionStore().setOther("");
				onBehalfWorkerId = App.instance.getAppComponent().getSessionStore().getOnBehalfWorkerId();
				locale = Locale.getDefault().toString();
				version = AppVersion.getVersionName();
				mac = new MacHive();
			}

			private static final class MacHive {
				@SerializedName("identity") final String identity = App.instance.getAppComponent().getSessionStore().getIdentity();
				@SerializedName("datetime") final String datetime = TimeUtils.currentDateTimeString();
				@SerializedName("nonce") final String nonce;
				@SerializedName("signature") String signature;
				private MacHive() {
					// The stored secret is Base64 text, and its decoded bytes are the HMAC key.
					byte[] apiKey = Base64.decode(App.instance.getAppComponent().getSessionStore().getSecret(), Base64.NO_WRAP);

					SecureRandom random = new SecureRandom();
					// The nonce is a uniform random number below 2^48, printed in lowercase hex
					// without padding, so it has at most 12 digits; a value of 255 would give
					// "ff".
					BigInteger big = new BigInteger(48, random);
					nonce = big.toString(16);
					// The signed text is the driver PIN (empty unless signed in by car) + datetime +
					// nonce. It is signed with HMAC-SHA256 keyed by the Base64-decoded secret and
					// sent as Base64 with no line breaks.
					String forSign = App.instance.getAppComponent().getSessionStore().getDriverPin() + datetime + nonce;

					try {
						// The signature covers the exact datetime and nonce strings held in this
						// block's fields, so it matches the values sent alongside it.
						Mac hmacSHA256 = Mac.getInstance("HmacSHA256");
						hmacSHA256.init(new SecretKeySpec(apiKey, "HmacSHA256"));
						byte[] forEnc = forSign.getBytes(StandardCharsets.UTF_8);
						byte[] encrypted = hmacSHA256.doFinal(forEnc);
						signature = Base64.encodeToString(encrypted, Base64.NO_WRAP);
					} catch (NoSuchAlgorithmException | InvalidKeyException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public Class getHandlerClass() {
			return WSSessionAuth.class;
		}
	}
}
