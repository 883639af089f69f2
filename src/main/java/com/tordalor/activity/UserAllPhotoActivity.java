/*
 * Shows another user's photos in a four-column grid, paged from the server, and lets the signed-in
 * user open or buy them. initData loads a page into mPhotos, which the adapter shares, and keeps
 * the whole response in priVideoData for its price. Tapping a photo already seen opens the viewer
 * on all seen photos; tapping an unseen one asks to pay, and paySm makes the purchase, opens the
 * viewer and reloads page 1 so the grid shows the new state. initTitle must run before initData
 * because it sets mUser and mToUid, which every request sends.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordalor.R;
import com.tordalor.adapter.UserPhotoAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.PriVideoData;
import com.tordalor.bean.User;
import com.tordalor.widget.PayXiubiDialog;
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
 * 类名： UserAllPhotoActivity
 * 描述： 全部照片
 */
public class UserAllPhotoActivity extends MyBaseActivity {
    /**
     * Intent extra key under which callers pass the id of the user whose photos are shown.
     */
    public static final String TO_UID = "touid";

    private GridView mGridView;
    private User mUser;
    private String mToUid;
    /**
     * Current page of the photo list, starting at 1; a pull-up that fails or comes back empty
     * puts it back.
     */
    private int p = 1;
    private ArrayList<DynamicPhoto> mPhotos = new ArrayList<>();
    private UserPhotoAdapter mAdapter;
    private YouXiubiBuzuDialog youXiubiBuzuDialog;
    /**
     * Latest list response; its getNeedxb is the price given to the pay dialog.
     */
    private PriVideoData priVideoData;
    private SwipyRefreshLayout mRefreshView;

    @Override
    public int getLayout() {
        return R.layout.activity_user_all_open_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
        initData(true, false);
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            p = 1;
        } else {
            p++;
        }
        // Sends "1" as the list type, where the video screen sends "2" to the same call.
        ApiFactory.getApi(this).photolist(new ApiRequestCallBack<PriVideoData>() {
            @Override
            public void onResponse(Result<PriVideoData> result) {
                // Overwritten by every response, so a response without data sets it to null, and
                // unseen photos then cannot be tapped through to payment.
                priVideoData = result.getData();
                if (priVideoData != null) {
                    List<DynamicPhoto> photolist = priVideoData.getPhotolist();
                    // An empty page clears the old photos on a refresh and puts the page number
                    // back on a pull-up.
                    if (photolist == null || photolist.isEmpty()) {
                        if (isInit || isRefresh) {
                            mPhotos.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            p--;
                        }
                        return;
                    }
                    if (isInit || isRefresh) {
                        mPhotos.clear();
                    }
                    mPhotos.addAll(photolist);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit) showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (el != null && !isInit && !isRefresh) {
                    p--;
                }
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshView.setRefreshing(false);
                }
            }
        }, this, mUser.getId(), mToUid, "1", p);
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
        mGridView.setNumColumns(4);
        mAdapter = new UserPhotoAdapter(this, mPhotos);
        mGridView.setAdapter(mAdapter);
        // Built once and shown whenever paySm hears of a short balance; its button opens the
        // recharge screen.
        youXiubiBuzuDialog = new YouXiubiBuzuDialog(this, new YouXiubiBuzuDialog.OnXiubibuzhu() {
            @Override
            public void chongzhixiubi(View view) {
                startActivity(new Intent(UserAllPhotoActivity.this, AtyRechargeCenter.class));
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DynamicPhoto dynamicPhoto = mPhotos.get(position);
                int see_status = dynamicPhoto.getSee_status();//1查看过
                // see_status 1 marks a photo this user has already opened.
                if (1 == see_status) {
                    //再次查看
                    ArrayList<DynamicPhoto> datas = new ArrayList<>();
                    // The viewer gets only the seen photos, so the position is counted within that
                    // filtered list: with [A seen, B unseen, C seen], a tap on C sends [A, C] and
                    // position 1.
                    for (int i = 0; i < mPhotos.size(); i++) {
                        DynamicPhoto photo = mPhotos.get(i);
                        int photoSeeStatus = photo.getSee_status();//1查看过
                        if (1 == photoSeeStatus) {
                            datas.add(photo);
                        }
                    }
                    int index = datas.indexOf(dynamicPhoto);
                    Intent intent = new Intent(UserAllPhotoActivity.this, AtyUserShow.class);
                    intent.putExtra("photos", datas);
                    intent.putExtra("uid", mToUid);
                    intent.putExtra("position", index);
                    startActivity(intent);
                } else {
                    //查看照片
                    if (priVideoData == null) return;
                    final ArrayList<DynamicPhoto> datas = new ArrayList<>();
                    // The tapped photo is wrapped in a list because the viewer takes a list; paySm
                    // buys the photo id of its first element.
                    datas.add(dynamicPhoto);
                    new PayXiubiDialog(UserAllPhotoActivity.this, priVideoData.getNeedxb(), new PayXiubiDialog.OnOkPay() {
                        @Override
                        public void onOkPay(View view) {
                            paySm(datas);
                        }
                    }).show();
                }
            }
        });
    }


    private void paySm(final ArrayList<DynamicPhoto> dynamicPhotos) {
        ApiFactory.getApi(this).allowsm(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                // On success the viewer opens on just the bought photo, with no position extra.
                Intent intent = new Intent(UserAllPhotoActivity.this, AtyUserShow.class);
                intent.putExtra("photos", dynamicPhotos);
                intent.putExtra("uid", mToUid);
                startActivity(intent);
                // Reloads from page 1 so the bought photo now comes back with its new see_status.
                initData(false, true);
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                // A null response (the request failed) skips parsing.
                if (response == null) return;
                try {
                    // The balance message is checked on every completion, including success; a
                    // non-JSON response is caught and only logged.
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("msg");
                    // Compares with the server's exact message text; any other message shows
                    // nothing, and a missing "msg" key throws a JSONException that ends up in the
                    // catch below.
                    if (msg.equals("余额不足")) {
                        youXiubiBuzuDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this, mUser.getId(), mToUid, dynamicPhotos.get(0).getPhotoid());

    }


    private void initTitle() {
        showTitle();
        setTitle("全部照片");
        setImgBackRes(R.mipmap.ic_back);
        // Reads the signed-in user from preferences under "userinfo" and the target user id from
        // the launching intent.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mToUid = getIntent().getStringExtra(TO_UID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored user each time the screen comes back, for example from the recharge
        // screen, so later requests send the latest saved user.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }
}
