/*
 * Small UI helpers: HTML parsing that works on all API levels, Roboto font loading by style code,
 * light-theme detection from a theme attribute, and text scaling by a stored user factor.
 */
package ru.aldera.hivetaxidriverapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import ru.aldera.hivetaxidriverapp.R;

public final class UiUtils {

    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the parsing of the older single-argument call.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(source);
        }
    }

    public static Typeface loadFont(Context context, int style) {
        String fontName = "fonts/Roboto/Roboto-Regular.ttf";
        // Style 2 is bold, 1 is light, and any other value falls back to regular.
        if (style == 2) fontName = "fonts/Roboto/Roboto-Bold.ttf";
        else if (style == 1) fontName = "fonts/Roboto/Roboto-Light.ttf";
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    public static boolean isLightTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.color_background, typedValue, true);
        // True only when the attribute resolves to exactly this color resource; a literal color
        // value carries no resource id and gives false.
        return typedValue.resourceId == R.color.color_background_light_theme;
    }

    public static void applyTextScale(TextView... views) {
        for (TextView view: views){
            Context context = view.getContext();
            SharedPreferences sp = context.getSharedPreferences("preferences_drivers", 0);
            float scale = sp.getFloat("DefTextSize",1);
            // Multiplies the current size, so applying it twice compounds: 20 px with scale 1.2
            // becomes 24 px, then 28.8 px; with no stored value the scale is 1.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * scale);
        }
    }
}
