/*
 * Turns a duration in seconds into timer text. Both public methods go through createDuration,
 * which runs format() before any getter is read. showTime also hides daysView and sets the text to
 * 20 dip when the duration spans at least one day.
 */
package ru.aldera.hivetaxidriverapp.ribs.order;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;

public final class OrderTimeFormatter {

    private static OrderDuration createDuration(long seconds) {
        OrderDuration duration = new OrderDuration(seconds);
        duration.format();
        return duration;
    }

    public static String formatTime(long seconds) {
        OrderDuration duration = createDuration(seconds);
        return duration.getText();
    }

    public static void showTime(long seconds, View daysView, TextView textView) {
        OrderDuration duration = createDuration(seconds);
        int days = duration.getDays();
        String text = duration.getText();
        // The size is set only when days are shown; for shorter durations the TextView keeps
        // whatever size it already had.
        if (days > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        if (daysView != null) {
            daysView.setVisibility(days > 0 ? View.GONE : View.VISIBLE);
        }
        textView.setText(text);
    }

    private static final class OrderDuration {
        private final long seconds;
        private int days;
        private String text;

        int getDays() {
            return days;
        }

        String getText() {
            return text;
        }

        private OrderDuration(long seconds) {
            this.seconds = seconds;
        }

        // Below an hour "m:ss"; otherwise "h:mm", with the day count in front once it exceeds a day.
        OrderDuration format() {
            // Example: 3725 s gives 62 minutes, 5 seconds and 1 hour, so the text is "1:02". 125 s
            // gives "2:05". 90061 s gives 1 day and 1 hour, shown as the day count, the suffix and
            // "01:01".
            int allMinutes = (int) (seconds / 60);
            int remainSeconds = (int) (seconds % 60);
            int allHours = allMinutes / 60;
            int remainMinutes = allHours > 0 ? allMinutes % 60 : allMinutes;
            days = allHours / 24;
            int remainHours = days > 0 ? allHours % 24 : allHours;
            String minutes = "" + (remainMinutes < 10 ? "0" : "") + remainMinutes;
            String time = "";
            if (remainHours > 0 || days > 0) {
                time = (remainHours < 10 && days > 0 ? "0" + remainHours : remainHours) + ":" + minutes;
            } else {
                // Minutes stay unpadded here because they lead the text, as in "2:05".
                time += remainMinutes;
            }
            String timeWithSec = time + ":" + (remainSeconds < 10 ? "0" : "") + remainSeconds;
            text = remainHours > 0 || days > 0 ? time : timeWithSec;
            if (days > 0) {
                // Reads the suffix through App.instance, so the app component must be set up
                // before any time is formatted.
                String daysShort = App.instance.getAppComponent().getContext().getResources().getString(R.string.vft_day_valye_small);
                text = days + daysShort + " " + text;
            }
            return this;
        }
    }

}
