/*
 * Connects ActivityAlarmAlertStatus to its layout. The constructor fills the three view fields
 * from source and attaches debounced listeners: alarm_close and order_cancel_back call
 * onAlarmClose, and order_cancel_ok calls onOrderCancelOkClicked. unbind undoes all of it and
 * works once only, because it sets target to null and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityAlarmAlertStatus_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private ActivityAlarmAlertStatus target;
    private View alarmCloseView;
    private View orderCancelBackView;
    private View orderCancelOkView;

    @UiThread
    public ActivityAlarmAlertStatus_ViewBinding(ActivityAlarmAlertStatus target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, and the quoted text names the member in that error.
        target.contAAAStatus = Utils.findRequiredViewAsType(source, R.id.cont_a_a_a_status,
                "field 'contAAAStatus'", LinearLayout.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.alarm_text,
                "field 'messageTextView'", TextView.class);
        target.contFAlarm = Utils.findRequiredViewAsType(source, R.id.cont_f_alarm,
                "field 'contFAlarm'", FrameLayout.class);

        alarmCloseView = Utils.findRequiredView(source, R.id.alarm_close, "method 'onAlarmClose'");
        // DebouncingOnClickListener drops a click that follows another before the main thread
        // loops again, so a double tap runs finish and the MainActivity launch only once.
        alarmCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmClose();
            }
        });

        orderCancelBackView = Utils.findRequiredView(source, R.id.order_cancel_back,
                "method 'onAlarmClose'");
        orderCancelBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmClose();
            }
        });

        orderCancelOkView = Utils.findRequiredView(source, R.id.order_cancel_ok,
                "method 'onOrderCancelOkClicked'");
        orderCancelOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderCancelOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityAlarmAlertStatus target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contAAAStatus = null;
        target.messageTextView = null;
        target.contFAlarm = null;

        // Listeners are cleared because each anonymous listener holds a reference to the activity.
        alarmCloseView.setOnClickListener(null);
        alarmCloseView = null;
        orderCancelBackView.setOnClickListener(null);
        orderCancelBackView = null;
        orderCancelOkView.setOnClickListener(null);
        orderCancelOkView = null;
    }
}
