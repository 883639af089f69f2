/*
 * Fragment that shows a paged grid of users fetched with the `nearby` call, filtered by the sex,
 * age id and city id held by the parent `FmHome` and by the current latitude and longitude.
 * `initData` is the single load path and shares the page counter `p` with its callbacks. The
 * initial load and a top pull reset `p` to 1 and replace the list. A bottom pull advances `p` and
 * appends, and an error rolls it back. The `allHello` button sends one greeting request for the
 * users currently visible and not yet flagged, then marks them in place.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordalor.R;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.adapter.HomeAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.User;
import com.tordalor.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

/**
 * <pre>
 *      附近的人
 * </pre>
 */
public class FmHomeItem_NearBy extends MyBaseFrament implements View.OnClickListener {
    private SwipyRefreshLayout mRefreshLayout;
    private GridView mGridView;
    /**
     * The adapter is built on this same list instance, so every change here must be followed by
     * `notifyDataSetChanged`. Item clicks index straight into it by grid position.
     */
    private List<User> mUsers = new ArrayList<>();
    /**
     * Logged-in user read from shared preferences under "userinfo". Its id goes into every
     * request, so it must be set before `initData` runs.
     */
    private User mUser;
    private HomeAdapter mHomeAdapter;
    /**
     * Page number sent to the server, 1-based.
     */
    private int p = 1;
    /**
     * Supplies the filter values for each request. The cast requires this fragment to be nested
     * inside `FmHome`.
     */
    private FmHome parentFragment;

    @Override
    protected void init() {
        // Registers for bus events so `onEvent` can react to `HOME_REFRESH`. It is unregistered in
        // `onDestroy`.
        EventUtils.register(this);
        initViews();
        // Runs after `initViews` because the request reads `mUser` and `parentFragment`, and its
        // callbacks use the adapter and refresh layout.
        initData(true, false);
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        parentFragment = (FmHome) getParentFragment();
        $(R.id.allHello).setOnClickListener(this);
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mGridView = (GridView) $(R.id.gv);
        mHomeAdapter = new HomeAdapter(getActivity(), mUsers, 1);
        mGridView.setAdapter(mHomeAdapter);
        View empty_view = $(R.id.empty_view);
        // The grid shows this view whenever the adapter has no items.
        mGridView.setEmptyView(empty_view);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull loads the next page and a top pull reloads page 1. Any other
                // direction does nothing.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    initData(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                }
            }
        });
        //点击进入用户主页
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mUsers.get(position);
                Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                intent.putExtra("uid", user.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * `isInit` means the first load with a blocking dialog, and `isRefresh` means a page-1 reload
     * under the swipe spinner. With both false the next page is loaded. For example, after two
     * load-mores `p` is 3, and a top pull sets it back to 1.
     */
    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiFactory.getApi(getActivity())
                .nearby(new ApiRequestCallBack<List<User>>() {
                    @Override
                    public void onResponse(Result<List<User>> result) {
                        List<User> data = result.getData();
                        // A null or empty page leaves the list as it was. On load-more, `p` still
                        // stays advanced, so the next bottom pull asks for the page after it.
                        if (null != data && !data.isEmpty()) {
                            // Size before appending. With 20 users already shown, the grid scrolls
                            // to position 21, inside the new batch.
                            int temp = mUsers.size();
                            if (!isInit && !isRefresh) {
                                mUsers.addAll(data);
                                mHomeAdapter.notifyDataSetChanged();
                                //加载更多 滚动到新加载的数据
                                mGridView.smoothScrollToPosition(temp + 1);
                            } else {
                                // The initial load and refresh replace the whole list rather than
                                // appending.
                                mUsers.clear();
                                mUsers.addAll(data);
                                mHomeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        // Hides whichever indicator this request used: the dialog for the initial
                        // load, otherwise the swipe spinner.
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

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // A failed load-more asks for the same page again next time.
                        if (!isInit && !isRefresh) {
                            p--;
                        }
                    }
                }, getActivity(), mUser.getId(), parentFragment.getmSex() + "", parentFragment.getmAgeId() + "",
                        parentFragment.getmCityId(), LocationUtil.getLat(), LocationUtil.getLon(), p);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_home_nearby;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    /**
     * Receives every object posted on the bus. Only the `HOME_REFRESH` value triggers a page-1
     * reload.
     */
    public void onEvent(Object s) {
        if (FmHome.HOME_REFRESH.equals(s)) {
            initData(false, true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allHello:
                allHello();
                break;
        }
    }

    /**
     * 全部打招呼
     */
    private void allHello() {
        //拿到当前可见的用户
        ArrayList<User> data = new ArrayList<>();
        int firstVisiblePosition = mGridView.getFirstVisiblePosition();
        int lastVisiblePosition = mGridView.getLastVisiblePosition();
        // Copies the inclusive visible range into a new list, so the filtering below does not
        // touch `mUsers`. For example, first 4 and last 9 give the six users at indexes 4 to 9.
        data.addAll(mUsers.subList(firstVisiblePosition, lastVisiblePosition + 1));
        //去掉已经打过招呼的用户
        for (int i = data.size() - 1; i >= 0; i--) {
            // The loop runs from the end so that removing an entry does not skip the one after it.
            User user = data.get(i);
            if ("1".equals(user.getDzh())) {
                data.remove(user);
            }
        }
        if (!data.isEmpty()) {
            String touids = "";
            for (int i = 0; i < data.size(); i++) {
                touids = touids + data.get(i).getId() + ",";
            }
            // Drops the trailing comma: ids 12 and 15 build "12,15," which becomes "12,15". The
            // string is never empty here because `data` is not empty.
            touids = touids.substring(0, touids.length() - 1);
            //请求接口 发送打招呼数据
            ApiFactory.getApi(getActivity())
                    .sendqdzh(new ApiRequestCallBack<Void>() {
                        @Override
                        public void onResponse(Result<Void> result) {
                            showToast("打招呼成功");
                            for (int i = 0; i < data.size(); i++) {
                                // These are the same `User` objects held in `mUsers`, so the grid
                                // redraws them as flagged without reloading.
                                data.get(i).setDzh("1");
                                mHomeAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            showToast("网络异常");
                        }
                    }, getActivity(), mUser.getId(), touids, "0");
        }
    }
}
