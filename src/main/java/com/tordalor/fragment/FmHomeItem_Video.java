package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordalor.R;
import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.AtyUserVideo;
import com.tordalor.adapter.HomeVideoAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.User;
import com.tordalor.widget.YouNoVipDialog;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

public class FmHomeItem_Video extends MyBaseFrament {
    private int pageIndex = 1;
    private ArrayList<PhotoDetails> mVideos = new ArrayList<>();
    private SwipyRefreshLayout mRefreshLayout;
    private GridView mGridView;
    private HomeVideoAdapter homeVideoAdapter;
    private YouNoVipDialog youNoVipDialog;
    private FmHome parentFragment;
    private User mUser;


    @Override
    protected void init() {
        EventUtils.register(this);
        initViews();
        initData(true, false);
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        parentFragment = (FmHome) getParentFragment();
        youNoVipDialog = new YouNoVipDialog(getActivity(), "您没开通VIP,不可以查看用户视频", new YouNoVipDialog.OnYouNoVipDialogOk() {
            @Override
            public void mashangkaitong(View v) {
                startActivity(new Intent(getActivity(), AtyRechargeCenter.class));
            }
        });
        mRefreshLayout = $(R.id.refreshView);
        mGridView = $(R.id.gv);
        View empty_view = $(R.id.empty_view);
        mGridView.setEmptyView(empty_view);
        //Set the adapter.
        homeVideoAdapter = new HomeVideoAdapter(getActivity(), mVideos);
        mGridView.setAdapter(homeVideoAdapter);
        //Set the direction
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        //Set the refresh listener
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (SwipyRefreshLayoutDirection.BOTTOM == direction) {
                    initData(false, false);
                } else if (SwipyRefreshLayoutDirection.TOP == direction) {
                    initData(false, true);
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ApiFactory.getApi(getActivity()).showVideo(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        PhotoDetails data = mVideos.get(position);
                        String userID = data.getUid() + "";
                        String photoid = data.getPhotoid() + "";
                        String videoUrl = data.getMp4() + "";
                        String videoImg = data.getUploadfiles() + "";
                        Intent intent = new Intent(getActivity(), AtyUserVideo.class);
                        String[] info = new String[]{
                                userID,
                                photoid,
                                videoUrl,
                                videoImg
                        };
                        intent.putExtra("info", info);
                        startActivity(intent);
                    }

                    @Override
                    public void onComplete(String response, Exception error) {
                        super.onComplete(response, error);
                        // A null response (the request failed) skips parsing.
                        if (response == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            if ("请购买vip".equals(msg)) {
                                youNoVipDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, getActivity(), mUser.getId());
            }
        });
    }

    private boolean isVip() {
        if (!"1".equals(mUser.getUser_rank())) {
            youNoVipDialog.show();
            return false;
        }
        return true;
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        ApiFactory.getApi(getActivity()).indexVideo(new ApiRequestCallBack<List<PhotoDetails>>() {


            @Override
            public void onResponse(Result<List<PhotoDetails>> result) {
                List<PhotoDetails> data = result.getData();
                if (data != null && !data.isEmpty()) {
                    int temp = mVideos.size();
                    if (isInit || isRefresh) {
                        mVideos.clear();
                        mVideos.addAll(data);
                        homeVideoAdapter.notifyDataSetChanged();
                    } else {
                        mVideos.addAll(data);
                        homeVideoAdapter.notifyDataSetChanged();
                        mGridView.smoothScrollToPosition(temp + 1);
                    }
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
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, getActivity(), mUser.getId(), parentFragment.getmSex(), parentFragment.getmAgeId(), parentFragment.getmCityId(), pageIndex);
    }


    @Override
    protected int getLayout() {
        return R.layout.fm_home_video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    public void onEvent(Object o) {
        if (FmHome.HOME_REFRESH.equals(o)) {
            initData(false, true);
        }
    }
}
