/*
 * Draws an on/off switch as a rounded track with a round knob at one end, sized by default at 50
 * by 30 density-independent units. A tap toggles the checked state through CompoundButton. The
 * overridden setChecked repaints the view and tells the single listener only when the state really
 * changes.
 */
package jsd.lib.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style on/off switch: a rounded track (green when on) with a white knob. A tap toggles it;
 * every change of the checked state, also from {@link #setChecked}, is reported to the listener.
 */
public class SwitchButton extends CompoundButton {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The change is worked out before super.setChecked runs, because afterwards isChecked
        // already returns the new value; setting the same state again repaints but never calls the
        // listener.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        invalidate();
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50×30 dp default unless the parent's spec fixes or caps it; at
        // density 2 an unconstrained view asks for 100×60 pixels.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The switch keeps its 5:3 shape and sits at the end when the view is wider.
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width is capped at 5/3 of the height: a 60 px tall area that is 200 px wide draws a
        // 100 px track, and left then places it against the right padding.
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 5 / 3);
        float left = getWidth() - getPaddingRight() - w;
        float top = getPaddingTop();
        float radius = h / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            // setColor also replaces the alpha, so the half transparency is applied after it; the
            // knob's later setColor makes the paint opaque again.
            paint.setAlpha(128);
        }
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius is the track radius less h/15, so for h = 60 it is 30 - 4 = 26 px, which
        // leaves a thin rim; its centre sits one radius in from the end that matches the state.
        float inset = h / 15;
        float cx = isChecked() ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
