package ru.aldera.hivetaxidriverapp.ribs.registration;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.address.RemoteConfig;

import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

/**
 * Registration state; RegKeyboard reads selectedOption, so it must be set before typing.
 */
public final class RegistrationState {

    List<PhoneCountry> options = new ArrayList<>();
    final RegistrationData draftStore = new RegistrationData();
    /** The phone the driver registers with, and the request id the server gave for it. */
    String phone;
    int requestId;
    transient RemoteConfig config;
    int position;
    int selectedIndex = 0;
    PhoneCountry selectedOption;
    public String text;
}
