/*
 * Shows the logged-in user's total balance and its breakdown by source, and opens AtyInCome,
 * AtyGoOut or AtyWithDraw from three rows. onCreate runs initViews, which reads the user from
 * shared preferences, before getMyMoney uses that user's id, and the withdraw row is shown only
 * when the stored sex value is "2".
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.MyMoney;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyWallte extends MyBaseActivity implements View.OnClickListener {

    /**
     * Total and per-source amounts, all filled from one MyMoney response.
     */
    private TextView tvAll;
    private TextView tvPhoto;
    private TextView tvInvitation;
    private TextView tvChat;
    private TextView tvGift;
    private LinearLayout llInCome;
    private LinearLayout llGoOut;
    private LinearLayout llWithDraw;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_wallte;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
        // Needs mUser, which initViews sets, so this call must stay after it.
        getMyMoney(mUser.getId());
    }

    private void getMyMoney(String id) {
        ApiFactory.getApi(true).MyMoney(new ApiRequestCallBack<MyMoney>() {
            @Override
            public void onResponse(Result<MyMoney> result) {
                // Null data leaves every amount as the layout set it; each field below falls back
                // to "0" when blank, so a response with money "120" and no gift value shows "120"
                // and "0".
                if (result.getData()!=null){
                    MyMoney resultData = result.getData();
                    // The total shows getMoney, and "0" when it is blank, like the breakdown
                    // fields below.
                    if (!StringUtils.isBlank(resultData.getMoney())){
                        tvAll.setText(resultData.getMoney());
                    } else {
                        tvAll.setText("0");
                    }
                    if (!StringUtils.isBlank(resultData.getPhotofmoney())){
                        tvPhoto.setText(resultData.getPhotofmoney());
                    } else {
                        tvPhoto.setText("0");
                    }
                    if (!StringUtils.isBlank(resultData.getYqmoney())){
                        tvInvitation.setText(resultData.getYqmoney());
                    } else {
                        tvInvitation.setText("0");
                    }
                    if (!StringUtils.isBlank(resultData.getLtfmoney())){
                        tvChat.setText(resultData.getLtfmoney());
                    } else {
                        tvChat.setText("0");
                    }
                    if (!StringUtils.isBlank(resultData.getGiftmoney())){
                        tvGift.setText(resultData.getGiftmoney());
                    } else {
                        tvGift.setText("0");
                    }
                }
            }
        }, this, id);
    }

    private void initViews() {
        // Loaded first because the sex check below and getMyMoney in onCreate both read it.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        tvAll = (TextView) $(R.id.tvAll);
        tvPhoto = (TextView) $(R.id.tvPhoto);
        tvInvitation = (TextView) $(R.id.tvInvitation);
        tvChat = (TextView) $(R.id.tvChat);
        tvGift = (TextView) $(R.id.tvGift);
        llInCome = (LinearLayout) $(R.id.llInCome);
        llGoOut = (LinearLayout) $(R.id.llGoOut);
        llWithDraw = (LinearLayout) $(R.id.llWithDraw);
        String sex = mUser.getSex();
        // Any other sex value, null included, hides the withdraw row, so its click case below
        // cannot be reached.
        if ("2".equals(sex)){
            llWithDraw.setVisibility(View.VISIBLE);
        }else {
            llWithDraw.setVisibility(View.GONE);
        }

        llInCome.setOnClickListener(this);
        llGoOut.setOnClickListener(this);
        llWithDraw.setOnClickListener(this);
    }

    /**
     * Uses the base activity's title bar with a back icon.
     */
    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("我的钱包");
    }

    /**
     * Each row opens its own screen, and nothing is passed in the intents.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llWithDraw:
                startActivity(new Intent(this, AtyWithDraw.class));
                break;
            case R.id.llInCome:
                income();
                break;
            case R.id.llGoOut:
                goout();
                break;
        }
    }

    private void goout() {
        startActivity(new Intent(this, AtyGoOut.class));
    }

    private void income() {
        startActivity(new Intent(this, AtyInCome.class));
    }
}
