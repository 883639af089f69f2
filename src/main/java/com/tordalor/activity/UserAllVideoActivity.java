/*
 * Shows another user's short videos in a grid, paged from the server through the same list call
 * the photo screen uses, and lets a VIP user watch or buy them. initData fills mDatas, which
 * videoAdapter shares, and keeps the price in mNeedXb. A tap first checks the VIP rank, then
 * either opens the player for a seen video or asks to pay; payVideo buys the video, opens the
 * player and reloads page 1. Recharge screens are started with UPVIP_REQUEST so onActivityResult
 * can reread the stored user. initTitle runs first because it sets mUser and mToUid, which every
 * request reads.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordalor.R;
import com.tordalor.adapter.VideoAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.PriVideoData;
import com.tordalor.bean.User;
import com.tordalor.widget.PayXiubiDialog;
import com.tordalor.widget.YouNoVipDialog;
import com.tordalor.widget.YouXiubiBuzuDialog;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * com.tordalor.activity
 * 类名： UserAllVideoActivity
 * 描述： 全部视频
 */
public class UserAllVideoActivity extends MyBaseActivity {

    /**
     * Intent extra key under which callers pass the id of the user whose videos are shown.
     */
    public static final String TO_UID = "touid";

    private GridView mGridView;
    private String mToUid;
    private User mUser;
    private ArrayList<DynamicPhoto> mDatas;
    /**
     * Page counter; it starts at 0, but the first initData sets it to 1 before any request.
     */
    private int p;
    private YouNoVipDialog youNoVipSeePhotoDialog;
    private VideoAdapter videoAdapter;
    /**
     * Price passed to the pay dialog; 0 until the first response with data arrives.
     */
    private int mNeedXb;
    private SwipyRefreshLayout mRefreshView;
    /**
     * Request code used by both recharge launches; onActivityResult rereads the user for it
     * whatever the result code.
     */
    public static final int UPVIP_REQUEST = 10145;

    @Override
    public int getLayout() {
        return R.layout.activity_user_all_open_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
        initDialog();
        initData(true, false);
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiFactory.getApi(this).photolist(new ApiRequestCallBack<PriVideoData>() {
            @Override
            public void onResponse(Result<PriVideoData> result) {
                PriVideoData data = result.getData();
                if (data == null) return;
                // A price of 0 from the server falls back to 200: needxb 0 gives 200, needxb 50
                // gives 50. A response without data leaves the previous price in place.
                mNeedXb = data.getNeedxb() == 0 ? 200 : data.getNeedxb();
                List<DynamicPhoto> photolist = data.getPhotolist();
                // Returns after the price update; a refresh that comes back empty clears the old
                // videos, and an empty next page puts the page number back.
                if (photolist == null || photolist.isEmpty()) {
                    if (isInit || isRefresh) {
                        mDatas.clear();
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        p--;
                    }
                    return;
                }
                // A refresh replaces the grid, while a pull-up appends the new page after the
                // videos already shown.
                if (isInit || isRefresh) {
                    mDatas.clear();
                }
                mDatas.addAll(photolist);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit) showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // A failed pull-up gives back the page number it took, so the next pull asks for
                // the same page again.
                if (el != null && !isInit && !isRefresh) {
                    p--;
                }
                // Only the first load uses the modal dialog; pulls stop the layout's spinner
                // instead.
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshView.setRefreshing(false);
                }
            }
        }, this, mUser.getId(), mToUid, "2", p);
    }

    private void initDialog() {
        // isVip shows this dialog only for the "photo" type; its button opens recharge with
        // UPVIP_REQUEST.
        youNoVipSeePhotoDialog = new YouNoVipDialog(this, "您没开通VIP,不可以查看用户视频", new YouNoVipDialog.OnYouNoVipDialogOk() {
            @Override
            public void mashangkaitong(View view) {
                startActivityForResult(new Intent(UserAllVideoActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
            }
        });
    }

    private void initViews() {
        mRefreshView = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Any direction other than TOP counts as a pull-up and loads the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                } else {
                    initData(false, false);
                }
            }
        });
        mGridView = (GridView) $(R.id.gv);
        mDatas = new ArrayList<>();
        videoAdapter = new VideoAdapter(this, mDatas);
        mGridView.setAdapter(videoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps from a user who is not VIP stop here; with the type "video", isVip returns
                // false without showing a dialog.
                if (!isVip("video")) return;
                final DynamicPhoto dynamicPhoto = mDatas.get(position);
                // see_status 1 marks a video this user has already opened.
                int see_status = dynamicPhoto.getSee_status();//1查看过
                if (1 == see_status) {
                    //再次查看
                    String photoid = dynamicPhoto.getPhotoid() + "";
                    String mp4 = dynamicPhoto.getMp4() + "";
                    String uploadfiles = dynamicPhoto.getUploadfiles() + "";
                    Intent intent = new Intent(UserAllVideoActivity.this, AtyUserVideo.class);
                    String[] info = new String[]{mToUid, photoid, mp4, uploadfiles};
                    intent.putExtra("info", info);
                    startActivity(intent);
                } else {
                    //查看视频
                    new PayXiubiDialog(UserAllVideoActivity.this, mNeedXb, new PayXiubiDialog.OnOkPay() {
                        @Override
                        public void onOkPay(View view) {
                            payVideo(dynamicPhoto);
                        }
                    }).show();
                }
            }
        });
    }

    private void payVideo(final DynamicPhoto dynamicPhoto) {
        ApiFactory.getApi(this).allowsp(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                String photoid = dynamicPhoto.getPhotoid() + "";
                String mp4 = dynamicPhoto.getMp4() + "";
                String uploadfiles = dynamicPhoto.getUploadfiles() + "";
                Intent intent = new Intent(UserAllVideoActivity.this, AtyUserVideo.class);
                String[] info = new String[]{mToUid, photoid, mp4, uploadfiles};
                intent.putExtra("info", info);
                startActivity(intent);
                // Reloads from page 1 after opening the player, so the bought video comes back
                // marked as seen.
                initData(false, true);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                // A null response skips parsing; otherwise "msg" is read on every completion,
                // success included, and a non-JSON body is only logged.
                if (response == null) return;
                try {
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("msg");
                    if ("余额不足".equals(msg)) {
                        // A new dialog is built for each short-balance reply; its recharge launch
                        // uses UPVIP_REQUEST so the user is reread on return.
                        new YouXiubiBuzuDialog(UserAllVideoActivity.this, new YouXiubiBuzuDialog.OnXiubibuzhu() {
                            @Override
                            public void chongzhixiubi(View view) {
                                startActivityForResult(new Intent(UserAllVideoActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }
        }, this, mUser.getId(), mToUid, dynamicPhoto.getPhotoid());
    }

    private void initTitle() {
        showTitle();
        setTitle("全部小视频");
        setImgBackRes(R.mipmap.ic_back);
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mToUid = getIntent().getStringExtra(TO_UID);
    }

    private boolean isVip(String type) {
        boolean isVip = false;
        // Only user_rank "1" counts as VIP; a null rank fails the equals and counts as not VIP.
        if (!"1".equals(mUser.getUser_rank())) {
            if ("photo".equals(type)) {
                youNoVipSeePhotoDialog.show();
            }
            isVip = false;
        } else {
            isVip = true;
        }
        return isVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPVIP_REQUEST:
                // Rereads the stored user after a recharge screen closes, so a rank saved there
                // lets later taps pass isVip.
                mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
                break;
        }
    }
}
