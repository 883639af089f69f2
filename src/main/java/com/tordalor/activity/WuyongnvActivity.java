/*
 * Helper screen: it fills two text fields from the first message of a list fetched for the current
 * user, and four tappable rows open other screens. onCreate loads the user in initTitleIntent
 * before initData needs its id. initData requests the list with msgId "0", and the first message's
 * content start and end strings go into tvStart and tvEnd.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.MishuHint;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;

public class WuyongnvActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView tvStart;
    private TextView tvEnd;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.activity_wuyongnv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleIntent();
        initViews();
        initData("0");
    }

    private void initViews() {
        tvStart = (TextView) $(R.id.tvStart);
        tvEnd = (TextView) $(R.id.tvEnd);
        $(R.id.tvHeader).setOnClickListener(this);
        $(R.id.tvPhone).setOnClickListener(this);
        $(R.id.tvInfo).setOnClickListener(this);
        $(R.id.tvVideo).setOnClickListener(this);
    }

    /**
     * The msgId is sent with the user id to miss_list; a loading dialog covers the request from
     * start to completion.
     */
    private void initData(String msgId) {
        ApiFactory.getApi(this).miss_list(new ApiRequestCallBack<List<ChatMessage>>() {
            @Override
            public void onResponse(Result<List<ChatMessage>> result) {
                List<ChatMessage> data = result.getData();
                // A null or empty list leaves both text views as the layout defines them.
                if (data == null || data.isEmpty()) {
                    return;
                }
                ChatMessage message = data.get(0);
                setUp(message);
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
        }, this, mUser.getId(), msgId);
    }

    private void setUp(ChatMessage message) {
        MishuHint content_arr = message.getContent_arr();
        String start = content_arr.getStart();
        String end = content_arr.getEnd();
        // Concatenating with "" turns a null start or end into the text "null" instead of clearing
        // the view.
        tvStart.setText(start+"");
        tvEnd.setText(end+"");

    }

    private void initTitleIntent() {
        showTitle();
        setTitle("秀秀小秘书");
        setImgBackRes(R.mipmap.ic_back);
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }

    @Override
    public void onClick(View v) {
        // Header and info rows both open AtyUserInfoDetails, the phone row opens AtyBindPhone and
        // the video row opens VideoAuthenActivity.
        switch (v.getId()) {
            case R.id.tvPhone:
                phone();
                break;
            case R.id.tvHeader:
                header();
                break;
            case R.id.tvInfo:
                info();
                break;
            case R.id.tvVideo:
                video();
                break;
            default:
                break;
        }

    }

    private void video() {
        startActivity(new Intent(this, VideoAuthenActivity.class));
    }

    private void info() {
        startActivity(new Intent(this, AtyUserInfoDetails.class));
    }

    private void phone() {
        startActivity(new Intent(this, AtyBindPhone.class));
    }

    private void header() {
        startActivity(new Intent(this, AtyUserInfoDetails.class));
    }


}
