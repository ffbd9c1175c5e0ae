/*
 * Handles Firebase Cloud Messaging: a refreshed token is registered with the server over the
 * socket, and each data message becomes a sound, stored or requested news, and a notification. A
 * message's "kind" picks the branch: kind 1 stores the push in newsStore, kind 2 marks a news
 * request pending and posts BusUpdateNews, and every kind still ends with a notification that
 * opens the start screen. lastReceivedTime, set on arrival, links the stored push with the
 * notification's intent extras.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Written before handling, so the stored push and the notification intent carry the same
     * timestamp.
     */
    private long lastReceivedTime;

    private final GpsDatabaseHelper newsStore = App.instance.getAppComponent().getDbHelper();
    private final HiveBus bus = App.instance.getAppComponent().getHiveBus();

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        //регистрация нового токена FCM
        WSAppRegisterFcm.request( token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
            lastReceivedTime = System.currentTimeMillis();
            Map<String, String> data = message.getData();
            if (data != null) {
                handleMessage(data);
            }
    }

    private void handleMessage(Map<String, String> data) {
        String text = data.get("text");
        String strKind = data.get("kind");
        String strArtId = data.get("articleId");
        // "kind" must be present and numeric: Integer.parseInt throws NumberFormatException on
        // null or non-digits, and nothing after it runs; a missing articleId becomes 0.
        int kind = Integer.parseInt( strKind);
        long artId = strArtId != null? Long.parseLong( strArtId) : 0;
        SoundPlayer soundPlayer = App.instance.getAppComponent().getPermissionChecker();

        // Kinds other than 1 and 2 skip both branches yet still produce the notification below.
        switch (kind){
            case 1:
                soundPlayer.playSoundById(8, false);

                // Locking on newsStore serializes this insert with any other code synchronized on
                // the same helper object.
                synchronized (newsStore) {
                    newsStore.insertPush(artId, text,lastReceivedTime, kind);
                }

                break;
            case 2:
                soundPlayer.playSoundById(9, false);

                // The flag is set before posting so subscribers that read it during delivery
                // already see true.
                App.instance.newsRequestPending = true;
                bus.post( new BusUpdateNews());
                break;
        }

        Notification notification = new NotificationCompat.Builder( this, "HiveDriverChanel")
                .setCategory( NotificationCompat.CATEGORY_STATUS)
                .setVisibility( NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle( this.getString( R.string.app_name))
                .setContentText( text)
                .setSmallIcon( R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent( createContentIntent( kind, strArtId))
                .build();
        // The fixed id 0 makes each new push replace the previous notification.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(0, notification);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent whose extras are
     * overwritten by each newer push; FLAG_ONE_SHOT lets it fire only once, and articleId is added
     * as a long only when present.
     */
    private PendingIntent createContentIntent( int kindNews, String articleId) {
        Intent intent = new Intent(this, ActivityStart.class);
        intent.putExtra("timeMillis", lastReceivedTime);
        intent.putExtra("kindIntent", kindNews);
        if (articleId != null)
            intent.putExtra("articleId", Long.parseLong(articleId));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
