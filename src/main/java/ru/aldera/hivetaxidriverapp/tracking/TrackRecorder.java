/*
 * Records a GPX track per order in the app's tracks directory and uploads finished tracks as zip
 * files. setRecording(id, true) writes a header into track{id}.gpx. recordTrackPoint then appends
 * trkpt lines there, and recordWaypoint appends wpt lines to point{id}.gpx. Finishing appends a
 * closing block built from the point file and the tablProgressTaximetr rows, zips the track file,
 * deletes both .gpx files and schedules a directory flush. The flush uploads each zip and
 * completes orphaned .gpx files; a successful upload clears the progress table and deletes the
 * zip, while a failed one leaves the zip for the next flush.
 */
package ru.aldera.hivetaxidriverapp.tracking;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.RespTrack;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

public final class TrackRecorder {
    private final Context context;
    private final DriverState driver;
    private final GpsDatabaseHelper dbHelper;
    private final ApiProvider apiProvider;
    /**
     * Cached by getTrackDir as the files directory plus /tracks.
     */
    private String trackDir;
    /**
     * One flag for the whole recorder, not per order: after a finish, points for any order are
     * dropped until the next start.
     */
    private boolean paused = false;
    /**
     * Order whose track is being zipped, or 0. It is written on the executor thread and read by
     * the record calls, hence volatile.
     */
    private volatile long zippingOrderId = 0;

    public TrackRecorder(Context context, DriverState driver,
                         GpsDatabaseHelper dbHelper, ApiProvider apiProvider) {
        this.context = context;
        this.driver = driver;
        this.dbHelper = dbHelper;
        this.apiProvider = apiProvider;
    }

    /**
     * Opens the file in append mode and adds a newline, so an empty text still creates the file
     * with one blank line; IO errors are only printed.
     */
    private void appendToFile(String text, String filePath) {
        try {
            FileWriter w = new FileWriter(filePath, true);
            w.write(text + "\n");
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void zipTrack(long orderId) {
        // Makes recordTrackPoint and recordWaypoint drop input for this order while the file is zipped.
        zippingOrderId = orderId;
        try {
            File dir = new File(getTrackDir());
            // Only the track file is zipped, because buildGpx has already copied the point file's
            // waypoints into it, so deleting the point file afterwards loses nothing.
            String trackPath = dir.toString() + "/track" + orderId + ".gpx";
            String pointPath = dir.toString() + "/point" + orderId + ".gpx";
            String zipPath = dir.toString() + "/track" + orderId + ".zip";

            BufferedInputStream origin = new BufferedInputStream(new FileInputStream(trackPath), 2048);
            FileOutputStream dest = new FileOutputStream(zipPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            byte[] data = new byte[2048];
            // The entry is named by the file name alone, e.g. track42.gpx.
            out.putNextEntry(new ZipEntry(trackPath.substring(trackPath.lastIndexOf("/") + 1)));

            int count;
            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
            out.close();

            // With both .gpx files gone, processTrackDir no longer treats the order as in progress
            // or orphaned.
            File trackFile = new File(trackPath);
            if (trackFile.exists()) trackFile.delete();
            File pointFile = new File(pointPath);
            if (pointFile.exists()) pointFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reset even after an IO error, so recording for this order is accepted again.
        zippingOrderId = 0;

        // The flush uploads the new zip together with any zips left behind by earlier failed
        // uploads.
        BackgroundExecutor.getExecutor().execute(this::flushTracks);
    }

    private String readPoints(long orderId) {
        return readFile("point" + orderId + ".gpx");
    }

    /**
     * Builds a second trk element labelled with the app name, order id and driver call sign; its
     * only segment comes from the database rows.
     */
    private String buildTrackHeader(long orderId) {
        String appName = context.getResources().getString(R.string.app_name);
        String len = "<trk>\n<author>проект " + appName + "</author>\n";
        len += " <name>Заказ: " + orderId + "</name>\n";
        len += " <desc>Таксометр - Позывной: " + driver.callSign + "</desc>\n <trkseg>";
        len += buildTrackPoints() + "</trkseg>\n </trk>\n";
        return len;
    }

    @NonNull
    private String buildGpx(long orderId) {
        // readPoints creates an empty point file when none exists, so after this call the point
        // file is always present.
        String pointData = readPoints(orderId);
        // Closes the segment and track already written to the file, then adds the database track
        // and the waypoints; the result always ends with </gpx>.
        String endTrack = "</trkseg>\n </trk>\n";
        endTrack += buildTrackHeader(orderId);
        // pointData is null only when reading failed with an IOException.
        if (pointData == null) return endTrack + "</gpx>";
        return endTrack + pointData + "</gpx>";
    }

    /**
     * Seconds precision with a zone offset, in the zone supplied by TimeUtils; formatIsoTime
     * applies the same pattern and zone to a stored time.
     */
    private String nowIsoTime() {
        long millis = TimeUtils.getCurrentTimeMillis();
        DateTimeZone dtz = DateTimeZone.forTimeZone(
                TimeUtils.getZone().toTimeZone());
        DateTime dt = new DateTime(millis, dtz);
        return ISODateTimeFormat.dateTimeNoMillis().print(dt);
    }

    private String formatIsoTime(long millis) {
        DateTimeZone dtz = DateTimeZone.forTimeZone(
                TimeUtils.getZone().toTimeZone());
        DateTime dt = new DateTime(millis, dtz);
        return ISODateTimeFormat.dateTimeNoMillis().print(dt);
    }

    /**
     * Computed on first use and reused afterwards.
     */
    private String getTrackDir() {
        return trackDir != null ? trackDir :
                (trackDir = context.getFilesDir().getAbsolutePath() + "/tracks");
    }

    /**
     * Rounds to six decimal places, e.g. 55.7558261 becomes 55.755826; latitude rounds half up,
     * while longitude below rounds half even.
     */
    private double roundLatitude(Location location) {
        return new BigDecimal(location.getLatitude())
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private double roundLongitude(Location location) {
        return new BigDecimal(location.getLongitude())
                .setScale(6, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    private String readFile(String fileName) {
        String result = null;
        String sPath = getTrackDir();
        File fl = new File(sPath);
        // Creates the directory and, below, the file when they are missing; a missing file
        // therefore reads back as a single newline instead of failing.
        if (!fl.exists()) fl.mkdir();

        String fPath = sPath + "/" + fileName;
        File f = new File(fPath);
        if (!f.exists()) {
            appendToFile("", fPath);
        }

        fl = new File(fl.toString());
        f = new File(fl, fileName);
        try {
            StringBuilder sb = new StringBuilder();
            FileInputStream fis = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            // Every line, the last included, gets a trailing \n, which normalises line endings.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            fis.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The lock only covers building and enqueueing the request; the response is handled later,
     * outside it.
     */
    private synchronized void uploadTrack2(final long orderId, final File trackFile) {
        RequestBody requestFile = RequestBody.create(
                trackFile, MediaType.parse("application/json; charset=UTF-8"));
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "track", trackFile.getName(), requestFile);

        // ANDROID_ID identifies the device in the upload call.
        String deviceID = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<RespTrack> call = apiProvider.getCentralLoginHelper()
                .getTrackApi().uploadTrack("com.example.driverapp",
                        deviceID, orderId, body);

        call.enqueue(new Callback<RespTrack>() {
            @Override
            public void onFailure(Call<RespTrack> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<RespTrack> call, Response<RespTrack> response) {
                // A non-success response, like onFailure, leaves the zip in place for the next
                // flush to retry.
                if (!response.isSuccessful()) return;
                try {
                    synchronized (dbHelper) {
                        // Takes the dbHelper lock that buildTrackPoints also holds, so
                        // clearProgress and a track build never overlap.
                        dbHelper.clearProgress();
                    }
                    trackFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    final String msg = String.format(
                            "Ошибка парсинга трека XML orderId= %d", orderId);
                    try {
                        // An IllegalStateException from the Crashlytics call itself is only
                        // printed.
                        FirebaseCrashlytics.getInstance().recordException(
                                new RuntimeException("RideTracker::: 594 " + msg, e));
                    } catch (IllegalStateException ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });
    }

    private String buildTrackPoints() {
        synchronized (dbHelper) {
            StringBuilder result = new StringBuilder("\n");
            // Selects all columns ordered by time. The getters below read by position (1 time, 2
            // lat, 3 lon, 8 gid, 9 to 12 magvar, speed, pdop, fix), so they depend on the table's
            // column order.
            Cursor cursor = dbHelper.getDatabase().query("tablProgressTaximetr",
                    null, null, null, null, null, "time");
            // An empty table yields just a newline, giving an empty segment.
            if (cursor.moveToFirst()) {
                do {
                    String isoTime = formatIsoTime(cursor.getLong(1));
                    result.append("<trkpt lat=\"").append(cursor.getDouble(2))
                            .append("\" lon=\"").append(cursor.getDouble(3)).append("\">")
                            .append("<time>").append(isoTime).append("</time>")
                            .append("<magvar>").append(cursor.getString(9)).append("</magvar>")
                            .append("<speed>").append(cursor.getString(10)).append("</speed>")
                            .append("<pdop>").append(cursor.getString(11)).append("</pdop>")
                            .append("<fix>").append(cursor.getString(12)).append("</fix>")
                            .append("<cmt>")
                            .append("gid:").append(cursor.getString(8)).append(";")
                            .append("</cmt>")
                            .append("</trkpt>\n");
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result.toString();
        }
    }

    private void processPendingTracks(HashSet<String> orders) {
        for (String s : orders) {
            // s is the shared base name such as 123.gpx; cutting its last four characters yields
            // order id 123.
            long orderId = Long.parseLong(s.substring(0, s.length() - 4));
            File dir = new File(getTrackDir());
            String trackPath = dir.toString() + "/track" + s;
            String pointPath = dir.toString() + "/point" + s;
            String zipPath = trackPath.replace(".gpx", ".zip");

            try {
                // Appends the closing block to the track file, creating that file when only the
                // point file survived.
                FileWriter w = new FileWriter(trackPath, true);
                w.write(buildGpx(orderId) + "\n");
                w.close();

                BufferedInputStream origin = new BufferedInputStream(
                        new FileInputStream(trackPath), 2048);
                FileOutputStream dest = new FileOutputStream(zipPath);
                ZipOutputStream out = new ZipOutputStream(
                        new BufferedOutputStream(dest));

                byte[] data = new byte[2048];
                out.putNextEntry(new ZipEntry(
                        trackPath.substring(trackPath.lastIndexOf("/") + 1)));
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                out.close();

                new File(trackPath).delete();
                new File(pointPath).delete();

                // Uploaded straight away rather than at the next flush; the zip stays on disk
                // until a successful response deletes it.
                uploadTrack2(orderId, new File(zipPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeTrackFile(long orderId, boolean start) {
        File dir = new File(getTrackDir());
        String trackPath = getTrackDir() + "/track" + orderId + ".gpx";
        if (!dir.exists()) dir.mkdir();

        try {
            FileWriter w = new FileWriter(trackPath, true);
            // The header layout comes from the track_heder string resource, filled with the app
            // name, the order label and the call-sign label.
            String header = String.format(context.getString(R.string.track_heder),
                    context.getResources().getString(R.string.app_name),
                    context.getString(R.string.track_order) + " " + orderId,
                    context.getString(R.string.track_callsign) + " " + driver.callSign);
            // Built even when start is true. Its readPoints call creates point{id}.gpx, so a
            // started order has both files and processTrackDir leaves it alone.
            String gpx = buildGpx(orderId);

            String sb = start ? header : gpx;
            w.write(sb + "\n");
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only finishing zips the file, and zipTrack then schedules the flush.
        if (!start) zipTrack(orderId);
    }

    private void appendTrackPoint(long orderId, String data) {
        File dir = new File(getTrackDir());
        String trackPath = dir.toString() + "/track" + orderId + ".gpx";
        // Gives up silently when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdir()) return;
        appendToFile(data, trackPath);
    }

    private void appendWaypoint(long orderId, String data) {
        File dir = new File(getTrackDir());
        String pointPath = dir.toString() + "/point" + orderId + ".gpx";
        if (!dir.exists() && !dir.mkdir()) return;
        try {
            FileWriter w = new FileWriter(pointPath, true);
            w.write(data + "\n");
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zips are uploaded straight away. A .gpx whose partner file exists belongs to an order still
     * being recorded and is left alone; one without a partner is finished and uploaded.
     */
    private void processTrackDir(File dir) {
        HashSet<String> pendingOrders = new HashSet<>();
        // Names are expected to be track or point (five characters) plus the id and an extension:
        // track123.gpx and point123.gpx both give 123.gpx, and track123.zip gives id 123.
        for (File f : dir.listFiles()) {
            String name = f.getName();
            if (!name.endsWith("zip")) {
                String baseName = name.substring(5);
                if (name.startsWith("track")) {
                    if (new File(getTrackDir(), "point" + baseName).exists()) {
                        continue;
                    } else {
                        pendingOrders.add(baseName);
                    }
                } else {
                    if (new File(getTrackDir(), "track" + baseName).exists()) {
                        continue;
                    } else {
                        pendingOrders.add(baseName);
                    }
                }
            } else {
                // Zips found here are uploaded during the listing; zips made later by
                // processPendingTracks are uploaded there instead.
                long orderId = Long.parseLong(name.substring(5, name.length() - 4));
                uploadTrack2(orderId, f);
            }
        }
        if (pendingOrders.size() != 0) {
            processPendingTracks(pendingOrders);
        }
    }

    /**
     * Synchronized so two flushes on the cached pool cannot walk the directory at once;
     * uploadTrack2 reenters the same lock.
     */
    private synchronized void flushTracks() {
        File dir = new File(getTrackDir());
        if (!dir.exists()) return;
        processTrackDir(dir);
    }

    // Public API
    public void setRecording(long orderId, boolean start) {
        // Order id 0 means no order, and nothing changes, paused included.
        if (orderId == 0) return;
        // Set on the calling thread before the write is queued, so record calls stop or resume at
        // once.
        paused = !start;
        BackgroundExecutor.getExecutor().execute(() -> writeTrackFile(orderId, start));
    }

    public void recordTrackPoint(long orderId, Location location, long gid) {
        // Input is dropped when there is no order, while paused, while this order is being zipped,
        // or when there is no location.
        if (orderId == 0 || paused || orderId == zippingOrderId || location == null) return;

        // A gid of 0 or less is written as an empty value, giving <cmt>gid:;</cmt>.
        String gidStr = gid > 0 ? gid + "" : "";
        String isoTime = nowIsoTime();

        // Coordinates are written at full precision, unlike waypoints, which are rounded to six
        // decimals.
        appendTrackPoint(orderId, "<trkpt lat=\"" + location.getLatitude() +
                "\" lon=\"" + location.getLongitude() + "\">" +
                "<time>" + isoTime + "</time>" +
                "<magvar>" + location.getBearing() + "</magvar>" +
                "<speed>" + location.getSpeed() + "</speed>" +
                "<pdop>" + location.getAccuracy() + "</pdop>" +
                "<fix>" + location.getProvider() + "</fix>" +
                "<cmt>gid:" + gidStr + ";</cmt>" +
                "</trkpt>");
    }

    public void recordWaypoint(long orderId, Location location, String desc, int sym) {
        if (orderId == 0 || paused || orderId == zippingOrderId || location == null) return;
        String isoTime = nowIsoTime();

        // desc goes into cmt unchanged and sym into sym; these lines go to the point file and are
        // later copied into the track by buildGpx.
        appendWaypoint(orderId, "<wpt lat=\"" + roundLatitude(location) +
                "\" lon=\"" + roundLongitude(location) + "\">" +
                "<time>" + isoTime + "</time>" +
                "<magvar>" + location.getBearing() + "</magvar>" +
                "<speed>" + location.getSpeed() + "</speed>" +
                "<pdop>" + location.getAccuracy() + "</pdop>" +
                "<fix>" + location.getProvider() + "</fix>" +
                "<cmt>" + desc + "</cmt>" +
                "<sym>" + sym + "</sym>" +
                "</wpt>");
    }

    /**
     * Sets paused, then writes the closing block, zips and flushes on the executor; order id 0 is
     * ignored.
     */
    public void finishTrack(long orderId) {
        setRecording(orderId, false);
    }
}
