/*
 * The device's media store (a stand-in for the platform's "media" provider), as far as the app
 * reads it: a few built-in ringtones under content://media/internal/audio/media, which the
 * platform's RingtoneManager lists and the sound pickers offer. Each ringtone opens as a short
 * silent sound file.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DeviceMediaStore extends ContentProvider {

    static final String[] RINGTONES = {"Bell", "Chime", "Horn"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The ringtones' rows in the columns asked for (_id, title, title_key); a ringtone's own uri gives its row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and sortOrder are ignored here, unlike the platform's media
        // provider, which filters and sorts by them; every matching ringtone comes back in id
        // order.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id", "title"});
        Long only = ringtone(uri);
        if (!internal(uri)) return cursor;
        for (int i = 0; i < RINGTONES.length; i++) {
            long id = i + 1;
            if (only != null && only != id) continue;
            Object[] row = new Object[cursor.getColumnCount()];
            for (int k = 0; k < row.length; k++) {
                String column = cursor.getColumnName(k);
                row[k] = "_id".equals(column) ? (Object) id : "title_key".equals(column) ? RINGTONES[i].toLowerCase() : RINGTONES[i];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = ringtone(uri);
        if (!internal(uri) || id == null || id < 1 || id > RINGTONES.length) throw new FileNotFoundException(uri.toString());
        File file = new File(getContext().getCacheDir(), "ringtone-" + id + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(silentWav());
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets this one type, directories included, unlike the platform's provider,
        // which gives a list's uri a directory type.
        return "audio/x-wav";
    }

    /**
     * Insert, delete and update change nothing in this stub, unlike the platform's provider, which
     * stores and edits rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static boolean internal(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() >= 3 && "internal".equals(path.get(0)) && "audio".equals(path.get(1)) && "media".equals(path.get(2));
    }

    private static Long ringtone(Uri uri) {
        List<String> path = uri.getPathSegments();
        try {
            return path.size() > 3 ? Long.valueOf(path.get(3)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A tenth of a second of silence: 8 kHz, 8-bit mono PCM. */
    private static byte[] silentWav() {
        int samples = 800;
        byte[] wav = new byte[44 + samples];
        put(wav, 0, "RIFF");
        putInt(wav, 4, 36 + samples);
        put(wav, 8, "WAVEfmt ");
        putInt(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        putInt(wav, 24, 8000);
        putInt(wav, 28, 8000);
        wav[32] = 1;
        wav[34] = 8;
        put(wav, 36, "data");
        putInt(wav, 40, samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }
}
