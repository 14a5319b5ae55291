/*
 * Receives WeChat's pay response, rebroadcasts its error code inside the app with
 * LocalBroadcastManager, and closes at once without showing anything. A receiver has to listen for
 * the action WX_ERRCODE_BROADCAST_RECEIVER and read the int extra errCode.
 */
package com.valvatia.thaiweak.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果广播给 MainActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back onReq or onResp with this activity as the handler.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("WX_ERRCODE_BROADCAST_RECEIVER");
            intent.putExtra("errCode", resp.errCode);
            // Local broadcasts are delivered asynchronously on the main thread, so receivers see
            // the code after this callback returns.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
