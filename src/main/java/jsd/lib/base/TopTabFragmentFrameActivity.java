/*
 * Tab screen built on FragmentTabHost, like the bottom-tab version. Subclasses can also supply a
 * divider drawable and a different indicator layout, and icons are optional. The title bar is
 * hidden, one tab is added per Content, and one tab can show an unread badge selected by index.
 */
package jsd.lib.base;

import android.graphics.drawable.Drawable;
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
 * <p>description：TopTabFragmentFrameActivity</p>
 */
public abstract class TopTabFragmentFrameActivity extends BaseActivity {

    public FragmentTabHost mTabHost;
    private TextView tvUnread;
    /**
     * -1 means no badge. It must be set before initViews runs within onCreate, or the badge view
     * is never captured.
     */
    private int unreadindex = -1;

    public abstract List<Content> getContents();

    @Override
    public int getLayout() {
        return R.layout.aty_tab_top_fragment_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        initViews();
    }

    private void initViews() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        Drawable dividerDrawable = getDividerDrawable();
        // A divider gets the space_normal padding; with no divider, any default divider is
        // removed.
        if(dividerDrawable != null){
            mTabHost.getTabWidget().setDividerDrawable(dividerDrawable);
            mTabHost.getTabWidget().setDividerPadding((int)getResources().getDimension(R.dimen.space_normal));
        }else{
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
        for (int i = 0; i < getContents().size(); i++) {
            Content content = getContents().get(i);
            // A custom layout from getTabLayout() must contain tvMainTab, because the title is
            // always set.
            View indicator = LayoutInflater.from(this).inflate(getTabLayout(), null);
            // An imgRes of 0 skips the icon lookup, so a tab layout without imgMainTab also works.
            if(content.imgRes != 0){
                ImageView imgTab = (ImageView) indicator
                        .findViewById(R.id.imgMainTab);
                imgTab.setImageResource(content.imgRes);
            }
            TextView tvTitle = (TextView) indicator
                    .findViewById(R.id.tvMainTab);
            tvTitle.setText(content.title);
            // This may be null in a custom layout without tvUnread, and setUnRead then does
            // nothing.
            TextView tvUnread = (TextView) indicator.findViewById(R.id.tvUnread);
            if(unreadindex == i){
                this.tvUnread = tvUnread;
            }
            mTabHost.addTab(
                    mTabHost.newTabSpec(content.title).setIndicator(indicator),
                    content.fragment, null);
        }
    }

    /**
     * Override to use a different indicator layout for every tab.
     */
    public int getTabLayout(){
        return R.layout.layout_tab;
    }

    /**
     * Returning null, the default, means the tabs have no divider.
     */
    public Drawable getDividerDrawable() {
        return null;
    }

    protected void setUnRead(int unReadCount){
        if(tvUnread != null){
            tvUnread.setText(unReadCount + "");
            tvUnread.setVisibility(View.VISIBLE);
            // For example, 3 shows "3", while 0 or a negative count hides the badge.
            if(unReadCount <= 0){
                tvUnread.setVisibility(View.GONE);
            }
        }
    }

    protected void setUnReadindex(int unReadindex){
        this.unreadindex = unReadindex;
    }

    public class Content {
        String title;
        int imgRes;
        Class<Fragment> fragment;

        /**
         * The raw Class is stored as Class<Fragment> without a check. An imgRes of 0 means the tab
         * has no icon.
         */
        public Content(String title, int imgRes, Class fragment) {
            this.title = title;
            this.imgRes = imgRes;
            this.fragment = fragment;
        }
    }
}
