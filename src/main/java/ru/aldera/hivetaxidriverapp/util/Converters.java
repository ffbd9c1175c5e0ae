package ru.aldera.hivetaxidriverapp.util;

import android.text.SpannableStringBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ru.aldera.hivetaxidriverapp.address.OrderState;

public final class Converters {

    /**
     * Rounds half up to kopecks and drops only a trailing ".00": 350 gives "350", 150.5 gives
     * "150.50" and -1 gives "-1" (the callers hide a cost of "-1"). A null amount gives "".
     */
    public static String setCentsRound(BigDecimal value) {
        if (value == null) return "";
        return value.setScale(2, RoundingMode.HALF_UP).toString().replace(".00", "");
    }

    /**
     * Rounds half up to whole units.
     */
    public static BigDecimal round(BigDecimal value) {
        return value.setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * For example, ("", 15) gives "15%".
     */
    public static String formatPercent(String prefix, Float percent) {
        return prefix + new BigDecimal(percent.toString()).stripTrailingZeros().toPlainString() + "%";
    }

    public static CharSequence toStyledText(String html) {
        return UiUtils.fromHtml(html);
    }

    public static CharSequence toCostText(String cost) {
        return cost + "₽";
    }

    /**
     * The order's driver share as OrderState.getCostText writes it, e.g. "10%+150".
     */
    public static SpannableStringBuilder getDriverCostText(OrderState order) {
        String text = order.getCostText();
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    /**
     * The amount rounded half up to whole units, e.g. 1234.5 gives "1235".
     */
    public static SpannableStringBuilder formatPrice(float value) {
        return new SpannableStringBuilder(String.valueOf(Math.round(value)));
    }

    public static SpannableStringBuilder toSpannable(SpannableStringBuilder amount) {
        return amount.append(" ₽");
    }

    /**
     * Kilometres with one decimal, a trailing ".0" dropped: 2.46 gives "2.5", 3.0 gives "3".
     */
    public static String formatDistance(float km) {
        String text = new BigDecimal(Float.toString(km)).setScale(1, RoundingMode.HALF_UP).toString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    public static String formatDuration(long millis) {
        return TimeUtils.formatSeconds((int) (millis / 1000));
    }
}
