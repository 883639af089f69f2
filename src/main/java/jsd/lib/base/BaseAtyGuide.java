/*
 * Onboarding screen. A pager shows one full-screen image per id from getDrawableIds(). An
 * indicator drawn with two drawables follows page scrolls. Two buttons swap visibility, so the
 * last page shows one and every other page shows the other. Subclasses supply the image and
 * indicator drawables and handle the two clicks.
 */
package jsd.lib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jsd.lib.baseandroid.R;
import jsd.lib.utils.DensityUtils;
import jsd.lib.widget.guide.AbsIndicator;
import jsd.lib.widget.guide.MyPagerAdapter;
import jsd.lib.widget.guide.SimpleDrawIndicator;

public abstract class BaseAtyGuide extends FragmentActivity implements ViewPager.OnPageChangeListener{

    private ViewPager guidePager;
    private AbsIndicator indicator;

    protected TextView tvLijitiyan;
    protected TextView tvJump;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_aty_guide);
        guidePager = (ViewPager) findViewById(R.id.guidePager);
        tvLijitiyan = (TextView) findViewById(R.id.tvLijitiyan);
        tvJump = (TextView) findViewById(R.id.tvJump);
        indicator = (AbsIndicator) findViewById(R.id.indicator);

        getDrawableIds();
        getIndicatorCurrentId();
        getIndicatorOtherId();

        // The indicator gets the other-page drawable first and the current-page drawable second.
        // Each dot is 10dp by 10dp with a 10dp gap, and the dot count equals the image count.
        initIndicator();
        initPager();

        tvLijitiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lijitiyan();
            }
        });

        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
    }

    private void initPager() {

        // getDrawableIds() is called again for every page and every count, so it must return the
        // same array each time to keep pages and count in step.
        guidePager.setAdapter(new MyPagerAdapter(guidePager) {

            @Override
            public View getView(int position) {
                ImageView img = new ImageView(BaseAtyGuide.this);
                // FIT_XY stretches each image to the page size and ignores its aspect ratio.
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(getDrawableIds()[position]);
                return img;
            }

            @Override
            public int getCount() {
                return getDrawableIds().length;
            }
        });
        // This activity handles page events, which drives the indicator and the button swap below.
        guidePager.setOnPageChangeListener(this);
    }

    private void initIndicator() {
        indicator.setUp(getIndicatorOtherId(),//使用的Drawable
                DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10),
                getIndicatorCurrentId(),//使用的Drawable
                DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10),
                getDrawableIds().length, //图片数量
                DensityUtils.dp2px(this, 10), //图片间隔
                new SimpleDrawIndicator());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards the page index and the fraction scrolled on every scroll step; for example,
        // halfway from page 1 to page 2 sends (1, 0.5).
        indicator.invalidate(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // With four images, selecting index 3 shows tvLijitiyan and hides tvJump, and indexes 0 to
        // 2 do the opposite.
        if (position == guidePager.getAdapter().getCount() - 1) {
            tvLijitiyan.setVisibility(View.VISIBLE);
            tvJump.setVisibility(View.GONE);
        } else {
            tvLijitiyan.setVisibility(View.GONE);
            tvJump.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract int[] getDrawableIds();

    protected abstract int getIndicatorCurrentId();

    protected abstract int getIndicatorOtherId();

    //点击立即体验
    protected abstract void lijitiyan();
    //点击跳过
    protected abstract void jump();
}
