package jsd.lib.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Notice line that scrolls vertically: call {@link #next()} and then set the new text, which
 * slides in from below.
 */
public class AutoVScrollTextView extends TextView {

    public AutoVScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the slide-in of the text that is set next. */
    public void next() {
        // Y runs from one view height below (RELATIVE_TO_SELF 1) up to its place while X stays
        // put. The text set right after this call is what slides in over 300 ms.
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        startAnimation(in);
    }
}
