/*
 * Shows a grid of users recommended for the signed-in user and sends one greeting request to all
 * of them at once. onCreate reads the intent extras, loads the stored user and builds the adapter
 * over mUsers, then requests the list. The response is appended into mUsers and the grid is
 * redrawn. Whenever the activity is destroyed, including after a successful commit, onDestroy may
 * open a follow-up screen chosen from the two extras.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyEveryDayRecommend extends MyBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. initIntent reads them and onDestroy forwards their values unchanged to
     * FailUpLoadHeadActivity.
     */
    public static final String AVATAR = "avatar";
    public static final String SIGN_IN = "sign_in";

    /**
     * Shared between the adapter and commit: the grid displays this list and commit builds its id
     * string from it.
     */
    private ArrayList<User> mUsers;
    private LvCommonAdapter<User> commonAdapter;
    private String mAvatar;
    private String mSignIn;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_every_day_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();

        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

        GridView mGridView = (GridView) $(R.id.gv);
        mUsers = new ArrayList<>();
        commonAdapter = new LvCommonAdapter<User>(this, R.layout.item_every_day_recommend, mUsers) {
            @Override
            protected void convert(ViewHolder holder, User user, int position) {
                ImageView imgHead = (ImageView) holder.getView(R.id.imgHead);
                Glider.loadRound(mContext, "" + user.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user, 6);
                holder.setText(R.id.tvNickName, "" + user.getUser_nicename());
                holder.setText(R.id.tvAge, user.getAge() + "岁");
                // A sex value of "2" selects the female label, color and icon. Any other value,
                // including null, falls back to the male ones.
                holder.setText(R.id.tvSex, "2".equals(user.getSex()) ? "女" : "男");
                holder.setTextColor(R.id.tvSex, AtyEveryDayRecommend.this.getResources().getColor("2".equals(user.getSex()) ? R.color.main : R.color._1c77f4));
                holder.setImageResource(R.id.imgSex, "2".equals(user.getSex()) ? R.mipmap.icon_list_women : R.mipmap.icon_list_man);
            }
        };
        mGridView.setAdapter(commonAdapter);

        $(R.id.btnCommit).setOnClickListener(this);

        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra(AVATAR);
        mSignIn = intent.getStringExtra(SIGN_IN);
    }

    private void initData() {
        ApiFactory.getApi(this).recommendList(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                if (result != null) {
                    List<User> data = result.getData();
                    // An empty or missing list leaves mUsers empty, so commit later sends nothing.
                    if (data != null && !data.isEmpty()) {
                        mUsers.addAll(data);
                        commonAdapter.notifyDataSetChanged();
                    }
                }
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
            }
        }, this, mUser.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:// 提交
                commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // With no avatar extra, the sign-in screen opens unless sign_in is "1". With an avatar
        // extra, FailUpLoadHeadActivity opens and receives both extras, whatever sign_in holds.
        if (StringUtils.isBlank(mAvatar)) {
            if (!"1".equals(mSignIn)) {
                startActivity(new Intent(this, AtySignIn.class));
            }
        } else {
            Intent intent = new Intent(this, FailUpLoadHeadActivity.class);
            intent.putExtra("avatar", mAvatar);
            intent.putExtra("sign_in", mSignIn);
            startActivity(intent);
        }
        super.onDestroy();
    }

    /**
     * Joins every shown user's id into one comma-separated string and sends it in a single
     * sendqdzh request.
     */
    private void commit() {
        String touids = "";
        for (int i = 0; i < mUsers.size(); i++) {
            // Example: ids 12 and 40 give "12,40," here and "12,40" once the trailing comma is cut
            // below.
            touids += mUsers.get(i).getId() + ",";
        }
        // An empty grid leaves the string empty, so nothing is sent and the screen stays open.
        if (!"".equals(touids.trim())) {// 有推荐用户时
            touids = touids.substring(0, touids.length() - 1);
            ApiFactory.getApi(this).sendqdzh(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("打招呼成功");
                    // Finishing leads to onDestroy, which opens the next screen.
                    finish();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showToast("网络异常");
                }
            }, this, mUser.getId(), touids, "1");
        }
    }
}
