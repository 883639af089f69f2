/*
 * Shows an order's summary and amount from intent extras and lets the user pay it through one of
 * two routes, or open a chat with the contact in the QQ extra. payAli and payWechat make the same
 * payApi request with the user id, account type and order id, differing only in the fourth
 * argument. payAli handles the payment outcome in its own callback. payWechat's success instead
 * arrives later as the "wxpay_success" event, which is why the activity registers with EventUtils
 * in onCreate and unregisters in onDestroy. On success with account type "1", both routes set the
 * stored user's rank to "1" and close the page.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;
import com.tordalor.pay.PayInfo;
import com.tordalor.pay.PayUtils;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;

/**
 * 充值订单支付页面
 */

public class PayOrderActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * Order data and contact number, filled from intent extras in initTitleIntent before the views
     * display them.
     */
    private String mSummary;
    private String mMoney;
    private String mOrderid;
    private User mUser;
    private String mQQ;
    private String mAccountType;
    /**
     * Intent extra keys a caller uses to launch this page.
     */
    public static final String SUMMARY = "summary";
    public static final String MONEY = "money";
    public static final String ORDER_ID = "orderid";
    public static final String QQ = "qq";
    public static final String ACCOUNTTYPE = "accountType";

    @Override
    public int getLayout() {
        return R.layout.activity_payorder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so this instance stops receiving events once it is
        // destroyed.
        EventUtils.unregister(this);
    }

    /**
     * Receives objects posted on the event bus. Only the "wxpay_success" string acts here, and it
     * is how payWechat's result reaches this page.
     */
    public void onEvent(Object object) {
        if ("wxpay_success".equals(object)) {
            // Reads a fresh copy of the stored user, sets the rank and writes it back, so later
            // reads of "userinfo" see the change. The payAli success path does the same.
            if("1".equals(mAccountType)){
                User userinfo = (User) SpUtils.getObjFromSp(this,"userinfo" );
                userinfo.setUser_rank("1");
                SpUtils.saveObj2SP(this,userinfo,"userinfo" );

            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can start, so a success event posted afterwards is
        // delivered here.
        EventUtils.register(this);
        initTitleIntent();
        initViews();

    }

    private void initViews() {
        TextView tvSummary = (TextView) $(R.id.tvSummary);
        TextView tvMoney = (TextView) $(R.id.tvMoney);
        LinearLayout llWechat = (LinearLayout) $(R.id.llWechat);
        LinearLayout llAli = (LinearLayout) $(R.id.llAli);
        TextView btnQQ = (TextView) $(R.id.btnQQ);

        tvSummary.setText(mSummary + "");
        tvMoney.setText(mMoney + "");

        llWechat.setOnClickListener(this);
        llAli.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
    }

    private void initTitleIntent() {
        showTitle();
        setTitle("订单支付");
        setImgBackRes(R.mipmap.ic_back);
        Intent intent = getIntent();
        mSummary = intent.getStringExtra(SUMMARY);
        mMoney = intent.getStringExtra(MONEY);
        mOrderid = intent.getStringExtra(ORDER_ID);
        mQQ = intent.getStringExtra(QQ);
        mAccountType = intent.getStringExtra(ACCOUNTTYPE);
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }

    @Override
    public void onClick(View v) {

        // Only the three payment and contact views are wired to this listener. Any other id does
        // nothing.
        switch (v.getId()) {

            case R.id.llWechat:
                payWechat();
                break;
            case R.id.llAli:
                payAli();
                break;
            case R.id.btnQQ:
                qq();
                break;

        }
    }

    private void qq() {
        LogUtils.e(mQQ);
        // Builds an mqqwpa URI with mQQ as the uin parameter. ACTION_VIEW hands it to whichever
        // installed app handles that scheme.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                + mQQ + "&version=1";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void payAli() {// 支付宝充值
        // The response is a PayInfo that PayUtils.aliPay uses to start the payment. The fourth
        // argument is "0", where payWechat sends "1".
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {
            @Override
            public void onResponse(Result<PayInfo> result) {

                PayInfo payInfo = result.getData();
                // Without PayInfo no payment starts. onComplete still dismisses the load dialog.
                if (payInfo == null) {
                    return;
                }
                // Three outcomes: success shows a toast, updates the rank for account type "1" and
                // finishes; an unconfirmed result is only logged and the page stays open; failure
                // shows a toast and leaves the page open to try again.
                PayUtils.aliPay(PayOrderActivity.this, payInfo, new PayUtils.OnAliPayResultListener() {
                    @Override
                    public void onSuccess() {
                        showToast("支付成功");
                        if("1".equals(mAccountType)){
                            User userinfo = (User) SpUtils.getObjFromSp(PayOrderActivity.this,"userinfo" );
                            userinfo.setUser_rank("1");
                            SpUtils.saveObj2SP(PayOrderActivity.this,userinfo,"userinfo" );
                        }
                        finish();
                    }

                    @Override
                    public void onIssure() {

                        LogUtils.e("支付结果待确认");
                    }

                    @Override
                    public void onFailure() {
                        showToast("支付失败");
                    }
                });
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
        }, this, mUser.getId(), mAccountType, mOrderid, "0", "");
    }

    private void payWechat() {//微信充值

        // Same request as payAli except the fourth argument "1".
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {
            @Override
            public void onResponse(Result<PayInfo> result) {

                PayInfo payInfo = result.getData();
                if (payInfo == null) {
                    return;
                }
                // Only launches the payment. Success is not reported here but arrives later
                // through onEvent as "wxpay_success".
                PayUtils.payWeChat(PayOrderActivity.this, payInfo);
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
        }, this, mUser.getId(), mAccountType, mOrderid, "1", "");

    }
}
