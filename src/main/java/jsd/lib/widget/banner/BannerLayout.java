package jsd.lib.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Paged banner: one page per entry of the data list, each inflated from its own layout id and
 * filled by the caller in {@link onViewInflaterListener#onViewInflated}. Shows dots for the pages
 * and can turn pages by itself.
 */
public class BannerLayout<T> extends FrameLayout {

    public interface onViewInflaterListener {
        void onViewInflated(View view, int position);
    }

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int dotSize;
    private boolean playable = true;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dotSize;
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /** Same as the five-argument form with auto play on and starting from the first page. */
    public void setMyLayouts(List<T> data, List<Integer> layoutIds, onViewInflaterListener listener) {
        setMyLayouts(data, layoutIds, listener, true, true);
    }

    /**
     * Rebuilds the pages. autoPlay turns the automatic paging on or off; toFirst shows the first
     * page, otherwise the current page is kept (when it still exists).
     */
    public void setMyLayouts(final List<T> data, final List<Integer> layoutIds,
                             final onViewInflaterListener listener, boolean autoPlay, boolean toFirst) {
        int current = pager.getCurrentItem();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Math.min(data.size(), layoutIds.size());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(layoutIds.get(position), container, false);
                container.addView(view);
                if (listener != null) {
                    listener.onViewInflated(view, position);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int count = pager.getAdapter().getCount();
        indicator.removeAllViews();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = lp.rightMargin = dotSize / 2;
            indicator.addView(dot, lp);
        }
        int page = toFirst || current >= count ? 0 : current;
        pager.setCurrentItem(page, false);
        updateDots(page);
        setPlayable(autoPlay);
    }

    /** Starts or stops turning the pages automatically. */
    public void setPlayable(boolean playable) {
        this.playable = playable;
        handler.removeCallbacks(autoScroll);
        if (playable) {
            handler.postDelayed(autoScroll, INTERVAL);
        }
    }

    private void updateDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlayable(playable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
