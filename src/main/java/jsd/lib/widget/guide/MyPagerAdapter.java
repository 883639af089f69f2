/*
 * Pager adapter that adds and removes subclass-supplied page views directly on the ViewPager and
 * uses each view as its own page key.
 */
package jsd.lib.widget.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class MyPagerAdapter extends PagerAdapter {

    protected ViewPager pager;

    private MyPagerAdapter() {
        super();
    }

    public MyPagerAdapter(ViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = getView(position);
        pager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes whatever getView returns now for this position, so getView must return the same
        // instance each time for removal to work.
        pager.removeView(getView(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View getView(int position);

    public abstract int getCount();

}
