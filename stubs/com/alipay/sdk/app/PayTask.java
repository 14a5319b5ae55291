/*
 * Stand-in for Alipay's PayTask (a billing service that can't be had here).
 * payV2 pays nothing: it always answers unpaid, resultStatus 6001 (cancelled by the user).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "unpaid: stand-in for Alipay");
        return result;
    }
}
