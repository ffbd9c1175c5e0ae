/*
 * Opens Settings from Home's drawer as driver 101, changes theme, language, sounds, map and
 * switches, and checks each choice both on the screen and in the stores the app reads it from: the
 * preference store and SoundPlayer. Theme and language changes recreate the activity, so waits
 * compare against the earlier activity instance or its new configuration. The sound test inspects
 * Robolectric's ShadowMediaPlayer for each preview. The last test puts driver 101 on shift through
 * a temporary plan activation, which its finally block removes along with the shift.
 */
package ru.aldera.hivetaxidriverapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.tap;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.waitFor;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** The settings from the Home drawer, each choice kept and read where it takes effect. */
@RunWith(HostRunner.class)
public class SettingsTest {

    @Test
    public void themeAndLanguageApplyToTheRecreatedScreen() {
        Host host = openSettings();
        // Kept so that the wait can require the recreated activity rather than the old one.
        Activity before = host.current();
        tap(host, "settings_night_mode");
        tap(host, "Night");
        tap(host, "OK");
        waitFor(host, 5000, "the screen rebuilt in the night theme", () -> host.current() != before
                && background(host.current()) == ContextCompat.getColor(host.current(), R.color.color_background_dark_theme));
        waitFor(host, 5000, "the settings shown again", () -> "Night".equals(text(host, "settings_text_night_mode")));
        // Choosing Night explicitly turns off the automatic screen mode.
        assertFalse(App.instance.getAppComponent().getPreferenceStore().isAutoScreen());

        tap(host, "settings_locale");
        tap(host, "English");
        tap(host, "OK");
        // The recreated activity's configuration must carry the new locale.
        waitFor(host, 5000, "the screen in English", () -> "en".equals(host.current().getResources().getConfiguration().getLocales().get(0).getLanguage()));
        waitFor(host, 5000, "the language shown", () -> "English".equals(text(host, "settings_locale_value")));
        assertEquals("en", App.instance.getAppComponent().getPreferenceStore().getLocaleConfig());

        // OK without picking a row keeps the language
        tap(host, "settings_locale");
        tap(host, "OK");
        // Gives any recreation time to happen before the kept language is checked.
        host.settle(1000);
        assertEquals("en", App.instance.getAppComponent().getPreferenceStore().getLocaleConfig());
        assertEquals("English", text(host, "settings_locale_value"));
    }

    @Test
    public void soundsMapAndSwitchesAreKeptAndTheChosenSoundPlays() {
        Host host = openSettings();
        tap(host, "settings_new_order");
        // The ringtone list is filled from the device's sounds, which the host provides.
        waitFor(host, 5000, "the device's ringtones", () -> host.find("Chime") != null);
        Uri chime = Uri.parse("content://media/internal/audio/media/2");
        // The title's parent is the row, and the row's own play button is found by id within it.
        View row = (View) host.find("Chime").getParent();
        row.findViewById(R.id.iv_item_sound_play).performClick();
        host.settle(200);
        // The newest player the host tracked is the one the preview started.
        MediaPlayer played = host.mediaPlayers().get(host.mediaPlayers().size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played).getState());
        assertEquals(DataSource.toDataSource(host.current(), chime), shadowOf(played).getDataSource());
        // a ringtone the device cannot play: its preview stops the one before and plays nothing
        // (a device's player, once released, throws when it is stopped again)
        shadowOf(played).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Uri horn = Uri.parse("content://media/internal/audio/media/3");
        // Setting Horn's data source now throws IOException, so its preview cannot start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(host.current(), horn), new IOException("unreadable"));
        ((View) host.find("Horn").getParent()).findViewById(R.id.iv_item_sound_play).performClick();
        host.settle(200);
        // The Chime player reached END, that is it was released when the Horn preview began.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        tap(host, "Chime");
        waitFor(host, 5000, "the chosen sound", () -> "Chime".equals(text(host, "settings_new_order_value")));

        tap(host, "settings_maps");
        tap(host, "OSM");
        tap(host, "OK");
        tap(host, "settings_enabled_log_gps");
        tap(host, "settings_enabled_pre_order");

        // a ringtone removed from the device since it was chosen shows as the default, and the next one still loads
        SoundPlayer sounds = App.instance.getAppComponent().getPermissionChecker();
        // order_offer1 gets a URI that no listed ringtone has, and order_offer2 gets Horn, so the
        // reopened screen must show the default for the first and still load the second.
        sounds.saveSoundUri("order_offer1", Uri.parse("content://media/internal/audio/media/9"));
        sounds.saveSoundUri("order_offer2", horn);

        // leave and come back: the screen shows what was kept
        host.back();
        host.settle(300);
        // Reopening Settings builds the screen from the kept values.
        Drawer.open(host, "tv_fragment_home_drawer_settings");
        waitFor(host, 5000, "the settings", () -> "Chime".equals(text(host, "settings_new_order_value")));
        waitFor(host, 5000, "the sound after the removed one", () -> "Horn".equals(text(host, "settings_this_order_sound")));
        // The ringtone chosen earlier but now absent is shown as the default.
        assertEquals("Default settings", text(host, "settings_set_auto_value"));
        assertEquals("OSM", text(host, "settings_maps_value"));
        assertTrue(((RadioButton) host.find("settings_radio_button_log_gps")).isChecked());
        assertEquals("OFF", text(host, "settings_text_enabled_pre_order"));

        AppPreferences preferences = App.instance.getAppComponent().getPreferenceStore();
        // The sound picked through the screen is stored under got_new_order.
        assertEquals(chime, sounds.getSoundUri("got_new_order"));
        assertFalse(sounds.isPreorderSoundEnabled());
        assertEquals("OSM", preferences.getSelectedMap());
        // The GPS log switch turned on applies when no particular value is passed.
        assertTrue(preferences.isGpsPointEnabledFor(null));
    }

    @Test
    public void deletingTheProfileIsRefusedOnShiftAndChangingTheServerSignsOut() {
        // driver 101 has a plan, so that the shift opens on Home (no plan to choose first)
        StubState state = StubServer.state();
        // Driver 101's seed record, found by his phone number.
        StubState.Driver driver = state.driverByPhone("+79990000001");
        // The state is shared with the server's threads, so it is changed under its lock.
        synchronized (state) {
            driver.activation = new StubState.Activation();
            driver.activation.id = "act-settings-test";
            // Any plan will do; the first one in the map's iteration order is taken.
            driver.activation.plan = state.plans.values().iterator().next();
        }
        Host host = LoggedIn.driver101();
        host.gps(56.86, 35.9, 0);
        // The finally block ends the shift and removes the plan even when an assertion fails, so
        // later tests start offline with no plan.
        try {
            tap(host, "fl_fragment_home_shift_switch");
            // hasStand becomes true once the app has taken in the opened shift.
            waitFor(host, 10000, "the shift open", () -> App.instance.getAppComponent().getDriverData().hasStand());
            Drawer.open(host, "tv_fragment_home_drawer_settings");
            waitFor(host, 5000, "the settings", () -> host.find("settings_profil_delete") != null);
            tap(host, "settings_profil_delete");
            waitFor(host, 5000, "the question", () -> host.find("tv_default_dialog_positive") != null);
            tap(host, "tv_default_dialog_positive");
            // Deleting the profile on shift is refused with a toast; the app stays on Home and
            // keeps the session.
            assertEquals("Close the shift first", ShadowToast.getTextOfLatestToast());
            assertTrue(host.current() instanceof MainActivity);
            assertTrue(App.instance.getAppComponent().getSessionStore().hasIdentity());
        } finally {
            // The server ends the shift itself, and the app must notice it.
            StubServer.command("endshift 101");
            synchronized (state) {
                driver.activation = null;
            }
        }
        waitFor(host, 10000, "the shift closed", () -> !App.instance.getAppComponent().getDriverData().hasStand());

        // The settings screen is still open, so changing the server works off shift.
        tap(host, "settings_change_server");
        waitFor(host, 5000, "the question", () -> host.find("tv_default_dialog_positive") != null);
        tap(host, "tv_default_dialog_positive");
        waitFor(host, 10000, "the start of the app again", () -> !(host.current() instanceof MainActivity));
        // Changing the server ends the session, leaving no identity.
        assertFalse(App.instance.getAppComponent().getSessionStore().hasIdentity());
    }

    private static Host openSettings() {
        Host host = LoggedIn.driver101();
        host.gps(56.86, 35.9, 0);
        Drawer.open(host, "tv_fragment_home_drawer_settings");
        // The night-mode row shows the settings have loaded.
        waitFor(host, 5000, "the settings", () -> host.find("settings_night_mode") != null);
        return host;
    }

    private static String text(Host host, String id) {
        View view = host.find(id);
        // Null for a missing or non-text view, so waits stay false instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static int background(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references, so data holds the colour value itself.
        activity.getTheme().resolveAttribute(R.attr.color_background, value, true);
        return value.data;
    }
}
