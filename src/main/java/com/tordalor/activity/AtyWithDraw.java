/*
 * Shows the logged-in user's avatar, balance and withdrawal rule, and hosts FmAliWithDraw and
 * FmPhoneWithDraw in a two-page pager with matching tab rows. initData fetches TixianData, fills
 * the text and posts the data on the event bus, and it runs again whenever the REFRESH string
 * arrives as an event. initViews loads mUser before initData reads its id. Tabs and pages stay in
 * step both ways: a tab tap moves the pager, and a page change sets the selected tab.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.TixianData;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmAliWithDraw;
import com.tordalor.fragment.FmPhoneWithDraw;

import java.util.ArrayList;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;

public class AtyWithDraw extends MyBaseActivity implements View.OnClickListener {

    /**
     * Event string that makes this activity reload its data through onEvent.
     */
    public static final String REFRESH = "AtyWithDraw_refresh";
    private ImageView imgHead;
    private TextView tvAll;
    private TextView tvRule;
    private LinearLayout llAli;
    private LinearLayout llPhoto;
    /**
     * Tab rows in page order, with llAli at index 0 and llPhoto at 1; the adapter's page count is
     * this list's size, and getItem builds pages for indices 0 and 1.
     */
    private ArrayList<LinearLayout> tabs;
    private ViewPager mPager;
    private User mUser;
    private TixianData tixianData;

    @Override
    public int getLayout() {
        return R.layout.aty_with_draw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for REFRESH events until onDestroy unregisters it.
        EventUtils.register(this);
        initTitle();
        initViews();
        initData();
    }

    private void initData() {
        ApiFactory.getApi(this).userTx(new ApiRequestCallBack<TixianData>() {
            @Override
            public void onResponse(Result<TixianData> result) {
                tixianData = result.getData();
                // Null data shows a toast, and nothing is filled or posted.
                if (tixianData==null){
                    showToast("网络异常");
                } else {
                    tvAll.setText(tixianData.getMoney()+"秀币");
                    // Builds the rule line from two values, so a minimum of 10 and a rate of 100
                    // give "10元(1元=100秀币)".
                    tvRule.setText(tixianData.getMinTx()+"元(1元="+tixianData.getMoneyBL()+"秀币)");
                    // Posts the TixianData on the event bus after the text is set, so subscribers
                    // get the same values shown here.
                    EventUtils.post(tixianData);
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }
        }, this, mUser.getId());
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        imgHead = (ImageView) $(R.id.imgHead);
        Glider.loadCircle(this, mUser.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
        tvAll = (TextView) $(R.id.tvAll);
        tvRule = (TextView) $(R.id.tvRule);
        llAli = (LinearLayout) $(R.id.llAli);
        llPhoto = (LinearLayout) $(R.id.llPhoto);
        tabs = new ArrayList<>();
        tabs.add(llAli);
        tabs.add(llPhoto);
        // Marks the first tab selected at start, since no page-selected event fires for the
        // initial page 0.
        llAli.setSelected(true);
        llAli.setOnClickListener(this);
        llPhoto.setOnClickListener(this);
        mPager = (ViewPager) $(R.id.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0){
                    return new FmAliWithDraw();
                }else if (position == 1){
                    return new FmPhoneWithDraw();
                }
                return null;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the tab at the selected index stays selected, so selecting page 1 clears
                // llAli and selects llPhoto.
                for (int i = 0;i<tabs.size();i++){
                    if (position==i){
                        tabs.get(i).setSelected(true);
                    }else {
                        tabs.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("提现");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    public void onEvent(Object object){
        // Any other object is ignored.
        if (REFRESH.equals(object)){
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tab taps move the pager, and its page change listener then updates the selected tab.
            case R.id.llAli:
                mPager.setCurrentItem(0);
                break;
            case R.id.llPhoto:
                mPager.setCurrentItem(1);
                break;
        }
    }
}
