/*
 * Checks that TimeUtils' clock follows the server. After login it is within three seconds of the
 * system clock. A forced wrong time with a +5 zone is taken and keeps ticking. A Session.time
 * request then brings both the time and the zone back to the device's.
 */
package ru.aldera.hivetaxidriverapp.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionTime;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import stubs.host.Host;
import stubs.host.HostRunner;

/** The app's clock, which the screens show, follows the server's Session.time. */
@RunWith(HostRunner.class)
public class ServerTimeTest {

    @Test
    public void sessionTimeSetsTheClockAndItsZone() {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        Host host = LoggedIn.driver101();
        // Three seconds is the tolerance for "in sync" here and again after the new request.
        assertTrue("synchronised on login", Math.abs(TimeUtils.getCurrentTimeMillis() - System.currentTimeMillis()) < 3000);

        // the clock has gone wrong (a time a day and a half off, another zone) until the next sync
        TimeUtils.setTime("2026-01-01T00:00:00.000+05:00");
        assertEquals(DateTimeZone.forOffsetHours(5), TimeUtils.getZone());
        host.settle(1200);
        // After 1.2 s the clock is past the instant it was set to, so it advances from there
        // rather than staying fixed.
        assertTrue("the clock ticks on its own", TimeUtils.getCurrentTimeMillis() > org.joda.time.DateTime.parse("2026-01-01T00:00:00.000+05:00").getMillis());

        // The reply arrives asynchronously, hence the wait that follows instead of an immediate
        // check.
        WSSessionTime.request();
        if (!host.waitFor(5000, () -> Math.abs(TimeUtils.getCurrentTimeMillis() - System.currentTimeMillis()) < 3000)) {
            fail("the app clock " + TimeUtils.formatTime(TimeUtils.getCurrentTimeMillis()) + " did not follow the server");
        }
        // Comparing offsets at the current instant, rather than zone objects, lets a named region
        // zone match a fixed-offset zone that has the same offset now.
        assertEquals(DateTimeZone.forTimeZone(java.util.TimeZone.getDefault()).getOffset(System.currentTimeMillis()),
                TimeUtils.getZone().getOffset(System.currentTimeMillis()));
    }
}
