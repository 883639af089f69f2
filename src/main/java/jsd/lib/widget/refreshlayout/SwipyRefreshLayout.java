package jsd.lib.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one scrolling child. Pulling down while the child is at its top reports
 * {@link SwipyRefreshLayoutDirection#TOP}; pulling up while it is at its end reports
 * {@link SwipyRefreshLayoutDirection#BOTTOM}. A small spinner follows the finger and stays
 * visible while refreshing.
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private final int triggerDistance;
    private final int maxOffset;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection current = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /** Distance the spinner has moved in from its edge. */
    private int offset;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * density);
        maxOffset = (int) (48 * density);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
        current = direction == SwipyRefreshLayoutDirection.BOTTOM
                ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        offset = refreshing ? maxOffset : 0;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        progress.measure(unspecified, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        int pw = progress.getMeasuredWidth();
        int ph = progress.getMeasuredHeight();
        int left = (width - pw) / 2;
        int top = current == SwipyRefreshLayoutDirection.BOTTOM ? height - offset : offset - ph;
        progress.layout(left, top, left + pw, top + ph);
        progress.bringToFront();
    }

    private boolean canStart(float dy) {
        View target = getTarget();
        if (target == null) {
            return false;
        }
        boolean top = direction != SwipyRefreshLayoutDirection.BOTTOM;
        boolean bottom = direction != SwipyRefreshLayoutDirection.TOP;
        if (dy > touchSlop && top && !target.canScrollVertically(-1)) {
            current = SwipyRefreshLayoutDirection.TOP;
            return true;
        }
        if (dy < -touchSlop && bottom && !target.canScrollVertically(1)) {
            current = SwipyRefreshLayoutDirection.BOTTOM;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canStart(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canStart(dy);
                }
                if (dragging) {
                    offset = Math.min((int) Math.abs(dy) / 2, maxOffset);
                    progress.setVisibility(VISIBLE);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fire = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) >= triggerDistance;
                dragging = false;
                setRefreshing(fire);
                if (fire && listener != null) {
                    listener.onRefresh(current);
                }
                return true;
        }
        return false;
    }
}
