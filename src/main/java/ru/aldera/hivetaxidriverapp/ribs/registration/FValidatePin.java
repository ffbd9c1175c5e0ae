/*
 * Pin-entry step of the init flow. A four-character pin is stored and App.instance.start() is
 * called; the result then comes back over HiveBus. Success launches MainActivity and finishes the
 * host. Failure shows a message, stops the app and clears the field so the pin can be typed again.
 * The same bus also brings a new-version prompt and delayed session-auth retries. Both back press
 * and the back control return to the callsign screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class FValidatePin extends BaseInitFragment {
    @BindView(R.id.pin_value)
    EditText pinValue;
    private final HiveBus hiveBus = App.instance.getAppComponent().getHiveBus();
    private final PrefsStorage appSettings = App.instance.getAppComponent().getSessionStore();
    private final WeakHandler handler = new WeakHandler();

    public static FValidatePin newInstance() {
        return new FValidatePin();
    }

    private void submitPin() {
        String v = pinValue.getText().toString();
        if ("".equals(v)) {
            getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_empty_pin));
            return;
        }
        // Only the length is checked, so "12ab" passes while "123" and "12345" both get the length
        // message.
        if (v.length() != 4) {
            getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_lengh_pin));
        } else {
            // The pin is saved before App.instance.start() is called, and the result is handled in
            // onBusFValidatePin.
            appSettings.setDriverPin(v);
            App.instance.start();
        }
    }

    @Override
    public boolean onBackPressed() {
        getInitActivity().showCallsignScreen();
        // Returning true tells the caller the press was handled, unlike the base default of false.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pinValue.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitPin();
                handled = true;
            }
            return handled;
        });
        pinValue.requestFocus();
    }

    @Subscribe
    public void onBusFValidatePin(BusFValidatePin event) {
        // Events that arrive while the fragment is not visible are dropped without hiding the
        // progress.
        if (!isVisible()) return;
        getInitActivity().hideProgress();
        // A null event counts as success, the same as an event without an error.
        if (event == null || event.error == null) {
            MainActivity.launch(requireContext(),null);
            getInitActivity().finish();
        } else {
            // Code -10010 gets the local pin-error text; other errors show the server's message,
            // and an error with neither shows nothing but still stops the app and clears the
            // field.
            if (event.error.code == -10010) {
                getInitActivity().showMessage(getString(R.string.title_value_error), getString(R.string.error_pin_value));
            } else if (event.error.message != null) {
                getInitActivity().showMessage(getString(R.string.title_value_error), event.error.message);
            }
            App.instance.stop();
            pinValue.setText("");
        }
    }

    @Subscribe
    public void onBusNewVersionAvailable(BusNewVersionAvailable e) {
        if (!isVisible()) return;
        getInitActivity().hideProgress();
        getInitActivity().showNewVersionDialog();
    }

    @Subscribe
    public void onBusRestartWsSession(BusRestartWsSession e) {
        if (!isVisible()) return;
        // Retry the session authorization after a delay
        handler.postDelayed(() -> WSSessionAuth.request(), 5000L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.f_validate_pin, container, false);
        ButterKnife.bind(this, mainView);
        // This is paired with the unregister in BaseInitFragment.onDestroyView.
        this.hiveBus.register(this);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        DeviceUtils.hideKeyboard(this.pinValue);
        super.onDestroyView();
    }

    @OnClick({R.id.validate_pin_bask})
    void onPinBask() {
        getInitActivity().showCallsignScreen();
    }
}
