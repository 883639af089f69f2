/*
 * Shows a paged list of users fetched by sublist for the stored user's id. Tapping a row opens
 * UserHomeActivity for that user. getSublist handles three cases: the first load (load dialog),
 * pull-down (reload page 1 and replace the list) and pull-up (request the next page and append).
 * pageindex is set before each request and stepped back when a next-page request returns nothing
 * or fails, so the next pull asks for the same page again.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.MyFollowAdapter;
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

/**
 * 关注消息
 */

public class FollowMessageActivity extends MyBaseActivity {

    private MyFollowAdapter myFollowAdapter;
    private ListView mListView;
    private ArrayList<User> mData;
    private SwipyRefreshLayout mRefreshLayout;
    private View noView;
    /**
     * 1-based number of the page last requested, shared by every getSublist call.
     */
    private int pageindex = 1;
    private User mUser;
    public static final String REFRESH = "FmLetterItem_Follow_freresh";

    @Override
    public int getLayout() {
        return R.layout.activity_follow_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initView();
        // The first load passes isInit, so progress shows as a dialog rather than the refresh
        // spinner.
        getSublist(true, false);
    }

    private void initTitle() {
        showTitle();
        setTitle("关注消息");
        setImgBackRes(R.mipmap.ic_back);
    }

    private void initView() {
        // Must be loaded before getSublist, which sends mUser.getId() with each request.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // BOTH enables pull-down to refresh and pull-up to load more.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.lv);
        mData = new ArrayList<>();
        noView = $(R.id.empty_view);
        // The ListView shows noView by itself whenever the adapter has no rows.
        mListView.setEmptyView(noView);
        myFollowAdapter = new MyFollowAdapter(this, mData);
        mListView.setAdapter(myFollowAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pull-up loads the next page and appends it. Pull-down reloads page 1 and
                // replaces the list.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getSublist(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getSublist(false, true);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, since the adapter wraps this same list and no
                // header rows are added.
                User user = mData.get(position);
                Intent i = new Intent(FollowMessageActivity.this, UserHomeActivity.class);
                i.putExtra("uid", user.getId());
                startActivity(i);

            }
        });
    }

    private void getSublist(final boolean isInit, final boolean isRefresh) {
        // For example, with pageindex 3 a pull-up requests page 4, while the first load or a
        // pull-down resets it to 1. The non-short-circuit | gives the same result as || for these
        // two booleans.
        if (isInit | isRefresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        ApiFactory.getApi(true).sublist(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {

                List<User> followMessages = result.getData();
                // An empty page clears the list on a reload, so the empty view shows. On load-more
                // it undoes the increment: requesting page 4 and getting nothing sets pageindex
                // back to 3.
                if (followMessages == null || followMessages.isEmpty()) {
                    if (isInit || isRefresh) {
                        mData.clear();
                        myFollowAdapter.notifyDataSetChanged();
                    } else {
                        pageindex--;
                    }
                    return;
                }
                // Size before appending, used afterwards to keep the scroll position.
                int temp = mData.size();
                if (isInit || isRefresh) {
                    mData.clear();
                    mData.addAll(followMessages);
                    if (mData.isEmpty()) {
                        noView.setVisibility(View.VISIBLE);
                    } else {
                        noView.setVisibility(View.GONE);
                        myFollowAdapter.notifyDataSetChanged();
                    }

                } else {
                    mData.addAll(followMessages);
                    myFollowAdapter.notifyDataSetChanged();
                    // Keeps the view where the old rows ended. With 20 rows and 10 more appended,
                    // selection 19 is the last row shown before the load.
                    mListView.setSelection(temp - 1);
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // A failed load-more rolls back the increment in the same way as an empty page.
                // Reloads need no rollback because they always reset to 1.
                if (el != null && !isInit && !isRefresh) {
                    pageindex--;
                }
                // The first load dismisses its dialog, and pull actions stop the swipe spinner,
                // matching how onStart showed progress.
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
        }, this, mUser.getId(), pageindex);


    }
}
