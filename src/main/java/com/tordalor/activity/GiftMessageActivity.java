/*
 * Shows a paged list of received-gift entries fetched by listgift for the stored user's id.
 * Tapping a row opens UserHomeActivity for the entry's sender (getFromuid). getListgift covers the
 * first load, pull-down reload of page 1, and pull-up loading of the next page. It sets pageindex
 * before each request and steps it back when a next-page request returns nothing or errors. The
 * list adapter wraps mData, so each change to mData is followed by notifyDataSetChanged.
 */
package com.tordalor.activity;

import android.content.Intent;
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

/**
 * 收礼消息
 */

public class GiftMessageActivity extends MyBaseActivity {

    private ListView mListView;
    private ArrayList<Giftlist> mData;
    private GiftMoreAdpter giftMoreAdpter;
    private View noView;
    private SwipyRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the page last requested, shared by every getListgift call.
     */
    private int pageindex = 1;
    private User mUser;
    public static final String REFRESH = "FmLetterItem_Gift_freresh";

    @Override
    public int getLayout() {
        return R.layout.fm_letter_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initWights();
        // The first load passes isinit, so onStart shows the load dialog rather than relying on
        // the swipe spinner.
        getListgift(true, false);

    }

    private void initTitle() {
        showTitle();
        setTitle("收礼消息");
        setImgBackRes(R.mipmap.ic_back);
    }

    private void initWights() {
        mData = new ArrayList<>();
        // Must be read before getListgift, because every request sends mUser.getId().
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // BOTH allows pull-down to reload and pull-up to fetch more.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.lv);
        noView = $(R.id.empty_view);
        // The ListView shows noView automatically while the adapter is empty.
        mListView.setEmptyView(noView);
        giftMoreAdpter = new GiftMoreAdpter(this, mData);
        mListView.setAdapter(giftMoreAdpter);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pull-up asks for the next page and appends it. Pull-down reloads page 1 and
                // replaces the list.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getListgift(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getListgift(false, true);
                }
                // The spinner is stopped as soon as the request is issued. onComplete stops it
                // again for non-initial loads.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mData, which backs the adapter. The opened profile
                // is the entry's from-uid, not the current user.
                Giftlist giftlist = mData.get(position);
                Intent intent = new Intent(GiftMessageActivity.this, UserHomeActivity.class);
                intent.putExtra("uid", giftlist.getFromuid());
                startActivity(intent);
            }
        });
    }

    private void getListgift(final boolean isinit, final boolean refresh) {
        // For example, with pageindex 2 a pull-up requests page 3, while an initial load or a
        // pull-down resets it to 1.
        if (isinit || refresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        ApiFactory.getApi(true).listgift(new ApiRequestCallBack<List<Giftlist>>() {
            @Override
            public void onResponse(Result<List<Giftlist>> result) {
                final List<Giftlist> data = result.getData();
                // No rows: a reload empties the list so the empty view appears. A load-more steps
                // pageindex back, for example from 3 to 2, so the next pull retries page 3.
                if (data == null || data.isEmpty()) {
                    if (isinit || refresh) {
                        mData.clear();
                        giftMoreAdpter.notifyDataSetChanged();
                    } else {
                        pageindex--;
                    }
                    return;
                }

                if (isinit || refresh) {

                    mData.clear();
                    mData.addAll(data);
                    if (mData.isEmpty()) {
                        noView.setVisibility(View.VISIBLE);
                    } else {
                        noView.setVisibility(View.GONE);
                        giftMoreAdpter.notifyDataSetChanged();
                    }


                } else {
                    // Old size, used after appending to keep the previously last row in view. With
                    // 15 rows plus 15 new ones, selection is 14.
                    int temp = mData.size();
                    mData.addAll(data);
                    giftMoreAdpter.notifyDataSetChanged();
                    mListView.setSelection(temp - 1);
                }


            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // An error on a load-more undoes the increment. Reloads reset to page 1 anyway, so
                // they need no rollback.
                if (el != null && !isinit && !refresh) {
                    pageindex--;
                }
                // Ends progress the way onStart began it: the dialog for the first load, the swipe
                // spinner otherwise.
                if (isinit) {
                    dismissLoadDialog();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isinit) {
                    showLoadDialog();
                }

            }
        }, this, mUser.getId(), pageindex);
    }
}
