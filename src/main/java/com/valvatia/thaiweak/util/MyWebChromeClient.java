/*
 * Swaps the WebView for the page's fullscreen video view and back. onShowCustomView saves the
 * WebView's parent and position, puts the custom view there, hides the WebView and requests
 * landscape. onHideCustomView uses the saved parent and index to put the WebView back, tells the
 * callback the view is gone and requests portrait. The saved fields are only right if each show is
 * followed by one hide.
 */
package com.valvatia.thaiweak.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 全屏视频
 */

public class MyWebChromeClient extends WebChromeClient {

    private WebView mWebview;
    private Activity mActivity;
    private View myView = null;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ViewGroup parent;
    /**
     * The WebView's child position in parent, saved so the WebView goes back into the same slot
     * and keeps its layout order.
     */
    private int index;

    public MyWebChromeClient(WebView webView, Activity activity) {
        super();
        mWebview = webView;
        mActivity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // If a custom view is already shown, the new one is refused at once by reporting it as
        // hidden, so the saved parent and index stay intact.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        parent = (ViewGroup) mWebview.getParent();
        index = parent.indexOfChild(mWebview);
        parent.removeView(mWebview);
        mCustomView = view;
        parent.addView(mCustomView);
        mCustomViewCallback = callback;
        mWebview.setVisibility(View.GONE);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
    }

    @Override
    public void onHideCustomView() {
        mWebview.setVisibility(View.VISIBLE);
        // The WebView is made visible before this check, so a hide with nothing shown still
        // unhides it.
        if (mCustomView == null) {
            return;
        }
        mCustomView.setVisibility(View.GONE);
        if (parent != null) {
            parent.removeView(mCustomView);
            parent.addView(mWebview, index);
        }
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        super.onHideCustomView();
    }

}
