/*
 * Keeps a sticky service that runs in one of two modes, chosen by each start intent. Without
 * "appIdParent" it goes foreground with a notification that cannot be swiped away. On the first
 * such start it also subscribes to the app bus and fetches a stop list on a background thread.
 * With "appIdParent" it only shows or hides a floating taximeter window. Once subscribed, its
 * handlers turn bus events into saved preferences, socket requests, sounds, notifications and
 * started activities. The registered flag, the destroyed flag read by the fetch thread, and a tick
 * counter are the state these paths share.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSendLocation;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.window.ActivityAlarmAlertStatus;
import ru.aldera.hivetaxidriverapp.ribs.window.FloatingTaximetrWindow;
import ru.aldera.hivetaxidriverapp.tracking.BackgroundExecutor;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import ru.aldera.hivetaxidriverapp.util.NotificationHelper;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

/**
 * Класс обрабатывает глобальные события, возникающие в приложении - вывод ошибок и др.
 * Также осуществляется запуск отдельно стоящего окна и управление его состоянием
 */
public final class DriverService extends Service {
    /**
     * Taken from the app component when the service is constructed, but subscription to it happens
     * only in startForegroundNotification.
     */
    private final HiveBus bus = App.instance.getAppComponent().getHiveBus();

    /**
     * Set on the first foreground start, so later starts neither register with the bus again nor
     * repeat the stop-list fetch.
     */
    private boolean registered = false;
    /**
     * Read from the background thread in loadStopList, so a result that arrives after onDestroy is
     * dropped.
     */
    private volatile boolean destroyed;

    private final DriverState driverState = App.instance.getAppComponent().getDriverData();
    private final AppPreferences preferences = App.instance.getAppComponent().getPreferenceStore();
    private final PrefsStorage sessionStore = App.instance.getAppComponent().getSessionStore();
    private final TrackRecorder trackingManager = App.instance.getAppComponent().getTripRepository();

    /**
     * Counts BusUPDSeconds events received since the service was created; onBusUPDSeconds tests it
     * modulo 15.
     */
    private long lastUpdateTick = 0L;

    private final WeakHandler handler = App.instance.getAppComponent().getHandler();
    private final SoundPlayer soundPlayer = App.instance.getAppComponent().getPermissionChecker();

    /**
     * Created on the first window-mode start and reused for every later show or hide.
     */
    private FloatingTaximetrWindow window;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // Без appIdParent сервис работает в foreground, иначе управляет отдельно стоящим окном
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared on every start so that a fetch launched by this start can deliver its result;
        // onDestroy sets it again.
        destroyed = false;
        boolean fWindowVisible = false;
        String appIdParent = null;
        // The system redelivers a START_STICKY service with a null intent after killing it; both
        // extras then keep their defaults and the foreground path runs.
        if ( null != intent) {
            fWindowVisible = intent.getBooleanExtra( "enabledWindowTaximetr", false);
            appIdParent = intent.getStringExtra( "appIdParent");
        }
        if (null == appIdParent)
            startForegroundNotification();
        else
            updateWindow( fWindowVisible, appIdParent);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set before unregistering so that a fetch finishing after this point skips writing App
        // state.
        destroyed = true;
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder carries no service-specific methods, so a bound client gets only the
        // connection.
        return new Binder();
    }


    // -----------------------------------------------------
    // Subscribe events
    // -----------------------------------------------------

    @SuppressWarnings("unused")
    @Subscribe
    public void onBusErrorFatal(BusErrorFatal event) {
        Toast.makeText(this, R.string.error_fatal_message, Toast.LENGTH_LONG).show();
        App.instance.stop();
    }

    @Subscribe
    public void onBusInvalidIdentity(BusInvalidIdentity event) {
        // The app is stopped first, then the start screen opens in a fresh task; a Service context
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        App.instance.stop();
        Intent startIntent = new Intent(this, ActivityStart.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(startIntent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBusLocationNewGood(BusLocationNewGood event) {
        // Stored as Gson JSON of LatLng, e.g. latitude 55.75 and longitude 37.62 give
        // {"latitude":55.75,"longitude":37.62} under "lastLocation".
        Gson gson = new Gson();
        LatLng coord = new LatLng( event.location.getLatitude(), event.location.getLongitude());
        preferences.saveString( "lastLocation", gson.toJson( coord));
        // The location is saved locally in every case but sent to the server only while standId is
        // not -1.
        if (-1 != driverState.standId)
            WSSendLocation.request( event.location.getLatitude(), event.location.getLongitude());
    }


    @Subscribe
    public void onBusLocationProviderConnected(BusLocationProviderConnected event) {
        // Null here means no started order, and then nothing is recorded.
        Long startedOrderId = driverState.lock.findStartedOrderId();
        // A waypoint is recorded only while an order is started.
        if (startedOrderId!=null) trackingManager.recordWaypoint(startedOrderId, event.location,
                "старт GPS", 54);
    }


    @Subscribe
    public void onBusOrderAdd(BusOrderAdded event) {
        // The offer notification appears for any activeCount other than exactly 1, for example 0
        // or 2.
        OrderState order = driverState.lock.findOrderById(event.getOrderId());
        if (App.activeCount != 1) {
            NotificationHelper.showOfferNotification(order);
        }
    }

    @Subscribe
    public void onBusOrderOffer(BusOrderOffer event) {
        // CLEAR_TOP brings an existing MainActivity forward, dropping activities above it;
        // NEW_TASK is required because the caller is a Service.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("SHOW_OFFER_ORDER");
        intent.putExtra("orderId", event.orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        // Continues only for orderType 2 with declineRequested false; any other type, or a removal
        // the driver requested, ends here with no effect.
        if ((event.orderType != 2) || (event.declineRequested))
            return;
        // The manual flag is cleared and discharging is turned off before the sound and the
        // cancellation alert.
        preferences.setManualFlag( false);
        WSMethodOrdersDischarging.request( false);
        soundPlayer.playSoundById(5, false);
        ActivityAlarmAlertStatus.start( this, 0, getString(R.string.order_was_canceled));
    }

    /** Если время предзаказа было изменено */
    @Subscribe
    public void onBusPreorderTimeChanged(BusPreorderTimeChanged e) {
        // Uses the same sound id and alert activity as the order-cancelled path, with different
        // text.
        soundPlayer.playSoundById( 5, false);
        ActivityAlarmAlertStatus.start(this, 0, getString(R.string.time_was_changed));
    }

    @Subscribe
    public void onBusRestartWsSession(BusRestartWsSession event) {
        // Each event schedules its own re-authentication after 5000 ms, so two events close
        // together produce two requests.
        handler.postDelayed(WSSessionAuth::request, 5000);
    }

    @Subscribe
    public void onBusUPDSeconds( BusUPDSeconds event) {
        // On ticks 15, 30, 45 and so on the modulo test passes, and BusInitThemeAuto is posted
        // only if auto-screen is on and the session holds an identity.
        lastUpdateTick++;
        if ((lastUpdateTick % 15 == 0) && preferences.isAutoScreen()
               && sessionStore.hasIdentity())
            bus.post( new BusInitThemeAuto());
    }


    /**
     * Builds the notification on every call, but registration and the stop-list fetch run only on
     * the first; startForeground reuses id 1, so repeated calls replace the same notification.
     */
    private void startForegroundNotification() {
        if (!registered) {
            registered = true;
            bus.register(this);
            loadStopList();
        }
        Intent startIntent = new Intent(this, ActivityStart.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
        // target and issues a new one.
        PendingIntent startPendingIntent = PendingIntent.getActivity(this, 0, startIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        String appName = getString(R.string.app_name);
        // Notification channels exist from API 26; on older versions NotificationCompat ignores
        // the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must equal the one given to the builder below; IMPORTANCE_LOW posts
            // without sound.
            NotificationChannel channel = new NotificationChannel("ru.aldera.hivetaxidriverapp", appName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) { manager.createNotificationChannel(channel); }
        }
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "ru.aldera.hivetaxidriverapp")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSound(null)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(startPendingIntent)
                .build();
        // сделать иконку в левом верхнем углу не закрываемой
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Id 1 is shared by every call; startForeground requires a non-zero id.
        startForeground(1, notification);
    }


    /**
     * fWindowVisible true shows the window for appIdParent; false hides it, creating it first if
     * no window exists yet.
     */
    private void updateWindow(boolean fWindowVisible, String appIdParent) {
        if (null == window)
            window = new FloatingTaximetrWindow( this);
        if (fWindowVisible)
            window.show(appIdParent);
        else
            window.hide();
    }


    /**
     * Returns at once when websiteUrl is null or no network is connected; otherwise the HTTP
     * request runs on BackgroundExecutor so it stays off the main thread.
     */
    public void loadStopList() {
        if (AppConstants.websiteUrl == null)
            return;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check above the
        // fetch covers that case.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            BackgroundExecutor.getExecutor().execute(() -> {
                String result = "";
                InputStream input = null;
                HttpURLConnection con = null;
                try {
                    URL url = new URL(AppConstants.websiteUrl);
                    con = (HttpURLConnection) url.openConnection();
                    // A connect or read taking longer than 10 seconds throws IOException, which
                    // the catch below turns into a null result.
                    con.setReadTimeout(10000);
                    con.setConnectTimeout(10000);
                    con.setRequestMethod("GET");
                    con.setInstanceFollowRedirects(true);
                    con.setUseCaches(false);
                    con.setDoInput(true);
                    // Any status other than 200 leaves result null, so App state stays unchanged;
                    // a 200 body is copied byte by byte until read returns -1.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        input = con.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while (true) {
                            int temp = input.read();
                            if (temp == -1) {
                                break;
                            }
                            bos.write(temp);
                        }
                        byte[] buffer = bos.toByteArray();
                        bos.close();
                        // Bytes are decoded with the platform default charset, which is UTF-8 on
                        // Android.
                        result = new String(buffer);
                    } else {
                        result = null;
                    }
                    con.disconnect();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    result = null;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }

                // Example: a body of two lines, each the store-details prefix followed by
                // com.example.a and com.example.b, is trimmed, loses every prefix occurrence, and
                // splits into [com.example.a, com.example.b]; the trim keeps a trailing newline
                // from adding an empty entry.
                if (result != null && !destroyed) {
                    result = result.trim().replace("https://play.google.com/store/apps/details?id=", "");
                    // The whole array is replaced from the background thread, and
                    // collectDisabledApps runs on that same thread afterwards.
                    App.instance.packageNames = result.split("\\n");
                    App.instance.collectDisabledApps();
                }

            });
        }
    }

}
