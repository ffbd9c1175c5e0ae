/*
 * Decides where the app goes at launch. checkApiUrl stores the package name as the organization
 * package if none is set, then hands off to ActivityStartHiveTaxiDriverApp when no API URL is
 * configured. Otherwise routeByAuthState picks registration, the PIN screen, or starts the app and
 * polls once a second until the driver id is known before opening MainActivity. Push extras in the
 * launch intent are recorded on the way.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;

public final class ActivityStart extends AppCompatActivity {

    @BindView(R.id.pb_start_activity)
    ProgressBar progressBar;

    /**
     * Repeating poll started in routeByAuthState; onDestroy cancels it so it cannot fire after the
     * activity is gone.
     */
    private Timer pollTimer;

    public static void start(Context c) {
        Intent intent = new Intent(c, ActivityStart.class);
        c.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkApiUrl();

    }

    private void checkApiUrl() {
        if (App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().getOrganizationPackage() == null) {
            App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().setOrganizationPackage(getApplication().getPackageName());
        }

        List<String> apiList = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().getAPIUrl();
        // A null list and an empty list both count as no API configured.
        if (apiList != null && apiList.size() > 0) {
            routeByAuthState();
        } else {
            ActivityStartHiveTaxiDriverApp.start(this);
            finish();
        }
    }

    // stores the push notification passed in the launch intent extras
    private Intent getIntentWithPushExtras() {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();

        // Only intents with a "kind" extra are examined; text comes from "text" first, else the
        // notification body, and with neither nothing is recorded. E.g. kind "1", text "Hi",
        // articleId "42" stores id 42; kind "3" only sets newsRequestPending.
        if (data != null && (data.getString("kind", null) != null)) {
            String kindStr = data.getString("kind", null);
            int kind = (kindStr == null) ? -1 : Integer.parseInt(kindStr);
            String serverText = data.getString("text", null);
            String fcmNotificationText = data.getString("gcm.notification.body", null);
            String idStr = data.getString("articleId", null);
            String text = (serverText != null) ? serverText : fcmNotificationText;
            if (text == null) {
                return intent;
            }
            long time = System.currentTimeMillis();
            // A missing articleId stores id 0.
            long id = (idStr != null) ? Long.parseLong(idStr) : 0;

            // Only kind 1 is stored as a notification. Any other kind sets newsRequestPending instead.
            if (kind == 1) {
                saveNotification(id, text, time, kind);
            } else {
                App.instance.newsRequestPending = true;
            }
        }
        return intent;
    }

    /**
     * Locks on the shared DB helper instance so the insert does not interleave with other code
     * locking the same object.
     */
    private void saveNotification(long id, String text, long time, int kind) {
        synchronized (App.instance.getAppComponent().getDbHelper()) {
            App.instance.getAppComponent().getDbHelper().insertPush(id, text, time, kind);
        }
    }

    private void routeByAuthState() {
        if (!App.instance.getAppComponent().getSessionStore().hasIdentity()) {

            ActivityStartRegistration.start(getApplicationContext());
            finish();
        } else if (App.instance.getAppComponent().getSessionStore().getOther().equals("car") && !App.started) {

            ActivityInitPin.start(getApplicationContext());
            finish();
        } else {
            // The app is started before polling, because the poll waits for driverId to move off
            // -1.
            App.instance.start();

            // wait until the driver state is known, then open the main screen
            pollTimer = new Timer();
            // Runs on the Timer's background thread, at once and then every 1000 ms. cancel()
            // stops only this task, so push extras are read once, in the tick that launches
            // MainActivity.
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (App.instance.getAppComponent().getDriverData().driverId != -1) {
                        MainActivity.launch(getApplicationContext(), getIntentWithPushExtras());
                        cancel();
                        finish();
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
