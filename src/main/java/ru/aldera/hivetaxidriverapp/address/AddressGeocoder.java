/*
 * Reverse-geocodes a map point into a street-and-house address by trying the providers named in
 * AppConstants.fallbackUrls one after another, then hands the result to an AddressCallback.
 * resolve picks the provider at providerIndex and advances the index. Each provider path either
 * delivers a WS_Address or calls resolve again, so a failure falls through to the next entry. When
 * the list is missing or used up, or the point is null, a WS_Address with a localized default text
 * is delivered instead. providerIndex and lastLatLng are instance state, so one instance serves
 * one lookup sequence.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMAddress;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.SubmitOSMReversGeocode;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.SubmitYaReversGeocode;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaAddress;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaComponents;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaGeoObject;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaGeoObjectBase;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaGeoObjectCollection;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaGeocoderMetaData;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaMetaDataProperty;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaResponse;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.tracking.BackgroundExecutor;

public final class AddressGeocoder {
	private final Context context = App.instance.getAppComponent().getContext();
	private final ApiProvider apiProvider = App.instance.getAppComponent().getApiProvider();
	/**
	 * Bound to the main looper: the device geocoder runs on a background executor and posts its
	 * result through this handler, so deliver and any follow-up resolve run on the main thread.
	 */
	private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
	private AddressCallback callback;
	/**
	 * Set by resolve so that deliver can retry the same point when the device geocoder produces
	 * nothing.
	 */
	private LatLng lastLatLng;
	/**
	 * Position in fallbackUrls of the next provider to try; it only grows, by one for each resolve
	 * call that gets past the early exit.
	 */
	private int providerIndex;
	
	private AddressGeocoder(AddressCallback callback) {
		this.callback = callback;
	}
	
	public interface AddressCallback {
		void onAddressResolved(WS_Address addressResult);
	}
	
	/**
	 * Nothing starts until resolve is called on the returned instance.
	 */
	public static AddressGeocoder create(AddressCallback callback) {
		return new AddressGeocoder(callback);
	}
	
	/**
	 * Runs the platform Geocoder off the main thread and asks it for at most one result.
	 */
	private void geocodeWithDevice(final LatLng latLng) {
		BackgroundExecutor.getExecutor().submit(() -> {
					Locale locale = Locale.getDefault();
					Geocoder geocoder = new Geocoder(context, locale);
					String streetHouse = null;
					try {
						List<Address> geoResults = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
						if ((geoResults != null) && (geoResults.size() != 0)) {
							Address result = geoResults.get(0);
							// Builds "street, house" when either part exists. Thoroughfare "Main"
							// with subThoroughfare "12" gives "Main, 12", "Main" alone gives
							// "Main", and "12" alone gives ", 12".
							if ((result.getThoroughfare() != null) || (result.getSubThoroughfare() != null)) {
								streetHouse = (result.getThoroughfare() == null ? "" : result.getThoroughfare()) +
										(result.getSubThoroughfare() != null ? ", " + result.getSubThoroughfare() : "");
							}
						}
					} catch (IOException ioException) {
						// An I/O failure leaves streetHouse null, which deliver treats as a signal
						// to try the next provider.
						ioException.printStackTrace();
					}
					
					WS_Address addressResult = null;
					
					if (streetHouse != null) {
						addressResult = new WS_Address(latLng, streetHouse);
					}
					
					// An effectively final copy is needed because addressResult is reassigned
					// above and the lambda below captures it.
					final WS_Address addressr = addressResult;
					
					handler.post(() -> deliver(addressr));
				}
		);
	}
	
	/**
	 * Picks the label in priority order: alias, then bus stop, then "street, house"; returns null
	 * when none is available. A bus stop name is prefixed in place with the localized bus-stop
	 * word, so the passed OSMAddress is changed by this call.
	 */
	private String buildOsmAddress(final OSMAddress address) {
		if (address.busStop != null)
			address.busStop = context.getString(R.string.bus_stop) + " " + address.busStop;
		String result = address.alias;
		if (result == null)
			result = address.busStop;
		// Without an alias or a bus stop, both street and house are required; a street without a
		// house yields null.
		if ((result == null) && ((address.house == null) || (address.street == null)))
			return null;
		if (result == null)
			result = address.street + ", " + address.house;
	
		return result;
	}
	
	private void geocodeWithOsm(final LatLng latLng) {
		// Each empty, incomplete or failed response below goes back to resolve, which moves on to
		// the next provider.
		apiProvider.getOsmApi().getReversGeocodingOSM(latLng.latitude, latLng.longitude).enqueue(new Callback<SubmitOSMReversGeocode>() {
			@Override
			public void onResponse(Call<SubmitOSMReversGeocode> call, Response<SubmitOSMReversGeocode> response) {
				SubmitOSMReversGeocode geocode = response.body();
				if (geocode == null) {
					resolve(latLng);
					return;
				}
				// A response without a display name is rejected, even though only the address
				// block is used to build the label.
				if ((geocode.address == null) || (geocode.displayName == null)) {
					resolve(latLng);
					return;
				}
				
				String result = buildOsmAddress(geocode.address);
				
				if (result == null) {
					resolve(latLng);
					return;
				}
				
				WS_Address addressResult = new WS_Address(latLng, result);
				
				deliver(addressResult);
			}
			
			@Override
			public void onFailure(Call<SubmitOSMReversGeocode> call, Throwable t) {
				t.printStackTrace();
				resolve(latLng);
			}
		});
	}
	
	/**
	 * Keeps the last street and the last house component seen, and ignores other kinds. A street
	 * or house component with a null name aborts with null. For a street "Lenina" and a house "5"
	 * the result is "Lenina, 5".
	 */
	private String buildYandexAddress(final List<YaComponents> components) {
		String street = null;
		String house = null;
		for (YaComponents component : components) {
			switch (component.kind) {
				case "street":
					street = component.name;
					if (street == null) return null;
					break;
				case "house":
					house = component.name;
					if (house == null) return null;
					break;
			}
		}
		
		// Both parts are required; a street alone yields null.
		if ((street == null) || (house == null)) return null;
		
		return street + ", " + house;
	}
	
	private void geocodeWithYandex(final LatLng latLng) {
		// The coordinate string puts longitude first, then latitude, separated by a comma.
		apiProvider.getYandexApi().getReversGeocodingYa(latLng.longitude + "," + latLng.latitude).enqueue(new Callback<SubmitYaReversGeocode>() {
			@Override
			public void onResponse(Call<SubmitYaReversGeocode> call, Response<SubmitYaReversGeocode> response) {
				// Walks the nested response one level at a time; any null or empty level sends the
				// lookup to the next provider.
				SubmitYaReversGeocode geocode = response.body();
				if (geocode == null) {
					resolve(latLng);
					return;
				}
				YaResponse responseYa = geocode.response;
				if (responseYa == null) {
					resolve(latLng);
					return;
				}
				YaGeoObjectCollection geoObjectCollection = responseYa.geoObjectCollection;
				if (geoObjectCollection == null) {
					resolve(latLng);
					return;
				}
				List<YaGeoObjectBase> geoObjectBase = geoObjectCollection.featureMember;
				if (geoObjectBase == null) {
					resolve(latLng);
					return;
				}
				if (geoObjectBase.size() == 0) {
					resolve(latLng);
					return;
				}
				// Only the first feature member is examined.
				YaGeoObjectBase zero = geoObjectBase.get(0);
				if (zero == null) {
					resolve(latLng);
					return;
				}
				YaGeoObject geoObject = zero.geoObject;
				if (geoObject == null) {
					resolve(latLng);
					return;
				}
				YaMetaDataProperty metaDataProperty = geoObject.metaDataProperty;
				if (metaDataProperty == null) {
					resolve(latLng);
					return;
				}
				YaGeocoderMetaData geocoderMetaData = metaDataProperty.geocoderMetaData;
				if (geocoderMetaData == null) {
					resolve(latLng);
					return;
				}
				YaAddress yaAddress = geocoderMetaData.yaAddress;
				if (yaAddress == null) {
					resolve(latLng);
					return;
				}
				List<YaComponents> components = yaAddress.yaComponents;
				if (components == null) {
					resolve(latLng);
					return;
				}
				if (components.size() == 0) {
					resolve(latLng);
					return;
				}
				
				String result = buildYandexAddress(components);
				
				WS_Address addressResult = null;
				
				if (result != null) {
					addressResult = new WS_Address(latLng, result);
				}
				
				if (addressResult == null) {
					resolve(latLng);
					return;
				}
				
				deliver(addressResult);
			}
			
			@Override
			public void onFailure(Call<SubmitYaReversGeocode> call, Throwable t) {
				t.printStackTrace();
				resolve(latLng);
			}
		});
	}
	
	/**
	 * Last resort when no provider produced an address: it keeps the point and uses a localized
	 * placeholder as the text. It calls the callback directly on the caller's thread, without the
	 * handler.
	 */
	private void deliverDefault(final LatLng latLng) {
		WS_Address address = new WS_Address(latLng, context.getString(R.string.WS_o_a_adress_point_default));
		callback.onAddressResolved(address);
	}
	
	/**
	 * Null comes from the device geocoder finding nothing; retrying with the remembered point
	 * gives the next provider a turn.
	 */
	private void deliver(final WS_Address address) {
		if (address == null)
			resolve(lastLatLng);
		else
			callback.onAddressResolved(address);
	}
	
	// Tries the next configured geocoder; once all have been tried, the default address is delivered.
	public void resolve(final LatLng latLng) {
		// Stored before the checks so that a later deliver(null) retries this same point.
		lastLatLng = latLng;
		// Covers a null point, no configured list, and an index past the last entry. With two
		// entries, indexes 0 and 1 start providers, and the third call sees index 2 and delivers
		// the default.
		if ((latLng == null) || (AppConstants.fallbackUrls == null) || (providerIndex > AppConstants.fallbackUrls.length - 1)) {
			deliverDefault(latLng);
			return;
		}
		
		switch (AppConstants.fallbackUrls[providerIndex]) {
			case "Google":
				geocodeWithDevice(latLng);
				break;
			case "Yandex":
				geocodeWithYandex(latLng);
				break;
			case "OSM":
				geocodeWithOsm(latLng);
				break;
		}
		// Advanced after the request is started; the network callbacks arrive later, so a fallback
		// call from them reads the next entry.
		providerIndex++;
	}
}
