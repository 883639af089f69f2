/*
 * Starts Alipay and WeChat payments from the order data in a PayInfo. aliPay runs the blocking
 * Alipay PayTask on a new background thread, then posts the raw result string to a static Handler.
 * The Handler parses that string with PayResult and turns its status into one of three listener
 * callbacks. The listener sits in one static field, so each aliPay call replaces it, and a result
 * goes to whichever listener was stored last. payWeChat copies the PayInfo fields into a PayReq,
 * stores the app id in a static field of WXPayEntryActivity and sends the request through the
 * WeChat API.
 */
package com.tordalor.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tordalor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jsd.lib.utils.LogUtils;

/**
 * 支付宝和微信支付工具类
 */
public final class PayUtils {

    /**
     * Private constructor, since every member here is static.
     */
    private PayUtils() {
    }

    /**
     * sdk支付回调
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付宝支付结果回调
     */
    private static OnAliPayResultListener mOnAliPayResultListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so payment results come back on that thread; only messages whose what is SDK_PAY_FLAG are
     * acted on.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    String memo = payResult.getMemo();

                    Log.e(PayUtils.class.getSimpleName(), "支付宝支付结果"
                            + "\n结果码：" + resultStatus + "\nresultInfo:" + resultInfo + "\nmemo:" + memo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // With no listener stored, the result is only logged.
                        if (mOnAliPayResultListener != null) {
                            mOnAliPayResultListener.onSuccess();
                        }
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (mOnAliPayResultListener != null) {
                                mOnAliPayResultListener.onIssure();
                            }

                        } else {
                            // 其他值判断为支付失败
                            if (mOnAliPayResultListener != null) {
                                // Any status other than the two checked above ends here, including
                                // a null one, because TextUtils.equals(null, "9000") is false.
                                mOnAliPayResultListener.onFailure();
                            }

                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付
     * @param activity 上下文
     * @param payInfo  支付信息
     */
    public static void aliPay(final Activity activity, final PayInfo payInfo, OnAliPayResultListener onAliPayResultListener) {
        // Stored before the thread starts so the handler can find it when the result arrives; a
        // second call before the first result replaces it.
        mOnAliPayResultListener = onAliPayResultListener;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String info = payInfo.getOrderString();
                LogUtils.e(info);
                // pay blocks until the Alipay flow finishes, which is why this runs on its own
                // thread rather than the caller's.
                String result = alipay.pay(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result to mHandler, so the listener callbacks run on the handler's
                // thread and not on this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 支付宝支付结果回调接口
     */
    public interface OnAliPayResultListener {
        /**
         * 支付状态码为9000支付成功
         */
        void onSuccess();

        /**
         * 支付状态码为8000支付结果确认中
         */
        void onIssure();

        /**
         * 支付失败
         */
        void onFailure();
    }

    /**
     * 微信支付
     */
    public static void payWeChat(Context context, PayInfo data) {
        // This instance is created without an app id and is used only to register the app id from
        // data.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null); // 初始化微信api
        msgApi.registerApp(data.getAppid());
        // The app id is written to this static field before the request is sent.
        WXPayEntryActivity.APP_ID = data.getAppid();
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPackages();
        // The signature is taken from PayInfo as given; no signing happens here.
        req.sign = data.getSign();
        req.extData = "app data"; // optional
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, data.getAppid());
        // 启动微信支付
        wxapi.sendReq(req);

    }

}
