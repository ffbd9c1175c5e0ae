/*
 * Checks whether the server offers a newer build of this package and, if so, records the offered
 * version name and announces it on the app bus. checkForUpdate fetches the server's version record
 * for the package name. It compares that record's code with the installed version code from
 * PackageManager and calls onNewVersionAvailable only when the server code is larger.
 * availableVersion and versionAcknowledged are static state that code reacting to the bus event
 * can read. getUploadFilePath separately gives the external-storage location for a downloaded
 * update package.
 */
package ru.aldera.hivetaxidriverapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.rest.version.VersionResult;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;

public final class AppVersion {
    /**
     * Written here only by onNewVersionAvailable; both fields are static, so every caller sees the
     * last offered version.
     */
    public static String availableVersion;
    public static boolean versionAcknowledged;

    private static long getVersionCode() {
        try {
            final PackageInfo packageInfo = getPackageInfo();
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException noe) {
            noe.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName() {
        try {
            final PackageInfo packageInfo = getPackageInfo();
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException noe) {
            noe.printStackTrace();
        }
        return "0.0.0";
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = App.instance.getAppComponent().getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Получить путь к файлу обновления на внешнем хранилище. Директория создается,
     * если ее еще нет.
     *
     * @return Путь к файлу обновления или null, если внешнее хранилище недоступно
     */
    public static String getUploadFilePath() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return null;

        String path = Environment.getExternalStorageDirectory().toString() + "/temp_upload";
        final File updateDirectory = new File(path);
        if (!updateDirectory.exists()) {
            // The mkdir result is not checked, so the file path is returned even if the directory
            // could not be created.
            updateDirectory.mkdir();
        }
        return path + "/up.apk";
    }

    public static void checkForUpdate() {
        try {
            Context context = App.instance.getAppComponent().getContext();
            // The request runs synchronously on the calling thread; an I/O failure is printed and
            // the check ends with no state change.
            final VersionResult version = App.instance.getAppComponent().getApiProvider().getVersionApi()
                    .getCurrentVersion(context.getPackageName()).execute().body();
            if (version == null) {
                return;
            }
            final long current = getVersionCode();
            // Example: server code 42 against installed 41 posts the event; equal codes do
            // nothing.
            if (version.code > current) {
                onNewVersionAvailable(version.version);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private static void onNewVersionAvailable(String version) {
        availableVersion = version;
        // Reset before posting, so listeners see the new version as not yet acknowledged.
        versionAcknowledged = false;
        App.instance.getAppComponent().getHiveBus().post(new BusNewVersionAvailable());
    }
}
