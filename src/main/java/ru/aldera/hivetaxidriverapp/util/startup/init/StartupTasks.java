package ru.aldera.hivetaxidriverapp.util.startup.init;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;

/**
 * Work done once when the application is created.
 */
public final class StartupTasks {

    public static void run(App app) {
        createOrderChannel(app);
    }

    /**
     * The channel that order and news notifications are posted to (API 26+ drops notifications of
     * a channel that does not exist).
     */
    private static void createOrderChannel(App app) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationChannel channel = new NotificationChannel("HiveDriverChanel",
                app.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }
}
