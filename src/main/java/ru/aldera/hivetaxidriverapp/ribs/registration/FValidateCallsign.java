/*
 * Shows the car linked to the stored identity and lets the driver type a numeric callsign to pick
 * the driver to act for. When the activity is created the fragment loads car info through a signed
 * GET. Submitting the callsign parses it as a long, searches for the driver, stores the found id
 * as the on-behalf worker id and moves the host to the pin screen. A network failure on either
 * request goes to checkServerThenLoadCar. That method asks the central login helper to drop the
 * current server URL, then either shows a toast or loads the car again. Every callback checks
 * visibility and whether the host is finishing first, because replies can arrive after the screen
 * has gone.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.CountryCodes;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.NetworkHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CarInfoResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverFindResponse;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;

public final class FValidateCallsign extends BaseInitFragment {
    @BindView(R.id.fvc_brand_name_and_model_name)
    TextView brandAndModel;
    @BindView(R.id.callsign_value)
    EditText callsignValue;
    @BindView(R.id.fvc_color_name)
    TextView colorNameCar;
    @BindView(R.id.fvc_regnum_value)
    TextView regnumValue;
    /**
     * These are read from App.instance when the fragment object is built, so the app component
     * must exist before newInstance is called.
     */
    private final HiveBus hiveBus = App.instance.getAppComponent().getHiveBus();
    private final HRApi hrApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
    private final CentralLoginHelper centralLoginHelper = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper();
    private final PrefsStorage appSettings = App.instance.getAppComponent().getSessionStore();
    /**
     * This runs from failure callbacks, so it first makes sure the screen is still shown, then
     * hides the progress that the failed request left up.
     */
    private void checkServerThenLoadCar() {
        if (!isVisible()) return;

        if (getInitActivity().isFinishing()) return;

        getInitActivity().hideProgress();
        // When this returns true only a toast is shown and nothing more is retried; when it
        // returns false the car info is requested again, so each further failure comes back
        // through here.
        boolean isRedirectFailed = centralLoginHelper.invalidateCurrentLocalUrl();

        if (isRedirectFailed) {
            Toast.makeText(requireContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
        } else {
            loadCarInfo();
        }
    }
    private void loadCarInfo() {
        // The Date and Authentication values are built for this exact method and path with the
        // current time, so they are made fresh for each call and passed as separate headers.
        Map<String, String> header = NetworkHelper.headerAuthorization("GET", "/api/driver-app/1.0/car", appSettings.getIdentity(), appSettings.getSecret(), System.currentTimeMillis());

        if (getInitActivity().isFinishing()) return;

        getInitActivity().showProgress();

        hrApi.getCarInfo(header.get("Date"), header.get("Authentication")).enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                // A missing body is treated like a server error, for example when Retrofit returns
                // no body on a non-2xx reply.
                CarInfoResponse res = response.body();
                if (!isVisible()) return;
                if (getInitActivity().isFinishing()) return;
                getInitActivity().hideProgress();
                if (res == null || res.error != null) {
                    getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_get_car_value));
                } else {
                    showCarInfo(res.result);
                }
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                t.printStackTrace();
                checkServerThenLoadCar();
            }
        });
    }

    /**
     * The driver id is saved before the screen switch, so the pin screen opens with it already
     * stored.
     */
    private void onDriverFound(DriverFindResponse.DriverData driver) {
        appSettings.setOnBehalfWorkerId(driver.id);
        getInitActivity().showPinScreen();
    }

    private void showRegnum(String regnum) {
        regnumValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_white));
        // The raw registration number is not shown as is; it is passed through
        // CountryCodes.separateDigitGroups first.
        regnumValue.setText(CountryCodes.separateDigitGroups(regnum));
    }

    public static FValidateCallsign newInstance() {
        return new FValidateCallsign();
    }

    private void showCarInfo(CarInfoResponse.CarData car) {
        String brandName = car.brandName;
        String colorName = car.colorName;
        String modelName = car.modelName;
        // String.format writes null parts as the text "null"; for example, brand Kia with model
        // Rio reads "Kia Rio".
        brandAndModel.setText(String.format("%s %s", brandName, modelName));
        colorNameCar.setText(colorName);
        String regnum = car.regNum;
        showRegnum(regnum);
    }

    private void findDriverByCallsign(long callsign) {
        if (getInitActivity().isFinishing()) return;
        getInitActivity().showProgress();
        Map<String, String> header = NetworkHelper.headerAuthorization("GET", "/api/driver-app/1.0/driver/find-driver", appSettings.getIdentity(), appSettings.getSecret(), System.currentTimeMillis());
        // The callsign goes out as the parsed long, so leading zeros are lost: "0042" is sent as
        // 42.
        hrApi.initFindDriver(header.get("Date"), header.get("Authentication"), callsign).enqueue(new Callback<DriverFindResponse>() {
            @Override
            public void onResponse(Call<DriverFindResponse> call, Response<DriverFindResponse> response) {
                DriverFindResponse res = response.body();
                if (!isVisible()) return;
                getInitActivity().hideProgress();
                if (res == null || res.error != null) {
                    getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_callsign_value));
                } else {
                    onDriverFound(res.result);
                }
            }

            @Override
            public void onFailure(Call<DriverFindResponse> call, Throwable t) {
                t.printStackTrace();
                // After a failed search only the car info is reloaded, so the driver has to submit
                // the callsign again.
                checkServerThenLoadCar();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard's Done action goes through the same checks as the submit button.
        callsignValue.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the Done action submits; other actions return false and keep the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendFvPin();
                handled = true;
            }
            return handled;
        });
        // The first car request starts here, after onCreateView has bound the views that
        // showCarInfo writes to.
        loadCarInfo();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.f_validate_callsign, container, false);
        ButterKnife.bind(this, mainView);
        // This is paired with the unregister in BaseInitFragment.onDestroyView, so the fragment
        // gets bus events only while its view exists.
        this.hiveBus.register(this);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden first, while the field reference is still usable, and then the
        // base class unregisters from the bus.
        DeviceUtils.hideKeyboard(this.callsignValue);
        super.onDestroyView();
    }

    @OnClick({R.id.send_fv_pin})
    void sendFvPin() {
        // Only the empty string is caught here; " 42" or "12a" make parseLong throw, and so does a
        // value outside the long range, which all lead to the format message.
        String callsign = callsignValue.getText().toString();
        if ("".equals(callsign)) {
            getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
            return;
        }
        try {
            findDriverByCallsign(Long.parseLong(callsign));
        } catch (Exception ex) {
            ex.printStackTrace();
            getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.f_v_c_error_value_format));
        }
    }
}
