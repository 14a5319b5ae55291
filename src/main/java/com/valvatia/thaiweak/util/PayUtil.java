/*
 * Starts a payment with one of two SDKs. Alipay gets the order string and returns its result
 * synchronously, which is handed back to MainActivity on the UI thread; WeChat gets a request
 * built from a WxPayEntity and answers later through WXPayEntryActivity.
 */
package com.valvatia.thaiweak.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvatia.thaiweak.activity.MainActivity;
import com.valvatia.thaiweak.bean.WxPayEntity;

import java.util.Map;

public class PayUtil {

    /**
     * 支付宝支付：在子线程中调起支付，结果回到主线程
     */
    public static void aliPay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns its result synchronously, so it runs on a new thread instead of
                // the UI thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The cast requires activity to be a MainActivity; any other Activity fails with
                // ClassCastException on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) activity).aliPayResult(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付
     */
    public static void wechatPay(WxPayEntity entity, Activity activity) {
        // Only sends the request; its outcome arrives separately.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.getAppid());
        api.registerApp(entity.getAppid());
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        api.sendReq(req);
    }
}
