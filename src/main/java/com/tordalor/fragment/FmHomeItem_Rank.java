/*
 * Fragment that shows a paged ranking list from the `Charmlist` call. The ranking is chosen by two
 * tabs (`tvMoneyBind`, `tvGiftBind`) and a toggle (`rankType`) that together set `type`. The tab
 * and toggle handlers set `type` and then call `initData` as an initial load, so the list restarts
 * at page 1 with the loading dialog. Swipe gestures reuse the same `initData` with the page
 * counter `p`: a top pull reloads page 1 and any other pull appends the next page.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.adapter.HomeRankAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class FmHomeItem_Rank extends MyBaseFrament implements View.OnClickListener {
    private ListView mListView;
    private ArrayList<User> mUsers = new ArrayList<>();
    /**
     * Its rank kind is set by the tab handlers alongside `type`.
     */
    private HomeRankAdapter mRankAdapter;
    private User mUser;
    private TextView tvMoneyBind;
    private TextView tvGiftBind;
    private SwipyRefreshLayout refreshView;
    /**
     * Page number sent with each request, 1-based. It is reset on initial load and refresh and
     * incremented on load-more, with no rollback on failure.
     */
    private int p = 1;
    private ImageView rankType;
    /**
     * Ranking code sent to the server, derived from the selected tab and the toggle. Money with
     * the toggle off gives 3, on gives 1. Gift with the toggle off gives 4, on gives 2. It starts
     * at 3 to match the money tab being preselected with the toggle off.
     */
    private int type = 3;

    @Override
    protected void init() {
        initViews();
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        tvMoneyBind = (TextView) $(R.id.tvMoneyBind);
        tvGiftBind = (TextView) $(R.id.tvGiftBind);
        refreshView = (SwipyRefreshLayout) $(R.id.refreshView);
        mListView = (ListView) $(R.id.lv);
        rankType = (ImageView) $(R.id.rankType);
        mRankAdapter = new HomeRankAdapter(getActivity(), mUsers);
        mListView.setAdapter(mRankAdapter);
        refreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Any direction other than top is treated as load-more.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                } else {
                    initData(false, false);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mUsers.get(position);
                Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                intent.putExtra("uid", user.getId());
                startActivity(intent);
            }
        });
        tvMoneyBind.setOnClickListener(this);
        tvGiftBind.setOnClickListener(this);
        rankType.setOnClickListener(this);
        // Preselects the money tab so the state matches the initial `type` of 3.
        tvMoneyBind.setSelected(true);
        // The first request runs only after all views and listeners are set up, since its
        // callbacks use them.
        initData(true, false);
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiFactory.getApi(getActivity())
                .Charmlist(new ApiRequestCallBack<List<User>>() {
                    @Override
                    public void onResponse(Result<List<User>> result) {
                        List<User> data = result.getData();
                        // An empty or null page changes nothing, and after a load-more `p` stays
                        // advanced.
                        if (data != null && !data.isEmpty()) {
                            // Size before appending, used to scroll just into the newly added
                            // rows.
                            int temp = mUsers.size();
                            if (!isInit && !isRefresh) {
                                mUsers.addAll(data);
                                mRankAdapter.notifyDataSetChanged();
                                //加载更多 滚动到新加载的数据
                                mListView.smoothScrollToPosition(temp + 1);
                            } else {
                                // The initial load and refresh replace the list, which is what
                                // lets a tab or toggle change show a fresh ranking.
                                mUsers.clear();
                                mUsers.addAll(data);
                                mRankAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        if (isInit)
                            showLoadDialog();
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        if (isInit)
                            dismissLoadDialog();
                        else {
                            // Non-initial loads came from a swipe, so the spinner is stopped
                            // instead of the dialog.
                            refreshView.setRefreshing(false);
                        }
                    }
                }, getActivity(), type, mUser.getId(), p);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_home_item_rank;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMoneyBind://财富值
                moneyRank();
                break;
            case R.id.tvGiftBind://礼物值
                giftRank();
                break;
            case R.id.rankType:
                changeRankType();
                break;
        }
    }

    private void changeRankType() {
        // The toggle flips first, and `type` is then derived from its new state. For example, on
        // the gift tab with the toggle off, a tap turns it on and gives `type` 2. If neither tab
        // is selected, `type` keeps its old value but the list still reloads.
        rankType.setSelected(!rankType.isSelected());
        if (tvMoneyBind.isSelected()) {
            if (rankType.isSelected()) {
                type = 1;
            } else {
                type = 3;
            }
        } else if (tvGiftBind.isSelected()) {
            if (rankType.isSelected()) {
                type = 2;
            } else {
                type = 4;
            }
        }
        initData(true, false);
    }

    /**
     * 礼物值
     */
    private void giftRank() {
        tvMoneyBind.setSelected(false);
        tvGiftBind.setSelected(true);
        // Switching tabs keeps the toggle state and only swaps the money/gift half of the code
        // mapping.
        mRankAdapter.setRankKind(2);
        if (rankType.isSelected()) {
            type = 2;
        } else {
            type = 4;
        }
        initData(true, false);
    }


    /**
     * 钱数
     */
    private void moneyRank() {
        tvMoneyBind.setSelected(true);
        tvGiftBind.setSelected(false);
        // The adapter is told the rank kind before the reload so the rows render for this tab.
        mRankAdapter.setRankKind(1);
        if (rankType.isSelected()) {
            type = 1;
        } else {
            type = 3;
        }
        initData(true, false);
    }
}
