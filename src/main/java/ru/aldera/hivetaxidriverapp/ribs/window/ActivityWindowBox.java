/*
 * A small window for the driver's current order, opened by start() with an order id and an
 * appIdParent string. It tells DriverService to hide the floating taximeter window on create and
 * to show it again on pause, unless toTaximetr was used. Tapping the idle item checks the order
 * and location, pauses the order's taximeter engines in applyIdleChange and redraws the label in
 * updateIdleView. idleOn holds the state last drawn.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.TaximeterEngine;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.services.DriverService;

/*
* Window box with the idle toggle and a shortcut back to the taximeter
* */

public final class ActivityWindowBox extends AppCompatActivity {

    /**
     * Cleared only by toTaximetr, so onPause skips showing the taximeter window when leaving for
     * MainActivity.
     */
    private boolean serviceEnabled = true;
    private boolean idleOn;
    private long orderIdBox;
    private final DriverState orderDataSource = App.instance.getAppComponent().getDriverData();
    private final LocationMonitor locationProvider = App.instance.getAppComponent().getLocationMonitor();
    @BindView(R.id.tv_set_idle)
    TextView setIdle;
    @BindView(R.id.icon_idle)
    ImageView iconIdle;
    private String appIdParent;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context; the extra keys must
     * match the ones onNewIntent reads.
     */
    public static void start(Context context, long orderIdBox, String appIdParent) {
        final Intent intent = new Intent(context, ActivityWindowBox.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("orderId_box", orderIdBox)
                .putExtra("appIdParent", appIdParent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

//методы отображения/скрытия иконки счетчика
    private void hideTaximetr(String appIdParent) {
        // Both helpers send DriverService an intent with the enabledWindowTaximetr flag, and
        // startService delivers it to the running service or starts it. hideTaximetr sends its
        // parameter as appIdParent, while showTaximetr sends the field.
        Intent intent = new Intent(this, DriverService.class);
        intent.putExtra("enabledWindowTaximetr", false);
        intent.putExtra("appIdParent", appIdParent);
        startService(intent);
    }

    private void showTaximetr() {
        Intent intent = new Intent(this, DriverService.class);
        intent.putExtra("enabledWindowTaximetr", true);
        intent.putExtra("appIdParent", appIdParent);
        startService(intent);
    }

//проверка показаний с датчиков скорости на актуальность и точность
    private boolean isLocationUnreliable() {
        // Returns true if there is no recent location, its accuracy is 30 or more, getSpeedKmh()
        // is at most 15, or isIdleOn() is false. Example: accuracy 12, speed 40 and idle on give
        // false, so onIdleItem shows the error toast.
        Location location = locationProvider.getRecentLocation();
        return location == null || !(location.getAccuracy() < 30)
            || (locationProvider.getSpeedKmh() <= 15 || !isIdleOn());
    }

    @OnClick(R.id.to_taximetr)
    public void toTaximetr() {
        // Cleared before finish so that onPause, which runs as the window leaves, does not show
        // the taximeter window again.
        serviceEnabled = false;
        Intent intent = new Intent(ActivityWindowBox.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    @OnClick(R.id.iv_window_close)
    public void windowClose() {
        // Goes through onBackPressed, so onPause shows the taximeter window again, as on any other
        // close.
        onBackPressed();
    }

    @OnClick(R.id.tv_set_idle)
    public void onIdleItem() {
        // If the engine state changed since the last redraw, the tap only refreshes the view and
        // changes nothing.
        if (idleOn != isIdleOn()) {
            updateIdleView();
            return;
        }
        // The change goes ahead only when isLocationUnreliable() is true; otherwise a centred
        // error toast is shown. An unknown order id then ends the tap silently.
        if (!isLocationUnreliable()) {
            Toast errorToast = Toast.makeText(this, R.string.window_error_edit_idle, Toast.LENGTH_LONG);
            errorToast.setGravity(Gravity.CENTER, 0, -200);
            errorToast.show();
            return;
        }
        OrderState order = orderDataSource.lock.findOrderById(orderIdBox);
        if (order == null) {
            return;
        }
        // applyIdleChange returns true only when no engine exists for getKey(); in that case the
        // getContKey() engine, if any, is paused instead, with no toast and no redraw.
        if (applyIdleChange(order)) { return; }
        TaximeterEngine m = AppInitializer.getInstance().getEngine(order.getContKey());
        if (m!= null) m.setPaused(true);
    }

//логика переключения простоя
    private boolean applyIdleChange(OrderState order) {
        // Pauses the getKey() engine and, when present, the getContKey() one. The toast is chosen
        // from the main engine's state read after pausing: state 3 gives idle_timer_on, and any
        // other state gives idle_timer_off.
        TaximeterEngine m = AppInitializer.getInstance().getEngine(order.getKey());
        if (m == null) return true;
        m.setPaused(true);
        TaximeterEngine cont = AppInitializer.getInstance().getEngine(order.getContKey());
        if (cont != null) cont.setPaused(true);
        Toast toast = Toast.makeText(this,
                m.getState() == 3 ? R.string.idle_timer_on : R.string.idle_timer_off,
                Toast.LENGTH_LONG
        );
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
        updateIdleView();
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_window_box);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
        // Hides the floating taximeter window while this window is open.
        hideTaximetr("home");
        updateIdleView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data = intent.getExtras();
        if (data == null) { return; }
        orderIdBox = data.getLong("orderId_box", 0);
        appIdParent = data.getString("appIdParent");
    }

    @Override
    protected void onPause() {
        if (appIdParent == null) { appIdParent = "home"; }
        if (serviceEnabled) { showTaximetr(); }
        super.onPause();
    }

    private boolean isIdleOn() {
        // True only when the order exists and the getDisplayKey() engine is present with a state
        // other than 3; applyIdleChange pauses the getKey() and getContKey() engines instead.
        OrderState order = orderDataSource.lock.findOrderById(orderIdBox);
        if (order == null) { return false; }
        TaximeterEngine m = AppInitializer.getInstance().getEngine(order.getDisplayKey());
        return m != null && m.getState() != 3;
    }

//обновление внешнего вида иконки
    private void updateIdleView() {
        // idleOn is recorded before the null check, so the cached state stays current even when
        // the views are not bound.
        idleOn = isIdleOn();
        if (setIdle == null || iconIdle == null) { return; }
        if (idleOn) {
            final VectorDrawableCompat svg = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_window_idle_of, getTheme());
            setIdle.setText(getString(R.string.window_on_idle_text));
            iconIdle.setImageDrawable(svg);
        } else {
            final VectorDrawableCompat svg = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_window_idle_on, getTheme());
            setIdle.setText(getString(R.string.window_of_idle_text));
            iconIdle.setImageDrawable(svg);
        }
    }
}
