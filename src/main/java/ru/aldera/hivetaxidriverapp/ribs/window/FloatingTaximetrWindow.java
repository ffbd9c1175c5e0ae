/*
 * Shows a floating overlay over other apps with the current order's taximeter cost and idle time,
 * or a waiting panel instead. show() registers on the bus, creates the window manager, layout
 * params and a draggable root layout, inflates the panel and adds it hidden. Each BusUPDSeconds
 * event runs onTaskChanged, which picks the active order, reads the foreground package to choose a
 * per-screen position key, and calls updateCostDisplay, which fills the views and makes the root
 * visible. Positions are kept per screen key as Gson JSON in SharedPreferences. hide() unregisters
 * from the bus and removes the overlay.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.TaximeterEngine;
import ru.aldera.hivetaxidriverapp.util.Converters;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class FloatingTaximetrWindow
{
    private LinearLayout rootLayout;
    private LinearLayout taximetrContainer;
    private LinearLayout waitContainer;
    private TextView costRubView;
    private TextView costKopView;
    private TextView infoIdleValueView;

    /**
     * Id of the order on display; a tap passes it to ActivityWindowBox.
     */
    private long orderId;
    
    /**
     * Chosen by onTaskChanged; null means no order in status 4 came first.
     */
    private OrderState currentOrder;

    private final HiveBus bus;
    private final DriverState shiftData;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private final Context context;

    public FloatingTaximetrWindow(Context context) {
        this.context = context;
        this.bus = App.instance.getAppComponent().getHiveBus();
        this.shiftData = App.instance.getAppComponent().getDriverData();
    }

    /**
     * Set on ACTION_DOWN and cleared once a move goes past the tap threshold; ACTION_UP reads it.
     */
    private boolean wasTap;
    private String lastPackageName = null;

    /**
     * screenKey selects which saved position applies; previousScreenKey lets the key return when
     * this app comes to the foreground.
     */
    private String screenKey, previousScreenKey;
    /**
     * Position for the current screenKey; savePosition overwrites it in place and persists it.
     */
    private WindowPosition position;

    // Engine state 3 shows the waiting panel instead of the meter.
    private boolean isTaximetrMode()
    {
        if (currentOrder == null)
            return true;
        TaximeterEngine m = AppInitializer.getInstance().getEngine(currentOrder.getDisplayKey());
        return !(m != null && m.getState() == 3);
    }

    @SuppressLint("DefaultLocale")
    private void updateCostDisplay()
    {
        // The display-key engine drives the panel; with no engine the views keep their last
        // content.
        final TaximeterEngine engine = AppInitializer.getInstance().getEngine(currentOrder.getDisplayKey());
        if (engine == null)
            return;

        // Before the main calculation, a session is also created on the companion engine, keyed by
        // getKey() when continuing and by getContKey() otherwise.
        if(currentOrder.useContinuation){
            TaximeterEngine enginePrev = AppInitializer.getInstance().getEngine(currentOrder.getKey());
            if (enginePrev != null )
                enginePrev.createSession(currentOrder);
        } else {
            TaximeterEngine enginePrev = AppInitializer.getInstance().getEngine(currentOrder.getContKey());
            if (enginePrev != null )
                enginePrev.createSession(currentOrder);
        }
        // A null result falls back to the last cached viewState, so a missing calculation does not
        // blank the panel.
        CalcResult res = engine.createSession(currentOrder);
        if (res == null){
            res = currentOrder.viewState;
        }

        currentOrder.viewState = res;
        // Only when neither a fresh nor a cached result exists does the recalculation text show,
        // and the root stays in its current visibility.
        if (res == null) {
            costRubView.setText("Идет пересчет");
            infoIdleValueView.setText("");
            costKopView.setText("");
        } else {
            // Refreshed on every result, so tap handling uses the free time of the latest fare.
            this.freeTime = getFreeTime(res);
            long viewLong = res.getIdleMillis();
            String viewStr = TimeUtils.formatSeconds((int) (viewLong / 1000));
            this.infoIdleValueView.setText(viewStr);

            float values = res.getCost().floatValue();
            // Splits the cost into a whole part and two hundredths digits, rounding to the nearest
            // hundredth: 12.5 gives "12" and "50".
            int cost = Math.round(values*100)/100;
            int cop = Math.round(values*100)%100;
            // Pads single digits: 12.05 gives cop 5 and shows "05".
            String sCop = cop>9 ?  String.valueOf(cop) : "0"+cop;
            SpannableString copSpanned = new SpannableString(sCop);
            copSpanned.setSpan(new UnderlineSpan(), 0, copSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            costRubView.setText(String.format("%d", cost));
            costKopView.setText(copSpanned);

            // The root is added GONE, and this is the first place it turns visible.
            updateVisibility();
            this.rootLayout.setVisibility(View.VISIBLE);
        }
    }



    @NonNull
    private View.OnTouchListener createTouchListener() {
        // Coordinates live in the listener because each drag is measured from the window position
        // and raw touch point saved at ACTION_DOWN.
        return new View.OnTouchListener() {
            float startRawX;
            float startRawY;
            int startX;
            int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                v.performClick();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        wasTap = true;
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (wasTap) {

                            // Taps open ActivityWindowBox only when freeTime is exactly 0.
                            if (freeTime == 0)
                                ActivityWindowBox.start(context, orderId, screenKey);
                            else{
                                String x = String.format("%s %s",
                                        context.getString(R.string.tt_info_error_idle),
                                        Converters.formatDuration(freeTime));
                                Toast.makeText(context, x, Toast.LENGTH_LONG).show();
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        try {
                            // The window moves by the raw finger offset: starting at x=40 and
                            // dragging 25 px right gives x=65.
                            layoutParams.x = startX + (int) (event.getRawX() - startRawX);
                            layoutParams.y = startY + (int) (event.getRawY() - startRawY);

                            // The new position is persisted on every move event, under the current
                            // screenKey.
                            savePosition();
                            windowManager.updateViewLayout(rootLayout, layoutParams);

                            // A small shift still counts as a tap.
                            wasTap = wasTap && Math.abs((int) (event.getRawX() - startRawX)) < 3
                                    && Math.abs((int) (event.getRawY() - startRawY)) < 3;
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }

                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Stays -1 until a result arrives, so taps before then show the toast rather than opening the
     * activity.
     */
    private long freeTime = -1;
    private long getFreeTime(CalcResult result){
        return result.fare.getInclusion().getFreeTime();
    }

    private LinearLayout createRootLayout() {
        LinearLayout result = new LinearLayout(context);
        result.setOrientation(LinearLayout.VERTICAL);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        result.setLayoutParams(params);
        return result;
    }

    /**
     * Any early exit calls hide(), which unregisters from the bus, so later update events stop
     * coming.
     */
    private void onTaskChanged() {
        List<OrderState> orders = shiftData.lock.getActiveOrders();

        if (orders.size() == 0) {
            hide();
            return;
        }

        // Only the first non-null order is considered.
        currentOrder = null;
        for (OrderState order : orders) {
            if (order == null) continue;
            // The loop ends at the first non-null order, so an order in status 4 further down the
            // list is never selected.
            if (order.status == 4) {
                currentOrder = order;
            }
            break;
        }

        if(currentOrder == null){
            hide();
            return;
        }

        this.orderId = currentOrder.orderId;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            hide();
            return;
        }

        // Only the top task is requested, and its package decides the screen key.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.size() == 0) {
            hide();
            return;
        }

        String packageName = tasks.get(0).topActivity.getPackageName();
        // Positions are reapplied only when the foreground package changes, not on every update.
        if (!packageName.equals(lastPackageName))
        {

            // Trace: starting from "home", app A in front gives prev "home" and key A; this app in
            // front then restores "home"; app B then gives prev "home" and key B.
            if (! "ru.aldera.hivetaxidriverapp".equals(packageName)){
                previousScreenKey = screenKey;
                screenKey = packageName;
            }
            else {
                if (previousScreenKey != null) {
                    screenKey = previousScreenKey;
                }
            }

            lastPackageName = packageName;
            applyPosition();
        }

        // Runs on every update, including when the package is unchanged.
        updateCostDisplay();
    }

    private PositionStore loadPositions() {
        String json = context
                .getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE)
                .getString("w_t_s_pos_", null);

        // With nothing stored, an empty store is written at once, so later reads take the JSON
        // path.
        if (json == null) {
            ArrayMap<String, WindowPosition> data = new ArrayMap<>();
            PositionStore result = new PositionStore(data);
            savePositions(result);
            return result;
        } else {
            Gson gson = new Gson();
            PositionStore result = gson.fromJson(json, PositionStore.class);
            return result;
        }
    }

    /**
     * Returns null when the key has no entry; applyPosition then falls back to the default offset.
     */
    private  WindowPosition getPosition(String key) {
        PositionStore store = loadPositions();
        SimpleArrayMap<String, WindowPosition> map = store.getPositions();

        if (!map.containsKey(key)) {
            map.put(key, null);
        }

        WindowPosition result = map.get(key);
        return result;
    }

    /**
     * Below Android O the TYPE_PHONE window type is used, and from O on TYPE_APPLICATION_OVERLAY
     * is required. FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            result = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // With top-start gravity, x and y are offsets from the screen's top-left corner, which is
        // what the drag code and the saved positions assume.
        result.gravity = Gravity.TOP | Gravity.START;
        return result;
    }

    /**
     * Order matters: setupTypefaces assigns costRubView and costKopView, which bindViews then
     * colours.
     */
    private void addOverlayView()
    {
        View taximetrView = LayoutInflater.from(context).inflate(R.layout.section_window_taximetr, rootLayout, false);

        setupTypefaces(taximetrView);
        bindViews(taximetrView);
        updateVisibility();

        this.rootLayout.addView(taximetrView);

        // The root is not attached yet, so updateViewLayout inside applyPosition fails and is
        // caught; only x and y on layoutParams take effect here.
        applyPosition();

        this.rootLayout.setVisibility(View.GONE);
        this.windowManager.addView(rootLayout, layoutParams);

    }

    /**
     * Copies the live layout coordinates into position and writes the whole store back.
     */
    private void savePosition() {
        this.position.x = this.layoutParams.x;
        this.position.y = this.layoutParams.y;

        storePosition(this.screenKey, this.position);
    }

    /**
     * Day or night drawables and colours follow UiUtils.isLightTheme for the inflated view's
     * context.
     */
    private void bindViews(View rootView)
    {
        taximetrContainer = rootView.findViewById(R.id.cont_taximetr);
        ImageView ivMenu = rootView.findViewById(R.id.ic_menu);
        boolean isLightTheme = UiUtils.isLightTheme(rootView.getContext());

        Drawable ContextCompatMenu = ContextCompat.getDrawable(rootView.getContext(), isLightTheme
                ? R.drawable.ic_window_menu_vert_day
                : R.drawable.ic_window_menu_vert_night);
        ivMenu.setImageDrawable(ContextCompatMenu);

        int colorItem = ContextCompat.getColor(rootView.getContext(), isLightTheme
                ? R.color.window_day
                : R.color.window_night);

        int colorBackground = ContextCompat.getColor(rootView.getContext(), isLightTheme
                ? R.color.window_bg_day
                : R.color.window_bg_night);

        costRubView.setTextColor(colorItem);
        costKopView.setTextColor(colorItem);
        waitContainer = rootView.findViewById(R.id.cont_wait);

        taximetrContainer.setBackgroundColor(colorBackground);

    }

    /**
     * A screen with no saved entry gets the _13sdp offset on both axes, stored straight away so
     * the next lookup finds it.
     */
    private void applyPosition() {
        this.position = getPosition(this.screenKey);

        if (this.position == null) {
            layoutParams.x = context.getResources().getDimensionPixelOffset(R.dimen._13sdp);
            layoutParams.y = context.getResources().getDimensionPixelOffset(R.dimen._13sdp);
            this.position = new WindowPosition(this.layoutParams.x, this.layoutParams.y);
            savePosition();
        } else {
            this.layoutParams.x = this.position.x;
            this.layoutParams.y = this.position.y;
        }

        if (this.windowManager != null) {
            // Can fail when the root is not attached to the window manager, as during
            // addOverlayView, so failures are only printed.
            try {
                this.windowManager.updateViewLayout(this.rootLayout, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTypefaces(View view)
    {
        Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Light.ttf");
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Bold.ttf");

        costRubView = view.findViewById(R.id.cost_rub);
        costKopView = view.findViewById(R.id.cost_kop);

        ((TextView) view.findViewById(R.id.info_idle)).setTypeface(robotoLight);

        infoIdleValueView = view.findViewById(R.id.info_idle_value);

        costRubView.setTypeface(robotoLight);
        costKopView.setTypeface(robotoLight);
        infoIdleValueView.setTypeface(robotoBold);
    }

    /**
     * Exactly one of the two containers is visible at a time.
     */
    private void updateVisibility()
    {
        boolean isTaximetrMode = isTaximetrMode();
        this.taximetrContainer.setVisibility(isTaximetrMode ? View.VISIBLE : View.GONE);
        this.waitContainer.setVisibility(isTaximetrMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Bus entry point; it works only between show() and hide(), because the handler needs the
     * views bound in show().
     */
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        this.onTaskChanged();
    }

    /**
     * apply() writes asynchronously; the whole store is saved as one JSON string under a single
     * key.
     */
    private void savePositions(PositionStore positions) {
        if (positions == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "preferences_drivers", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = gson.toJson(positions);
        preferences.edit()
                .putString("w_t_s_pos_", json)
                .apply();
    }

    /**
     * A read-modify-write of the full store, so each call reloads and reserialises every saved
     * position.
     */
    private void storePosition(String screenKey, WindowPosition position) {
        String key = screenKey;
        // A null screen key is stored as "home", matching the default that show() uses.
        if (key == null) {
            key = "home";
        }

        PositionStore store = loadPositions();
        SimpleArrayMap<String, WindowPosition> positions = store.getPositions();
        positions.put(key, position);

        savePositions(store);
    }

    /**
     * A null info falls back to "home" as the initial position key.
     */
    public void show(String info) {

        this.screenKey = info;
        if (this.screenKey == null) {
            this.screenKey = "home";
        }

        // Registration comes before the window exists; if adding the overlay fails, hide()
        // unregisters again.
        this.bus.register(this);

        // The window manager and layout params are created once and reused; the root layout is
        // rebuilt on every show.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (this.layoutParams == null) {
            this.layoutParams = createLayoutParams();
        }

        this.rootLayout = createRootLayout();
        this.rootLayout.setOnTouchListener(createTouchListener());

        // Any failure while adding the overlay, such as a SecurityException, hides the window
        // instead of propagating.
        try {
            addOverlayView();
        } catch (SecurityException e) {
            e.printStackTrace();
            hide();
        } catch (Exception e) {
            e.printStackTrace();
            hide();
        }
    }

    public void hide()
    {
        // Unregisters first, so update events stop even when there is no view to remove.
        this.bus.unregister(this);

        // Nothing to remove if show() never ran or never got a window manager.
        if (this.rootLayout == null) {
            return;
        }

        if (this.windowManager == null) {
            return;
        }

        try {
            this.windowManager.removeView(this.rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
