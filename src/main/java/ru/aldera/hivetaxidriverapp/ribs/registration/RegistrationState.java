package ru.aldera.hivetaxidriverapp.ribs.registration;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

/**
 * Registration state; RegKeyboard reads selectedOption, so it must be set before typing.
 */
public final class RegistrationState {

    List<PhoneCountry> options = new ArrayList<>();
    final RegistrationData draftStore = new RegistrationData();
    int position;
    int selectedIndex = 0;
    PhoneCountry selectedOption;
    public String text;
}
