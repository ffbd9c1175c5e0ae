/*
 * A push notification model used as a DataProvider item, filled either by Gson through its
 * serialized names or by one of the two constructors. The seven-argument constructor takes stored
 * values, while the four-argument one parses an ISO-8601 time string. The pinned flag lives only
 * in the object.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class PushNotification extends DataProvider.PushItem {

    @SerializedName("title")
    public final String title;

    @SerializedName("_id")
    private Long itemId;

    @SerializedName("time")
    public final Long timestamp;

    @SerializedName("mPinned")
    private boolean pinned;

    @SerializedName("message")
    public final String message;

    @SerializedName("articleId")
    long articleId;

    @SerializedName("isNow")
    boolean isNow;

    @SerializedName("mode")
    public int displayMode;

    public PushNotification(Long id, Long time, String title, String message, long articleId, int isNow, int mode) {
        itemId = id;
        timestamp = time;
        this.title = title;
        this.message = message;
        this.articleId = articleId;
        // Only 1 counts as true; 0, 2 or any other value gives false.
        this.isNow = (isNow == 1);
        this.displayMode = mode;
    }

    private long parseTime(String dateTime) {
        // getMillis returns the absolute instant in epoch milliseconds whatever offset the string
        // carries; a string the parser cannot read throws IllegalArgumentException.
        DateTimeFormatter parser = ISODateTimeFormat.dateTimeParser().withOffsetParsed();
        DateTime date = parser.parseDateTime(dateTime);
        return date.getMillis();
    }

    @Override
    public long getId() {
        return itemId;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public String toString() {
        return message;
    }

    public PushNotification(Long articleId, String title, String message, String time) {
        this.articleId = articleId;
        this.timestamp = parseTime(time);
        this.title = title;
        this.message = message;
    }

    public String formatTime() {
        // Hours:minutes, then day.month.year, built on each call in the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
        return format.format(timestamp);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
