package ru.aldera.hivetaxidriverapp.ribs.registration;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

/**
 * Lets the driver pick the registration number format (country and mask) for step 2. The pick is
 * stored in the registration state and step 2 is shown again with it.
 */
final class MaskDialog {

    private final ActivityRegistration activity;

    MaskDialog(ActivityRegistration activity) {
        this.activity = activity;
    }

    void show() {
        RegistrationState state = activity.state;
        // The masks loaded before registration are kept in DriverState.countries.
        if (state.options.isEmpty()) {
            List<PhoneCountry> countries = App.instance.getAppComponent().getDriverData().countries;
            if (countries != null) state.options.addAll(countries);
        }
        String[] names = new String[state.options.size()];
        for (int i = 0; i < names.length; i++) {
            PhoneCountry option = state.options.get(i);
            names[i] = option.phone + "  " + option.mask;
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    state.position = which;
                    state.selectedOption = state.options.get(which);
                    activity.showStep2(5, true);
                })
                .show();
    }
}
