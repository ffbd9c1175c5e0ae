/*
 * Checks a fresh launch: the app reaches the pre-registration screen, the central login helper
 * holds the local server address, and the registration button then appears.
 */
package ru.aldera.hivetaxidriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.host.HostRunner;

@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void firstStartFetchesTheServerListAndOpensPreRegistration() {
        Host host = new Host().launch();
        assertTrue(host.waitFor(15000, () -> host.current() instanceof ActivityStartRegistration));
        CentralLoginHelper central = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper();
        // The expected address comes from the stub server, so this fails if the server list was
        // not fetched and applied.
        assertEquals("https://driver.fleet-backend.example:8443", central.getLocalServerUrl());
        // The buttons show only once the fleets are known, which is later than the activity, hence
        // a second wait.
        assertTrue(host.waitFor(10000, () -> host.find("preparing_reg") != null));
    }
}
