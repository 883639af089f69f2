/*
 * Fragment that shows a paged grid of recommended users from the `groomUser` call, filtered by the
 * parent `FmHome`'s sex, age id and city id. It uses the same page counter and
 * initial/refresh/load-more rules as the other home tabs. The response also carries version info
 * and fields that decide a follow-up screen. When a first page arrives with users, `showdialog`
 * either opens an update dialog or goes straight to routing. The dialog's update button starts a
 * background download service and then performs the same routing.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordalor.R;
import com.tordalor.activity.AtyEveryDayRecommend;
import com.tordalor.activity.AtySignIn;
import com.tordalor.activity.FailUpLoadHeadActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.adapter.HomeAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.AppVersion;
import com.tordalor.bean.RecommendData;
import com.tordalor.bean.User;
import com.tordalor.service.DownloadNetApiService;
import com.tordalor.widget.CheckVersionDialog;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class FmHomeItem_Recommend extends MyBaseFrament {
    private SwipyRefreshLayout mRefreshLayout;
    private GridView mGridView;
    private List<User> mUsers = new ArrayList<>();
    private User mUser;
    private HomeAdapter mHomeAdapter;
    private int p = 1;
    /**
     * Source of the filter values. The cast requires nesting inside `FmHome`.
     */
    private FmHome parentFragment;

    @Override
    protected int getLayout() {
        return R.layout.fm_home_item;
    }

    @Override
    protected void init() {
        EventUtils.register(this);
        initViews();
        // Runs after `initViews`, which sets `mUser` and `parentFragment` that the request reads.
        initData(true, false);
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiFactory.getApi(getActivity())
                .groomUser(new ApiRequestCallBack<RecommendData>() {
                    @Override
                    public void onResponse(Result<RecommendData> result) {
                        RecommendData data = result.getData();
                        // A response without a body changes neither the list nor the popups.
                        if (null == data)
                            return;
                        List<User> users = data.getList();
                        if (null != users && !users.isEmpty()) {
                            int temp = mUsers.size();
                            if (!isInit && !isRefresh) {
                                mUsers.addAll(users);
                                mHomeAdapter.notifyDataSetChanged();
                                //加载更多 滚动到新加载的数据
                                mGridView.smoothScrollToPosition(temp + 1);
                            } else {
                                mUsers.clear();
                                mUsers.addAll(users);
                                mHomeAdapter.notifyDataSetChanged();
                            }

                            // The popups come with a first page, not with each further page.
                            if (isInit || isRefresh) {
                                // The popup check sits inside the non-empty branch, so a first
                                // page with no users shows nothing either.
                                showdialog(data);
                            }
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

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        if (isInit) {
                            showLoadDialog();
                        }
                    }
                }, getActivity(), mUser.getId(), parentFragment.getmSex(), parentFragment.getmAgeId(),
                        parentFragment.getmCityId(), p);
    }

    /**
     * Routing works the same way in both branches. When `sendql` is "0`, the daily recommendation
     * screen opens, carrying avatar and `isqd`. Otherwise, a blank avatar opens sign-in unless
     * `isqd` is "1", and a non-blank avatar opens `FailUpLoadHeadActivity` with the same two
     * extras.
     */
    private void showdialog(RecommendData data) {
        //初始化版本信息
        AppVersion appversion = data.getAppversion();
        String version = appversion.getVersion();//版本
        String upinfo = appversion.getUpinfo();//最新信息
        final String downurl = appversion.getDownurl();//下载地址
        final String sendql = data.getSendql();
        final String avatar = data.getAvatar();
        // The update dialog appears only when the server version is non-blank and parses to a
        // number above the local version code. For example, local 5 and server "6" show it, while
        // "5" or "" skip to routing.
        final String isqd = data.getIsqd();
        //自动弹出更新框  服务器端返回版本号为"" 表示不更新
        if (!StringUtils.isBlank(version) && AppContext.appContext.getLocalVersionCode() < Integer.valueOf(version)) {
            //点击立即更新 下载新包 然后跳转对应页面
            final CheckVersionDialog checkVersionDialog = new CheckVersionDialog(getActivity(), upinfo, new CheckVersionDialog.OnUpDateListener() {
                @Override
                public void onUpDate() {

                    // The download starts first and the follow-up screen opens right after, so
                    // both happen on a single tap.
                    downLoadNewApk(downurl, version);
                    if ("0".equals(sendql)) {
                        Intent intent = new Intent(getActivity(), AtyEveryDayRecommend.class);
                        intent.putExtra("avatar", avatar);
                        intent.putExtra("sign_in", isqd);
                        startActivity(intent);
                    } else {
                        if (StringUtils.isBlank(avatar)) {
                            if (!"1".equals(isqd)) {
                                //没有签到 跳转签到
                                startActivity(new Intent(getActivity(), AtySignIn.class));
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), FailUpLoadHeadActivity.class);
                            intent.putExtra("avatar", avatar);
                            intent.putExtra("sign_in", isqd);
                            startActivity(intent);
                        }
                    }
                }
            });
            checkVersionDialog.show();

        } else {//没有版本更新
            if ("0".equals(sendql)) {
                Intent intent = new Intent(getActivity(), AtyEveryDayRecommend.class);
                intent.putExtra("avatar", avatar);
                intent.putExtra("sign_in", isqd);
                startActivity(intent);
            } else {
                if (StringUtils.isBlank(avatar)) {
                    if (!"1".equals(isqd)) {
                        //没有签到 跳转签到
                        startActivity(new Intent(getActivity(), AtySignIn.class));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), FailUpLoadHeadActivity.class);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("sign_in", isqd);
                    startActivity(intent);
                }
            }
        }
    }


    private Intent serviceIntent;

    /**
     * Passes the download URL as "appUrl" and the server version string as "versionName" to
     * `DownloadNetApiService`, started from the hosting activity.
     */
    private void downLoadNewApk(String downloadPath, String versionCode) {

        // 开启后台下载服务
        serviceIntent = new Intent(getActivity(),
                DownloadNetApiService.class);
        serviceIntent.putExtra("appUrl", downloadPath);
        serviceIntent.putExtra("versionName", versionCode);
        getActivity().startService(serviceIntent);
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        parentFragment = (FmHome) getParentFragment();
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mGridView = (GridView) $(R.id.gv);
        // Same adapter as the nearby tab, built on `mUsers` but with mode argument 0.
        mHomeAdapter = new HomeAdapter(getActivity(), mUsers, 0);
        mGridView.setAdapter(mHomeAdapter);
        View empty_view = $(R.id.empty_view);
        mGridView.setEmptyView(empty_view);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull appends the next page. A top pull reloads page 1 and can show the
                // popups again.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    initData(false, false);
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                }
            }
        });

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    /**
     * Only the `HOME_REFRESH` event reloads, as a page-1 refresh that can also trigger the popups.
     */
    public void onEvent(Object s) {
        if (FmHome.HOME_REFRESH.equals(s)) {
            initData(false, true);
        }
    }

}
