/*
 * Text view that always shows only the ruble sign. The setText override ignores the text it is
 * given, so every setText call, including those made by the constructors, shows that symbol.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class CostView extends AppCompatTextView {

    public CostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRubleSign();
    }

    public CostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRubleSign();
    }

    private void setRubleSign() {
        setText("\u20BD");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText("\u20BD", BufferType.SPANNABLE);
    }
}
