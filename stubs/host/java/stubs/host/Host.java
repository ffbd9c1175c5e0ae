/*
 * The host of the app here: Robolectric stands in for an Android device and its launcher. Starts the
 * launcher activity, launches the activities and services the app starts, lets the main looper, the
 * timers and the network run, delivers location fixes, and prints or draws what the screen shows.
 * The start command (stubs/start, ProgramShell) and the tests drive the app through it as a user does.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class Host {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** the activities the app started that are not its own (a dialer, a navigator, a store page), oldest first */
    private final List<Intent> outside = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int toastsSeen;
    /** true while the device's home screen is over the app (home()) */
    private boolean inBackground;
    private final java.util.Set<Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity. */
    public Host launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        StubServer.pushListener = this::push;
        // The display draws a frame as the clock passes it, as a device does: an endless animation
        // (a pulsing icon) does not keep the main looper busy for ever.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The device is a phone: it can dial.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // It has its ANDROID_ID, as each device has (sent with the uploaded tracks).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f9a1c7e5b2d8064");
        // It has built-in ringtones, and its media player plays any sound (a second long).
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayers.add(player));
        startActivity(intent);
        return this;
    }

    private final List<android.media.MediaPlayer> mediaPlayers = new ArrayList<>();

    /** The media players the app made to play a sound, oldest first. */
    public List<android.media.MediaPlayer> mediaPlayers() {
        return mediaPlayers;
    }

    /** The device's Home button: the app's top activity is paused and stopped, the app is in the background. */
    public void home() {
        if (inBackground || activities.isEmpty()) return;
        activities.get(activities.size() - 1).pause().stop();
        inBackground = true;
    }

    /** Back to the app from the home screen (its icon or the recent apps): its top activity comes back. */
    public void toApp() {
        if (!inBackground || activities.isEmpty()) return;
        inBackground = false;
        activities.get(activities.size() - 1).restart().resume();
    }

    /** Lets the app run for the given real time: main looper, timers, network replies. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis() - 25;
        do {
            // the device's clock (timers, delays, countdowns) goes as fast as the real one, which the
            // server's clock (offer ttl, ...) follows
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(Math.max(1, now - last), java.util.concurrent.TimeUnit.MILLISECONDS);
            last = now;
            handleStarted();
            drawFrame();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        handleStarted();
    }

    /**
     * The display's frame: a device draws the screen as the clock passes, and the drawing pass lets
     * views that move by scrolling (a sliding drawer, a flung list) go on moving. Only that part of
     * the pass is run here: each shown view computes its scroll.
     */
    private void drawFrame() {
        Activity activity = current();
        if (activity != null && activity.getWindow() != null) computeScrolls(activity.getWindow().getDecorView());
    }

    private static void computeScrolls(View view) {
        if (view.getVisibility() == View.GONE) return;
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Runs the app until the condition holds or the time is up; returns whether it held. */
    public boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(100);
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    /** The intents of the activities outside the app that the app started, oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    // region what the app starts and ends

    private void handleStarted() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                stopService(intent);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                while ((intent = shadowOf(c.get()).getNextStartedActivity()) != null) {
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) allowPermissions(current(), intent);
                    else startActivity(intent);
                    changed = true;
                }
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                startActivity(intent);
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing()) {
                    boolean top = c == activities.get(activities.size() - 1);
                    activities.remove(c);
                    if (top && !inBackground) c.pause();
                    c.stop().destroy();
                    if (top && !activities.isEmpty() && !inBackground) activities.get(activities.size() - 1).restart().resume();
                    changed = true;
                }
            }
            if (changed) ShadowLooper.idleMainLooper();
        }
        // the device's running tasks, which the app sees of its own: its task with the top activity
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (current() != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = activities.get(0).get().getComponentName();
            task.topActivity = current().getComponentName();
            task.numActivities = activities.size();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * The system's permission dialog, answered as a user who allows: the permissions are granted (the
     * approximate location with the precise one, as the location dialog does) and the result goes back.
     */
    private void allowPermissions(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (names == null) return;
        List<String> granted = new ArrayList<>(java.util.Arrays.asList(names));
        if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) granted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        int requestCode = 0;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (request.getAction().equals(r.intent.getAction())) requestCode = r.requestCode;
        }
        activity.onRequestPermissionsResult(requestCode, names, results);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        Class<? extends Activity> cls = classOf(intent);
        if (cls == null) {
            System.out.println("(outside the app) " + intent);
            outside.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().getClass() == cls) {
                    boolean stopped = activities.size() > i + 1 || inBackground;
                    inBackground = false;
                    while (activities.size() > i + 1) {
                        ActivityController<? extends Activity> c = activities.remove(activities.size() - 1);
                        c.pause().stop().destroy();
                    }
                    // an activity under others was stopped: it starts again, then gets the intent
                    if (stopped) activities.get(i).restart();
                    activities.get(i).newIntent(intent).resume();
                    return;
                }
            }
        }
        if (!activities.isEmpty() && !inBackground) activities.get(activities.size() - 1).pause().stop();
        inBackground = false;
        // As on a device, the launch (create, start, resume, the window added) is one message of the main
        // thread: what is posted meanwhile (a network reply) runs after it and after the window's first
        // frame, which attaches the views to the window.
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        try {
            activities.add(Robolectric.buildActivity(cls, intent).setup());
            ShadowLooper.idleMainLooper(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis() + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
        } finally {
            queue.removeSyncBarrier(barrier);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<?> cls = classOf(intent);
        if (cls == null || !Service.class.isAssignableFrom(cls)) return;
        ServiceController<? extends Service> c = services.get(cls.getName());
        if (c == null) {
            c = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
            services.put(cls.getName(), c);
        }
        c.withIntent(intent).startCommand(0, services.size());
    }

    private void stopService(Intent intent) {
        Class<?> cls = classOf(intent);
        ServiceController<? extends Service> c = cls == null ? null : services.remove(cls.getName());
        if (c != null) c.destroy();
    }

    @SuppressWarnings("unchecked")
    private <T> Class<T> classOf(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // endregion

    // region what a user does

    /** Clicks the visible view with this id name or text (a dialog's first). */
    public boolean tap(String what) {
        View view = find(what);
        View root = view == null ? null : view.getRootView();
        if (root != null && overlays().contains(root)) {
            // a window over all apps takes a finger's touches (down, up) rather than clicks
            long time = SystemClock.uptimeMillis();
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
            return true;
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list's item click, as a finger on the row gives
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = (View) view.getParent();
        }
        if (view == null) return false;
        view.performClick();
        return true;
    }

    public boolean type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) return false;
        view.requestFocus();
        ((EditText) view).setText(text);
        return true;
    }

    /** The keyboard's action key (Done, Send, ...) pressed in a text field, as its imeOptions name it. */
    public boolean enter(String idName) {
        View view = find(idName);
        if (!(view instanceof EditText)) return false;
        int action = ((EditText) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        return true;
    }

    /**
     * A finger drags the visible view (a map, a list row's handle) by dx, dy pixels from its middle:
     * down, moves, up, as the touch screen delivers them to the window (its parents see them first).
     */
    public boolean drag(String what, float dx, float dy) {
        View view = find(what);
        if (view == null) return false;
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return true;
    }

    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) dialog.onBackPressed();
        else if (current() != null) current().onBackPressed();
    }

    /** A location fix, delivered the way the platform's location services deliver it. */
    public void gps(double lat, double lon, float speed) {
        gps(lat, lon, speed, false);
    }

    /** A location fix; a mock one as a fake-location app on the device gives it. */
    public void gps(double lat, double lon, float speed, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setMock(mock);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    public File shot(String path) throws Exception {
        View root = topDialog() != null ? topDialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the shown notification whose title or text holds these words (any words: the newest one):
     * its content intent is sent, and an auto-cancel notification goes away.
     */
    public boolean tapNotification(String what) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification found = null;
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getNotification().contentIntent == null || !describe(n.getNotification()).contains(what)) continue;
            if (found == null || n.getNotification().when >= found.getNotification().when) found = n;
        }
        if (found == null) return false;
        if ((found.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(found.getTag(), found.getId());
        try {
            found.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
        return true;
    }

    // endregion

    // region the device's push service (Firebase Cloud Messaging)

    /** A push message for the app (FCM data): the push service hands it to the app's messaging service. */
    public void push(Map<String, String> data) {
        RemoteMessage message = new RemoteMessage.Builder(app.getPackageName() + "@fcm.googleapis.com").setData(data).build();
        toMessagingService(service -> service.onMessageReceived(message));
    }

    /**
     * Runs a call of the push service on the app's messaging service (the service of the manifest with
     * the MESSAGING_EVENT filter), started for it and on a worker thread of its own, as on a device.
     */
    static void toMessagingService(java.util.function.Consumer<FirebaseMessagingService> call) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) return;
        ServiceController<? extends Service> controller;
        try {
            controller = Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class), event).create();
        } catch (ClassNotFoundException e) {
            return;
        }
        Thread worker = new Thread(() -> call.accept((FirebaseMessagingService) controller.get()), "Firebase-Messaging-Intent-Handle");
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        controller.destroy();
    }

    // endregion

    // region what the screen shows

    public View find(String what) {
        View found = null;
        List<View> overlays = overlays();
        for (int i = overlays.size() - 1; i >= 0 && found == null; i--) found = find(overlays.get(i), what);
        if (inBackground) return found;
        Dialog dialog = topDialog();
        if (found == null && dialog != null) found = find(dialog.getWindow().getDecorView(), what);
        if (found == null && current() != null) found = find(current().getWindow().getDecorView(), what);
        return found;
    }

    /** The windows the app put over all apps (WindowManager overlays, as a floating taximeter), oldest first. */
    @SuppressWarnings("unchecked")
    public List<View> overlays() {
        List<View> found = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
                if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                    found.add(view);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return found;
        }
        return found;
    }

    private View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (what.equals(idName(view))) return view;
        if (view instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) return view;
        // an icon button is known by its label for accessibility (a toolbar's menu button)
        if (!(view instanceof TextView) && view.getContentDescription() != null
                && what.equalsIgnoreCase(view.getContentDescription().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = find(group.getChildAt(i), what);
                if (child != null) return child;
            }
        }
        return null;
    }

    public Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) top = dialog;
        }
        return top;
    }

    /** The visible text of the screen, dialogs included, one string. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        if (current() != null) collectText(current().getWindow().getDecorView(), sb);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collectText(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private void collectText(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        sb.append("== activity: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        if (inBackground) sb.append("== the device's home screen is shown: the app is in the background\n");
        String ribs = ribs();
        if (!ribs.isEmpty()) sb.append("== ribs: ").append(ribs).append('\n');
        if (activity != null && !inBackground) print(activity.getWindow().getDecorView(), 1, sb);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || inBackground) continue;
            sb.append("== dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            print(dialog.getWindow().getDecorView(), 1, sb);
        }
        for (View overlay : overlays()) {
            if (overlay.getVisibility() != View.VISIBLE) continue;
            sb.append("== window over all apps\n");
            print(overlay, 1, sb);
        }
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            sb.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsSeen = toasts.size();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (notificationsSeen.add(n.getNotification())) sb.append("== notification: ").append(describe(n.getNotification())).append('\n');
        }
        return sb.toString();
    }

    private void print(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        boolean leaf = !(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0;
        boolean labelled = !(view instanceof TextView) && view.getContentDescription() != null;
        if (id != null || (leaf && view instanceof TextView) || labelled) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(" [").append(view.getClass().getSimpleName()).append(']');
            if (labelled) sb.append(" label=\"").append(view.getContentDescription()).append('"');
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text.length() == 0 && ((TextView) view).getHint() != null) sb.append(" hint=\"").append(((TextView) view).getHint()).append('"');
                else sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            if (!view.isEnabled()) sb.append(" disabled");
            if (view instanceof Checkable) sb.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            sb.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth, sb);
        }
    }

    private static String describe(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE, "") + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT, "");
    }

    private String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The tags of the attached RIB routers, bottom first (the app's navigation facade). */
    private String ribs() {
        try {
            Class<?> manager = Class.forName("ru.aldera.hivetaxidriverapp.ribs.RibManager");
            Field field = manager.getDeclaredField("routers");
            field.setAccessible(true);
            StringBuilder sb = new StringBuilder();
            for (Object router : (List<?>) field.get(null)) {
                Method tag = router.getClass().getMethod("getTag");
                if (sb.length() > 0) sb.append(" > ");
                sb.append(tag.invoke(router));
            }
            return sb.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    // endregion

}
