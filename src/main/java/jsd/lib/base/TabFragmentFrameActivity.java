/*
 * Bottom-tab screen. The base activity puts this class's layout into its content area and this
 * class hides the title bar. FragmentTabHost then gets one tab per Content, each with an inflated
 * icon-and-title indicator colored by getMainColor(). One tab can carry an unread badge chosen
 * with setUnReadindex.
 */
package jsd.lib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jsd.lib.baseandroid.R;

/**
 * <p>description：TabFragmentFrameActivity</p>
 */
public abstract class TabFragmentFrameActivity extends BaseActivity {

    public FragmentTabHost mTabHost;
    private TextView tvUnread;
    /**
     * -1 means no badge tab. It must be set before initViews runs inside onCreate, for example in
     * onSetContentViewBefore; setting it later leaves tvUnread null.
     */
    private int unreadindex = -1;

    public abstract List<Content> getContents();

    @Override
    public int getLayout() {
        return R.layout.aty_tab_fragment_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        initViews();
    }

    private void initViews() {
        // Found because BaseActivity has already placed this class's layout into its content
        // container.
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // getContents() is called again for each check and each item, so it should return the same
        // list every time.
        for (int i = 0; i < getContents().size(); i++) {
            Content content = getContents().get(i);
            View indicator = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
            ImageView imgTab = (ImageView) indicator
                    .findViewById(R.id.imgMainTab);
            imgTab.setImageResource(content.imgRes);
            TextView tvTitle = (TextView) indicator
                    .findViewById(R.id.tvMainTab);
            tvTitle.setText(content.title);
            // getMainColor() is used as a color value here, not a resource id.
            tvTitle.setTextColor(getMainColor());
            TextView tvUnread = (TextView) indicator.findViewById(R.id.tvUnread);
            if(unreadindex == i){
                this.tvUnread = tvUnread;
            }
            mTabHost.addTab(
                    mTabHost.newTabSpec(content.title).setIndicator(indicator),
                    content.fragment, null);
        }
    }

    protected void setUnRead(int unReadCount){
        if(tvUnread != null){
            tvUnread.setText(unReadCount + "");
            tvUnread.setVisibility(View.VISIBLE);
            // For example, 3 shows "3", while 0 or a negative count hides the badge; nothing
            // happens if no tab matched unreadindex.
            if(unReadCount <= 0){
                tvUnread.setVisibility(View.GONE);
            }
        }
    }

    protected void setUnReadindex(int unReadindex){
        this.unreadindex = unReadindex;
    }

    protected abstract int getMainColor();

    /**
     * An inner, non-static class, so each instance needs an enclosing activity instance.
     */
    public class Content {
        String title;
        int imgRes;
        Class<Fragment> fragment;

        /**
         * The raw Class is stored as Class<Fragment> without a check; the tab host creates the
         * fragment from it when the tab is shown.
         */
        public Content(String title, int imgRes, Class fragment) {
            this.title = title;
            this.imgRes = imgRes;
            this.fragment = fragment;
        }
    }
}
