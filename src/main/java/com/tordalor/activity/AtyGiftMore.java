/*
 * Shows a paged list of gifts received by the user whose id arrives in the UID extra, with
 * pull-down to reload and pull-up to load more. getGiftList keeps pageindex as the shared paging
 * state and sets it before each request. The response then clears or appends mData, and the
 * adapter built on mData redraws. The first load uses a blocking dialog, while later loads use the
 * refresh indicator instead.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.GiftMoreAdpter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.Giftlist;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class AtyGiftMore extends MyBaseActivity {
    public static final String UID = "uid";
    /**
     * The user whose gifts are listed. initTitle reads it from the intent and it is sent with
     * every page request.
     */
    private String mUId;
    private SwipyRefreshLayout mRefreshLayout;
    private ListView mListView;
    private ArrayList<Giftlist> mData;
    private GiftMoreAdpter giftMoreAdpter;
    private User mUser;
    /**
     * Last requested page, starting at 1.
     */
    private int pageindex = 1;

    @Override
    public int getLayout() {
        return R.layout.aty_gift_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initWights();
        getGiftList(true, false);
    }

    /**
     * isInit and isRefresh both restart at page 1 and clear the list on success; any other call
     * moves to the next page and appends. A failed request takes the page number back.
     */
    private void getGiftList(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        // pageindex is passed by value when the request is built, so the decrement in onError
        // affects only later calls. Example: on page 3 a bottom pull asks for page 4; if that
        // fails, pageindex returns to 3 and the next pull asks for 4.
        ApiFactory.getApi(true).giftlist(new ApiRequestCallBack<List<Giftlist>>() {

            @Override
            public void onResponse(Result<List<Giftlist>> result) {
                // A null data list leaves mData untouched, even on a refresh.
                if (result.getData() != null) {
                    if (isInit || isRefresh) {
                        mData.clear();
                    }
                    mData.addAll(result.getData());
                    giftMoreAdpter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed next page is asked for again on the next pull.
                if (!isInit && !isRefresh) {
                    pageindex--;
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // Only the initial load showed the dialog, so only it dismisses it; other loads
                // stop the pull indicator instead.
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit) {
                    showLoadDialog();
                }
            }
        }, this, mUId, pageindex);
    }

    private void initTitle() {
        // mData is created here because initWights builds the adapter on it, and the first
        // getGiftList runs after both.
        mData = new ArrayList<>();
        mUId = getIntent().getStringExtra(UID);
        showTitle();
        setTitle("收到礼物");
        setImgBackRes(R.mipmap.ic_back);
    }

    private void initWights() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // BOTH lets the layout report pulls from the top and from the bottom. onRefresh below maps
        // a top pull to a reload and a bottom pull to the next page.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.lv);
        View noView = $(R.id.empty_view);
        mListView.setEmptyView(noView);
        giftMoreAdpter = new GiftMoreAdpter(this, mData);
        mListView.setAdapter(giftMoreAdpter);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getGiftList(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getGiftList(false, true);
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Giftlist giftlist = mData.get(position);
            }
        });
    }
}
