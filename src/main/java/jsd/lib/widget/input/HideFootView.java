/*
 * Vertical layout holding a header and a footer inflated from layouts named by custom attributes;
 * it slides itself down so only the header shows and can slide back up to reveal the footer. After
 * the first layout it widens both children to the screen width and instantly translates the view
 * down by the footer's height. toggle, slideUp and slideDown animate translationY between 0 and
 * that height, track the shown state, and report the finished direction to an optional listener.
 */
package jsd.lib.widget.input;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jsd.lib.baseandroid.R;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.ScreenUtils;

public class HideFootView extends LinearLayout {

    private View mHeader;
    private View mFooter;

    private int mHeaderId;
    private int mFooterId;

    private OnHideFootViewSlideListener onHideFootViewSlideListener;


    /**
     * Slide length in milliseconds for slideUp and slideDown; the initial hide does not use it.
     */
    private long mDuration = 200;


    private boolean isCreated;

    /**
     * Listener of the most recent slide; each slide replaces it.
     */
    private MyListener listener = new MyListener();
    private Context mContext;


    public HideFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // The launcher icon id is the default: if either attribute is missing, nothing is
        // inflated, header and footer stay null and the first-layout setup never runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.yr);
        mHeaderId = a.getResourceId(R.styleable.yr_headId, R.drawable.ic_launcher);
        if (mHeaderId == R.drawable.ic_launcher) {
            LogUtils.e("*****yr_headId没有设置，请设置**********");
            a.recycle();
            return;
        }
        mFooterId = a.getResourceId(R.styleable.yr_footId, R.drawable.ic_launcher);
        a.recycle();
        if (mFooterId == R.drawable.ic_launcher) {
            LogUtils.e("*****yr_headId没有设置，请设置**********");
            return;
        }

        // Inflated without a parent, so the root's layout_ attributes from the XML are not applied
        // when the views are added.
        mHeader = LayoutInflater.from(context).inflate(mHeaderId, null);
        mFooter = LayoutInflater.from(context).inflate(mFooterId, null);
        addView(mHeader);
        addView(mFooter);
    }

    public void replaceFooter(View footer) {
        // The current translation is not changed here; slideDown reads the new footer's position
        // the next time it runs.
        removeView(mFooter);
        mFooter = footer;
        addView(mFooter);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only once, after the first layout, because the child bottoms used for the hidden
        // height are known only then; without a header and a footer there is nothing to place.
        if (!isCreated && mHeader != null && mFooter != null) {
            onCreate();
            isCreated = true;
        }
    }


    private void onCreate() {
        initHeaderAndFooter();
        initFooterHeightLocation();
    }


    // 获取底部隐藏view的高度
    private int getFootViewHeight() {
        // Space the footer takes below the header: a header bottom of 300 px and footer bottom of
        // 420 px give a 120 px shift.
        return mFooter.getBottom() - mHeader.getBottom();
    }

    public View getFootView(){
        return this.mFooter;
    }
    public View getHeadView(){
        return this.mHeader;
    }
    private void initHeaderAndFooter() {
        ViewGroup.LayoutParams header_lp = mHeader.getLayoutParams();
        // Both children are forced to the full screen width whatever this view's own width is; the
        // layout this requests is kept from repeating setup by isCreated.
        header_lp.width = ScreenUtils.getScreenWidth(mContext);
        mHeader.setLayoutParams(header_lp);

        ViewGroup.LayoutParams footer_lp = mFooter.getLayoutParams();
        footer_lp.width = ScreenUtils.getScreenWidth(mContext);
        mFooter.setLayoutParams(footer_lp);
    }


    @SuppressLint("NewApi")
    private void initFooterHeightLocation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                "translationY", 0.f, getFootViewHeight());
        animator.setTarget(this);
        // Duration 0 applies the hidden position at once, and with no listener attached no
        // callback fires for this initial hide.
        animator.setDuration(0);
        animator.start();
    }

    /**
     * False at start, matching the hidden position set after the first layout; it flips when a
     * slide starts, not when it ends.
     */
    boolean isShow;

    @SuppressLint("NewApi")
    public void toggle() {
        if (!isShow) {
            slideUp();
        } else {
            slideDown();
        }
    }

    /**
     * 底部view是否展示
     *
     * @return
     */
    public boolean isShow() {
        return isShow;
    }

    // 向下方隐藏起来
    @SuppressLint("NewApi")
    public void slideDown() {
        // Always starts from 0, so a view caught mid-slide jumps to the shown position before
        // sliding down.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                "translationY", 0.f, getFootViewHeight());
        animator.removeListener(listener);
        // Each animation gets its own listener, so a quick toggle doesn't change the direction
        // reported for an animation still running.
        listener = new MyListener();
        listener.setDirection(listener.DOWN);
        animator.addListener(listener);
        animator.setTarget(this);
        animator.setDuration(mDuration);
        animator.start();
        // Set immediately, so isShow reports the target state while the animation is still
        // running.
        isShow = false;
    }


    // 隐藏在下方的底部view展示出来
    @SuppressLint("NewApi")
    public void slideUp() {
        // The single-value form animates from the current translationY to 0, so an interrupted
        // slide continues from where it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0);
        animator.removeListener(listener);
        listener = new MyListener();
        listener.setDirection(listener.UP);
        animator.addListener(listener);
        animator.setTarget(this);
        animator.setDuration(mDuration);
        animator.start();
        isShow = true;
    }

    /**
     * 头部和底部的view滑动起落时间
     *
     * @param duration 毫秒
     */
    public void setDuration(long duration) {
        // Takes effect from the next slide.
        mDuration = duration;
    }

    /**
     * 设置头部和底部的view滑动起落的监听事件
     *
     * @param onHideFootViewSlideListener
     */
    public void setOnHideFootViewSlideListener(OnHideFootViewSlideListener onHideFootViewSlideListener) {
        this.onHideFootViewSlideListener = onHideFootViewSlideListener;
    }

    public interface OnHideFootViewSlideListener {
        /**
         * 底部view滑动起来后的事件回调
         */
        public void onFinishUp(View mHeader, View mFooter);

        /**
         * 底部view滑动落下后的时间回调
         */
        public void onFinishDown(View mHeader, View mFooter);
    }

    /**
     * Reports the end of a slide in the direction it was given; start, cancel and repeat do
     * nothing.
     */
    @SuppressLint("NewApi")
    class MyListener implements Animator.AnimatorListener {
        /**
         * direction starts at 0, which equals UP, until setDirection is called.
         */
        public final int UP = 0;
        public final int DOWN = 1;

        int direction;

        public void setDirection(int direction) {
            this.direction = direction;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (onHideFootViewSlideListener != null) {
                if (direction == UP) {
                    onHideFootViewSlideListener.onFinishUp(mHeader, mFooter);
                } else if (direction == DOWN) {
                    onHideFootViewSlideListener.onFinishDown(mHeader, mFooter);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    public void setToggleViewId(final Activity aty,int viewId){
        // The view with this id must already be in the activity's content, since the lookup result
        // is used directly.
        aty.findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setToggleViewId(final View parent,int viewId){
        parent.findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

}
