/*
 * Shows the signed-in user's system messages in a list that loads one page at a time from the
 * server. onCreate sets the title, builds the views and adapter, then asks for page 1. Pulling
 * down asks for page 1 again and replaces the list; pulling up asks for the next page and appends
 * it. pageindex is the shared page counter: getSystemInformation moves it before each request, and
 * its callbacks move it back when a pull-up brings nothing.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.SystemInformationAdpter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

/*
* 系统消息
* */
public class SystemMessageActivity extends MyBaseActivity {

    ListView mListView;

    private User mUser;
    private View noView;
    /**
     * Page asked for by the latest request, counted from 1.
     */
    private int pageindex = 1;
    private SwipyRefreshLayout mRefreshLayout;
    private SystemInformationAdpter systemInformationAdpter;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter always sees the current contents.
     */
    private ArrayList<com.tordalor.bean.System> mData;

    @Override
    public int getLayout() {
        return R.layout.fm_letter_system;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initTitle();
        initWights();
        getSystemInformation(true, false);
    }


    private void initTitle() {
        showTitle();
        setTitle("系统消息");
        setImgBackRes(R.mipmap.ic_back);
    }


    private void initWights() {
        mData = new ArrayList<>();
        // Reads the stored user under "userinfo"; every request calls mUser.getId(), so this must
        // run before the first load in onCreate.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.systemRefresh);
        // BOTH makes the layout report pulls from the top and from the bottom, which the listener
        // below tells apart.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.systemListview);
        noView = $(R.id.empty_view);
        // When the adapter is empty, the list hides itself and shows noView, so clearing mData is
        // enough to show the empty state.
        mListView.setEmptyView(noView);
        systemInformationAdpter = new SystemInformationAdpter(this, mData);
        mListView.setAdapter(systemInformationAdpter);
        //上拉加载,下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getSystemInformation(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getSystemInformation(false, true);
                }
                // The spinner is stopped as soon as the request has been issued; onComplete stops
                // it again for loads that are not the first.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


    /*
        * 系统消息
        * */
    private void getSystemInformation(final boolean isInit, final boolean isRefresh) {

        // Example: with page 3 loaded, a pull-up asks for page 4, while a pull-down sends 1 and
        // replaces the list.
        if (isInit || isRefresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        ApiFactory.getApi(true).system(new ApiRequestCallBack<List<com.tordalor.bean.System>>() {
            @Override
            public void onResponse(Result<List<com.tordalor.bean.System>> result) {
                List<com.tordalor.bean.System> data = result.getData();
                // An empty page empties the list on a refresh, which shows the empty view; on a
                // pull-up the page number goes back so the next pull asks for the same page.
                if (data == null || data.isEmpty()) {
                    if (isInit || isRefresh) {
                        mData.clear();
                        systemInformationAdpter.notifyDataSetChanged();
                    } else {
                        pageindex--;
                    }
                    return;
                }
                if (isInit || isRefresh) {
                    mData.clear();
                    mData.addAll(data);
                    if (mData.isEmpty()) {
                        noView.setVisibility(View.VISIBLE);
                    } else {
                        noView.setVisibility(View.GONE);
                        systemInformationAdpter.notifyDataSetChanged();
                    }
                } else {
                    int temp = mData.size();
                    mData.addAll(data);
                    systemInformationAdpter.notifyDataSetChanged();
                    // Keeps the reader's place on the last item from before the append: with 20
                    // items and a page of 10 more, the selection goes to index 19.
                    mListView.setSelection(temp - 1);
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // Only the first load shows the modal dialog; pulls rely on the layout's own
                // spinner.
                if (isInit) {
                    showLoadDialog();
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // A failed pull-up gives back the page number it took, so the next pull asks for
                // the same page again.
                if (el != null && !isInit && !isRefresh) {
                    pageindex--;
                }
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }

        }, this, mUser.getId(), pageindex);

    }


}
