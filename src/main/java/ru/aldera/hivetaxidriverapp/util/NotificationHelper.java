/*
 * Presents new order offers to the driver as system notifications and, depending on a remote mode,
 * as an order box opened at once. It also opens the main screen for a reserved order. Offer
 * notifications use ids 111 to 113 in rotation, so a fourth offer replaces the oldest.
 * recentOrderIds remembers which order each id shows, so cancelByOrderId can remove it. The same
 * rotating id serves as the PendingIntent request code. The static muted flag turns off every
 * display path but leaves cancelling working.
 */
package ru.aldera.hivetaxidriverapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.ribs.ActivityOrderMessageBox;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class NotificationHelper {
    // в этот массив сохраним id последних трех оповещений о заказах
    private static final long[] recentOrderIds = new long[3];
    /**
     * Always between 111 and 113; it advances only after an offer notification is posted.
     */
    private static int nextNotificationId = 111;
    public static boolean muted = false;

    public static void cancelAll() {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(App.instance.getAppComponent().getContext());
        manager.cancelAll();
    }

    public static void cancelByOrderId(final long orderId) {
        Context context = App.instance.getAppComponent().getContext();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;

        // Each slot is checked separately, so an order present in several slots cancels all of
        // them.
        if (recentOrderIds[0] == orderId) manager.cancel(111);
        if (recentOrderIds[1] == orderId) manager.cancel(112);
        if (recentOrderIds[2] == orderId) manager.cancel(113);
    }

    private static void maybeShowOrderMessage(OrderState order, Context context) {
        if (muted) return;
        // The box opens only when App.activeCount is not 1, the web socket is connected and no
        // order is already in progress.
        boolean show = App.activeCount != 1
                && App.instance.getAppComponent().getApiProvider().getWebSocket().isConnected()
                && !hasActiveOrders();
        if (show) showOrderMessageBox(order, context);
    }

    private static boolean hasActiveOrders() {
        for (OrderState order : App.instance.getAppComponent().getDriverData().lock.getActiveOrders()) {
            // Any active order whose status is not 7 counts; an empty list gives false.
            if (order.status != 7) return true;
        }
        return false;
    }

    /**
     * Создает и сразу отправляет PendingIntent на открытие ActivityOrderMessageBox
     * с id заказа.
     */
    private static void showOrderMessageBox(final OrderState order, Context context) {
        if (muted) return;
        if (order == null) return;
        Intent i = new Intent(context, ActivityOrderMessageBox.class);
        i.putExtra("orderId_box", order.orderId);
        i.setAction("SHOW_ORDER_MESSAGE");
        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same request code and
        // matching intent, so the extras set here are the ones delivered; send() then launches it
        // at once instead of waiting for a tap.
        final PendingIntent pi = PendingIntent.getActivity(context, nextNotificationId, i, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException ce) {
            ce.printStackTrace();
        }
    }

    /**
     * Открывает главный экран с зарезервированным заказом.
     */
    public static void showOrderStatusReserved(Long orderId) {
        if (muted) return;
        if (orderId == null) return;
        Context context = App.instance.getAppComponent().getContext();
        final Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and removes activities
        // above it; NEW_TASK is needed when starting from the application context.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("orderId", orderId);
        i.setAction("ACTION_SHOW_ORDER_STATUS_RESERVED");
        final PendingIntent pi = PendingIntent.getActivity(context, nextNotificationId, i, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException ce) {
            ce.printStackTrace();
        }
    }

    /**
     * Показывает оповещение с предложением заказа и, в зависимости от режима,
     * окно с заказом.
     *
     * @param order предлагаемый заказ
     */
    public static void showOfferNotification(final OrderState order) {
        if (muted) return;
        if (order == null) return;

        final Context context = App.instance.getAppComponent().getContext();
        final int mode = App.instance.getAppComponent().getDriverData().remoteConfig.getDriverOrderNotificationMode();

        // Mode 1 always tries the box, mode 2 tries it only if the "is_show_box_order" preference
        // is set, and other modes show only the notification.
        if (mode == 1) {
            maybeShowOrderMessage(order, context);
        } else if (mode == 2) {
            if (App.instance.getAppComponent().getPreferenceStore().getFlag("is_show_box_order"))
                maybeShowOrderMessage(order, context);
        }

        // PendingIntent для намерения, открывающего главное окно приложения с предложением
        // заказа, если пользователь кликнул на оповещении
        final Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("orderId", order.orderId);
        i.setAction("SHOW_OFFER_ORDER");
        // Because every offer uses the same component and action, wrapping back to an id cancels
        // the older PendingIntent together with the notification it belonged to.
        final PendingIntent pi = PendingIntent.getActivity(context, nextNotificationId, i, PendingIntent.FLAG_CANCEL_CURRENT);

        final String distanceString = order.distanceKm == null ? context.getString(R.string.not_available) : String.valueOf(order.distanceKm);
        final String costString = order.cost == null ? "" : order.cost.toString();
        // Example: distance 3.5 and cost 250 give "3.5 <distance text>, 250 ₽"; a null cost leaves
        // only the ruble sign after the comma.
        final String messageText = distanceString + " " + context.getString(R.string.distance_string) + ", " + costString + " ₽";

        final Notification notification = new NotificationCompat.Builder(context, "HiveDriverChanel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(order.startAddress)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageText))
                .setContentText(messageText)
                .setTicker(order.startAddress)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();

        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Posting with an id already in use replaces the older notification.
        manager.notify(nextNotificationId, notification);

        // Must run before the increment: with id 113 the order goes into slot 2, then the id wraps
        // back to 111.
        recentOrderIds[nextNotificationId - 111] = order.orderId;
        nextNotificationId++;
        if (nextNotificationId >= 114) nextNotificationId = 111;
    }
}
