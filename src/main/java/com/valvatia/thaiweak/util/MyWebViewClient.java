/*
 * Watches WebView URLs for command keywords and acts on them. The actions are opening a QR
 * scanner, starting Alipay or WeChat Pay with parameters decoded from the URL, or moving the
 * WebView into a fullscreen FrameLayout in landscape and back. shouldOverrideUrlLoading and
 * onLoadResource run the same keyword chain. setFullScreen stores the view's old parent and index
 * in fields that setNormalScreen later reads to put the WebView back. SSL errors cancel the load.
 */
package com.valvatia.thaiweak.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvatia.thaiweak.bean.WxPayEntity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.net.URLDecoder;

public class MyWebViewClient extends WebViewClient {

    private Activity activity;
    private WebView mVideoWebView;
    private FrameLayout mContainerLayout;
    private ViewGroup mParent;
    private int mIndex;

    /**
     * Keywords match as substrings anywhere in the URL, in the order of the if chains below.
     */
    public static final String SCANQRCODE = "scanQRCode";
    public static final String ALIPAY = "aliPay";
    public static final String WECHATPAY = "wechatPay";
    public static final String FULLSCREEN = "fullScreen=true";
    public static final String NOFULLSCREEN = "fullScreen=false";

    public MyWebViewClient(Activity activity, WebView webView, FrameLayout fl) {
        this.activity = activity;
        this.mVideoWebView = webView;
        this.mContainerLayout = fl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.w("shouldOverrideUrlLoading");
        // Branch order decides the action: a URL with both scanQRCode and aliPay only opens the
        // scanner. Any matched keyword returns true so the WebView does not navigate. Only URLs
        // with no keyword go to default handling.
        if (url.indexOf(SCANQRCODE) != -1) {  // 打开扫描二维码
            // 跳转二维码界面
            Intent intent = new Intent(activity, CaptureActivity.class);

            // The scan result comes back to the activity's onActivityResult under request code
            // 888.
            activity.startActivityForResult(intent, 888);
        } else if (url.indexOf(ALIPAY) != -1) {
            // getOrderInfo takes everything after the key to the end of the URL, so aliParams must
            // be the last parameter.
            String aliParams = getOrderInfo(url, "aliParams=");
            Logger.w("aliParams:" + aliParams);
            // Payment starts only for a non-empty value that is not the literal text JSON.
            if (aliParams != null && !TextUtils.isEmpty(aliParams)) {
                if (!aliParams.equals("JSON")) {
                    PayUtil.aliPay(aliParams, activity);
                }
            }
        } else if (url.indexOf(WECHATPAY) != -1) {
            String wxAppParams = getOrderInfo(url, "wxAppParams=");
            Logger.w("wxAppParams:" + wxAppParams);
            Gson gson = new Gson();
            if (wxAppParams != null && !TextUtils.isEmpty(wxAppParams)) {
                if (!wxAppParams.equals("JSON")) {
                    // The decoded text is parsed as JSON into WxPayEntity. Malformed JSON makes
                    // Gson throw here.
                    WxPayEntity entity = gson.fromJson(wxAppParams, WxPayEntity.class);
                    PayUtil.wechatPay(entity, activity);
                }
            }
        } else if(url.indexOf(FULLSCREEN) != -1){
            // Landscape is requested before the view is moved into the fullscreen container.
            setLandscape();
            setFullScreen(view);
        } else if(url.indexOf(NOFULLSCREEN) != -1){
            setPortrait();
            setNormalScreen();
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.w("onLoadResource");
        // Runs for every resource the page loads, so a resource URL with a keyword triggers the
        // same action. Unlike shouldOverrideUrlLoading, the resource still loads through super.
        if (url.indexOf(SCANQRCODE) != -1) {  // 打开扫描二维码
            // 跳转二维码界面
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 888);
        } else if (url.indexOf(ALIPAY) != -1) {
            String aliParams = getOrderInfo(url, "aliParams=");
            Logger.w("aliParams:" + aliParams);
            if (aliParams != null && !TextUtils.isEmpty(aliParams)) {
                if (!aliParams.equals("JSON")) {
                    PayUtil.aliPay(aliParams, activity);
                }
            }
        } else if (url.indexOf(WECHATPAY) != -1) {
            String wxAppParams = getOrderInfo(url, "wxAppParams=");
            Logger.w("wxAppParams:" + wxAppParams);
            Gson gson = new Gson();
            if (wxAppParams != null && !TextUtils.isEmpty(wxAppParams)) {
                if (!wxAppParams.equals("JSON")) {
                    WxPayEntity entity = gson.fromJson(wxAppParams, WxPayEntity.class);
                    PayUtil.wechatPay(entity, activity);
                }
            }
        } else if(url.indexOf(FULLSCREEN) != -1){
            setLandscape();
            setFullScreen(view);
            Logger.d("FULLSCREEN");
        } else if(url.indexOf(NOFULLSCREEN) != -1){
            setPortrait();
            setNormalScreen();
            Logger.d("NOFULLSCREEN");
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {  // https访问的问题
        // Cancelling stops any page with a certificate error from loading.
        sslErrorHandler.cancel(); // Action for bad ssl request
    }

    public String getOrderInfo(String url, String key) {
        // Returns null when the key is absent. Otherwise it returns the URL-decoded rest of the
        // URL, so ...wxAppParams=%7B%22a%22%3A1%7D gives {"a":1}, and a + becomes a space.
        int index = url.indexOf(key);
        if (index == -1) {
            return null;
        }
        return URLDecoder.decode(url.substring(index + key.length()));
    }

    /**
     * 设置为横屏
     */
    private void setLandscape() {
        // Landscape is requested only when the current orientation is portrait; other states are
        // left unchanged.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 设置为竖屏
     */
    private void setPortrait() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 全屏
     */
    private void setFullScreen(View view) {
        // Skipped when the view is already in the container. This keeps repeated fullScreen=true
        // URLs from overwriting the saved parent and index with the container itself.
        if (mVideoWebView != null && mContainerLayout != null && view != null && view.getParent() != mContainerLayout) {
            // mParent and mIndex record the view's original place for setNormalScreen.
            mParent = (ViewGroup) view.getParent();
            mIndex = mParent.indexOfChild(view);
            mParent.removeView(view);
            mContainerLayout.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//全屏的布局容器
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复原样
     */
    private void setNormalScreen() {
        if (mVideoWebView != null && mContainerLayout != null) {
            // removeAllViews takes the WebView out of the container and leaves it without a
            // parent, which the check below relies on.
            mContainerLayout.removeAllViews();
            mContainerLayout.setVisibility(View.GONE);
            mVideoWebView.setVisibility(View.VISIBLE);
            // Re-adding only a parentless WebView avoids Android's exception for adding a child
            // that already has a parent. It also makes a call without a prior fullscreen do
            // nothing here.
            if (mVideoWebView.getParent() == null) {
                mParent.addView(mVideoWebView, mIndex);//放回原来的位置
            }
        }
    }
}
