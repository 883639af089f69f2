package com.tordalor.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：拆分 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

    /**
     * key={value}, where the value runs up to the "}" that ends the string or precedes the next ";key={".
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null rawResult leaves all three fields null. So does any key missing from the string.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PARAM.matcher(rawResult);
        // Unknown keys are skipped, and a repeated key keeps its last value.
        // "resultStatus={9000};memo={};result={x}" gives 9000, an empty memo and x.
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            } else if ("memo".equals(key)) {
                memo = m.group(2);
            }
        }
    }

    /**
     * 结果码：9000 成功，8000 处理中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
