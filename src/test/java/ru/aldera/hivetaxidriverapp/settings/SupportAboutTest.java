/*
 * Opens the support list and About from Home's drawer and checks the intents that leave the app: a
 * view intent for the video instructions, the store page, and the privacy policy wrapped in a
 * chooser. About must also show the app's version.
 */
package ru.aldera.hivetaxidriverapp.settings;

import static org.junit.Assert.assertEquals;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.tap;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.waitFor;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.LoggedIn;
import stubs.host.Host;
import stubs.host.HostRunner;

/** The support list opens its links; About shows the version and opens its links. */
@RunWith(HostRunner.class)
public class SupportAboutTest {

    @Test
    public void supportItemsAndAboutLinksOpenOutsideTheApp() {
        Host host = LoggedIn.driver101();
        host.gps(56.86, 35.9, 0);
        Drawer.open(host, "tv_fragment_home_drawer_support");
        // The store row shows that the support list has loaded.
        waitFor(host, 5000, "the support list", () -> host.find("The application in Google Play") != null);
        tap(host, "Video instructions");
        Intent video = last(host);
        // The video instructions open as a plain view intent.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/", video.getDataString());
        tap(host, "The application in Google Play");
        assertEquals("market://details?id=ru.aldera.hivetaxidriverapp", last(host).getDataString());

        // Back returns to Home so that About can be opened from the drawer.
        host.back();
        host.settle(300);
        Drawer.open(host, "tv_fragment_home_drawer_about");
        waitFor(host, 5000, "About", () -> host.find("support_version") != null);
        assertEquals("Version 1.0", ((TextView) host.find("support_version")).getText().toString());
        tap(host, "owner_privacy_policy");
        Intent chooser = last(host);
        // The privacy policy is wrapped in a chooser; the actual view intent is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent privacy = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://driver-app.example/documents/privacy-policy", privacy.getDataString());
    }

    private static Intent last(Host host) {
        // Once any intent has left the app this passes at once, so later calls rely on
        // Drawer.tap's settle for the newest intent to be recorded.
        waitFor(host, 3000, "an activity outside the app", () -> !host.outside().isEmpty());
        return host.outside().get(host.outside().size() - 1);
    }
}
