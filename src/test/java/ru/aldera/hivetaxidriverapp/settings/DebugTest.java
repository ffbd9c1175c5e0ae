/*
 * Makes the server refuse a money transfer to the driver's own callsign, then opens the debug
 * screen from Home's drawer and checks that the refusal is listed with its message and numeric
 * code.
 */
package ru.aldera.hivetaxidriverapp.settings;

import static org.junit.Assert.assertTrue;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.tap;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.LoggedIn;
import stubs.host.Host;
import stubs.host.HostRunner;

/** The debug screen lists the server errors that ErrorLogger recorded. */
@RunWith(HostRunner.class)
public class DebugTest {

    @Test
    public void aRefusedTransferIsListedOnTheDebugScreen() {
        Host host = LoggedIn.driver101();
        // A GPS fix is set as on a device; the other Home tests set the same point.
        host.gps(56.86, 35.9, 0);
        // the server refuses a transfer to oneself
        tap(host, "cv_fragment_home_button_money");
        waitFor(host, 5000, "the money screen", () -> host.find("fm_fragment_money_transfer") != null);
        tap(host, "fm_fragment_money_transfer");
        waitFor(host, 5000, "the transfer", () -> host.find("et_fragment_transfer_money_driver") != null);
        host.type("et_fragment_transfer_money_driver", "101");
        host.type("et_fragment_transfer_money_amount", "100");
        host.settle(200);
        tap(host, "ib_fragment_transfer_money_next");
        // The refusal arrives as the server's own message text in a dialog.
        waitFor(host, 5000, "the server's error", () -> host.find("Нельзя перевести деньги самому себе") != null);
        tap(host, "tv_default_dialog_positive");
        // Two backs leave the transfer and money screens for Home, where the drawer is.
        host.back();
        host.settle(200);
        host.back();
        host.settle(300);

        Drawer.open(host, "tv_fragment_home_drawer_debug");
        waitFor(host, 5000, "the error listed", () -> host.find("crash_list_dev") != null
                && host.find("Нельзя перевести деньги самому себе") != null);
        // The code that came with the refusal is listed next to its message.
        assertTrue(host.find("-32602") != null);
    }
}
