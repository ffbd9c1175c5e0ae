/*
 * Drives TrackRecorder directly for a single order. Starting the recording creates a GPX file
 * under tracks/, one waypoint and two track points are written to it, and finishing the track zips
 * and uploads it. The stub server keeps each upload's path in state.tracks. The test unzips the
 * upload, checks the GPX text, and checks that both the local zip and the GPX are deleted
 * afterwards.
 */
package ru.aldera.hivetaxidriverapp.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.location.LocationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** The order's track (GPX) as the taximeter records it, zipped and uploaded to the track collector. */
@RunWith(HostRunner.class)
public class TrackTest {

    /**
     * Builds a GPS fix with a fixed speed and accuracy and no time, so only the coordinates differ
     * between points.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(9);
        location.setAccuracy(6);
        return location;
    }

    private Path uploaded(StubState state, long orderId) {
        synchronized (state) {
            // The trailing dash keeps ids apart: for order 9123, "order-9123-…" matches but
            // "order-91230-…" does not.
            for (Path p : state.tracks) if (p.getFileName().toString().startsWith("order-" + orderId + "-")) return p;
        }
        return null;
    }

    @Test
    public void theTrackOfAnOrderIsZippedAndUploadedWhenItEnds() throws Exception {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        Host host = LoggedIn.driver101();
        StubState state = StubServer.state();
        TrackRecorder tracks = App.instance.getAppComponent().getTripRepository();
        // currentTimeMillis % 800 is 0 to 799, so the id falls between 9100 and 9899 and usually
        // differs from run to run.
        long orderId = 9100 + (System.currentTimeMillis() % 800);
        File gpx = new File(App.instance.getFilesDir(), "tracks/track" + orderId + ".gpx");

        tracks.setRecording(orderId, true);
        // The file is created asynchronously, so the test waits up to three seconds for it to
        // exist.
        assertTrue(host.waitFor(3000, gpx::exists));
        tracks.recordWaypoint(orderId, fix(56.8584, 35.9006), "старт таксометра", 0);
        // The last argument shows up in the GPX as the comment gid:11, which is checked below.
        tracks.recordTrackPoint(orderId, fix(56.8584, 35.9006), 11);
        tracks.recordTrackPoint(orderId, fix(56.8601, 35.9052), 11);
        tracks.finishTrack(orderId);

        if (!host.waitFor(10000, () -> uploaded(state, orderId) != null)) fail("no track of order " + orderId + " uploaded");
        String text = null;
        // uploaded is called again; it returns the same path now that the wait above has found it.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(uploaded(state, orderId)))) {
            // Only the first entry is read, and it must be the GPX named after the order.
            ZipEntry entry = zip.getNextEntry();
            assertEquals("track" + orderId + ".gpx", entry.getName());
            text = read(zip);
        }
        assertTrue(text, text.contains("<trkpt lat=\"56.8584\" lon=\"35.9006\">"));
        assertTrue(text, text.contains("<trkpt lat=\"56.8601\" lon=\"35.9052\">"));
        assertTrue(text, text.contains("<cmt>gid:11;</cmt>"));
        assertTrue(text, text.trim().endsWith("</gpx>"));
        // The zip is deleted after the upload, within three seconds.
        assertTrue(host.waitFor(3000, () -> !new File(App.instance.getFilesDir(), "tracks/track" + orderId + ".zip").exists()));
        assertFalse(gpx.exists());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // ZipInputStream returns -1 at the end of the current entry, so this reads exactly that
        // entry; the result is decoded as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
