/*
 * Receives the result WeChat returns after a payment. Both onCreate and onNewIntent pass the
 * intent to the WeChat SDK, which calls onResp. A successful pay response posts "wxpay_success"
 * through EventUtils; any other response shows a failure toast. The page finishes after every
 * response and also when the intent holds no result.
 */
package com.tordalor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jsd.lib.utils.EventUtils;

/**
 * 微信支付结果回调页：支付成功发出 "wxpay_success" 事件，否则提示支付失败，随后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信 AppId，由 PayUtils.payWeChat 在发起支付前写入
     */
    public static String APP_ID;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object uses whatever APP_ID holds at creation time.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the first one.
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent that does not come from WeChat carries no result: the page just closes.
     */
    private void handle(Intent intent) {
        // handleIntent returns false when the intent holds nothing the SDK can handle.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment and any response that is not a pay command all fall into
        // the failure toast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventUtils.post("wxpay_success");
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // Finishes after either branch, so the page never stays open after a result.
        finish();
    }
}
