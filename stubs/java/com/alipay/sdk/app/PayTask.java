// Stand-in for the Alipay SDK's PayTask (a billing service that may not be contacted here): every
// payment answers unpaid, as if the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result form with status 6001 (cancelled), never 9000.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
