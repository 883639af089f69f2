/*
 * Text view that always reports itself as focused, so TextView behaviour that depends on focus,
 * such as marquee scrolling of a single ellipsized line, keeps running.
 */
package com.quarerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PTextView extends TextView{
    public PTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
