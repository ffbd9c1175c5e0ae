/*
 * Shows an alert screen for one order, started by start() with an order id and an optional
 * message. onCreate plays a sound and shows one of two containers: the status panel when there is
 * no message, or the text panel when there is one. In the status panel, OK sends WSOrderUnderway
 * for the order. The buttons finish the activity and reopen MainActivity. onDestroy stops the
 * sound and releases the ButterKnife bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class ActivityAlarmAlertStatus extends AppCompatActivity {

    private long orderId;
    private String message;
    private Unbinder unbinder;
    /**
     * Taken from the app component when the activity object is built, so App.instance must already
     * be set; it plays the alert sound in onCreate and stops it in onDestroy.
     */
    private final SoundPlayer alarmWindow = App.instance.getAppComponent().getPermissionChecker();
    private final AppPreferences themeSettings = App.instance.getAppComponent().getPreferenceStore();
    @BindView(R.id.alarm_text)
    TextView messageTextView;
    @BindView(R.id.cont_a_a_a_status)
    LinearLayout contAAAStatus;
    @BindView(R.id.cont_f_alarm)
    FrameLayout contFAlarm;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. The extra keys must
     * match the ones onCreate reads, and a null alarm selects the status panel.
     */
    public static void start(Context context, long orderId, String alarm) {
        final Intent intent = new Intent(context, ActivityAlarmAlertStatus.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("orderId", orderId)
                .putExtra("message", alarm);
        context.startActivity(intent);
    }

    @OnClick({R.id.alarm_close, R.id.order_cancel_back})
    public void onAlarmClose() {
        finish();
        MainActivity.launch(ActivityAlarmAlertStatus.this, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(themeSettings.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_alert_status);
        if (getIntent() == null) {
            finish();
            return;
        }

        unbinder = ButterKnife.bind(this);
        // A missing orderId extra reads as 0.
        orderId = getIntent().getLongExtra("orderId", 0);
        message = getIntent().getStringExtra("message");
        alarmWindow.playSoundById(7, false);
        if (message == null) {
            contAAAStatus.setVisibility(View.VISIBLE);
            contFAlarm.setVisibility(View.GONE);
        } else {
            contAAAStatus.setVisibility(View.GONE);
            contFAlarm.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }
    }

    @Override
    public void onDestroy() {
        alarmWindow.stopAll();
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.order_cancel_ok)
    public void onOrderCancelOkClicked() {
        // Only the status panel (message null) reports the order as underway; with a message, OK
        // just closes like the other buttons.
        if (message == null) {
            WSOrderUnderway.request(orderId);
        }
        finish();
        MainActivity.launch(ActivityAlarmAlertStatus.this, null);
    }
}
