/*
 * Pages like a ViewPager but claims every gesture from its parents and drops exceptions raised
 * while handling touches.
 */
package jsd.lib.photopreview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event asks the parent views not to intercept the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = false;
        // An exception from the normal handling is dropped and the event is reported as unhandled.
        try {
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Same treatment for dispatch: a thrown exception becomes a false return.
        try {
            handled = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return handled;
    }
}
