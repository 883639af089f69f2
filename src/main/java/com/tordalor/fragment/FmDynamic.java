/*
 * Shows posts from the hot API page by page in a list inside a two-way pull layout. init builds
 * the views and loads page 1 behind a loading dialog. A pull from the top reloads page 1 and
 * replaces the list, and a pull from the bottom asks for the next page and appends it. mHots is
 * the single list shared by the adapter and the click handlers, so a tapped row index maps
 * straight to its Hot, whose photos or author page are then opened.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.activity.AtyUserShow;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.adapter.DynamicAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Hot;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

/**
 * 动态 tab: the public feed of posts, page by page; pull down reloads page 1, pull up loads the
 * next page.
 */
public class FmDynamic extends MyBaseFrament {
    private SwipyRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Backing list handed to the adapter by reference; it is only changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<Hot> mHots = new ArrayList<>();
    private DynamicAdapter mAdapter;
    private User mUser;
    /**
     * Page number of the latest request, starting at 1.
     */
    private int p = 1;

    @Override
    protected int getLayout() {
        return R.layout.fm_dynamic;
    }

    @Override
    protected void init() {
        initViews();
        initData(true, false);
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // BOTH lets the same layout report a pull at the top or at the bottom, told apart in
        // onRefresh.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.lv);
        mListView.setEmptyView($(R.id.empty_view));
        mAdapter = new DynamicAdapter(getActivity(), mHots, new DynamicAdapter.OnAdapterClickListener() {
            @Override
            public void onPhotoClick(int position, int childPosition) {
                // Opens the post's photos in the viewer at the tapped one.
                Hot hot = mHots.get(position);
                Intent intent = new Intent(getActivity(), AtyUserShow.class);
                // The photos go as a copied ArrayList, which putExtra takes as a Serializable.
                intent.putExtra("photos", new ArrayList<DynamicPhoto>(hot.getThumbfiles()));
                intent.putExtra("uid", hot.getUid());
                intent.putExtra("position", childPosition);
                startActivity(intent);
            }

            @Override
            public void onHeaderClick(int position) {
                Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                intent.putExtra("uid", mHots.get(position).getUid());
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // BOTTOM means load the next page and TOP means reload from page 1.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    initData(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                }
            }
        });
    }

    /**
     * p changes before the request is sent: after init p is 1, two pull-ups send 2 then 3, and a
     * pull-down sends 1 again.
     */
    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiFactory.getApi(getActivity()).hot(new ApiRequestCallBack<List<Hot>>() {
            @Override
            public void onResponse(Result<List<Hot>> result) {
                List<Hot> data = result.getData();
                // A null or empty page leaves the list as it was, so a refresh that returns
                // nothing keeps the posts already shown.
                if (data != null && !data.isEmpty()) {
                    int temp = mHots.size();
                    if (!isInit && !isRefresh) {
                        mHots.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        //加载更多 滚动到新加载的数据
                        mListView.smoothScrollToPosition(temp + 1);
                    } else {
                        mHots.clear();
                        mHots.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // Only the first load uses the dialog; pulls show the layout's own spinner, which
                // onComplete stops.
                if (isInit) {
                    showLoadDialog();
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, getActivity(), mUser.getId(), p);
    }
}
