/*
 * Robolectric tests of how MainActivity reacts to its page: navigations to special URLs start a QR
 * scan, an Alipay or WeChat payment or fullscreen mode, and results come back as JavaScript
 * evaluated in the WebView. They also cover the video custom view, the back key and the scripts
 * hooking fullscreen buttons on known video sites. Each test gets a freshly launched activity.
 */
package com.valvatia.thaiweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.util.BrowserJsInject;
import com.valvatia.thaiweak.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void launch() throws Exception {
        // Server version 1.0.0 keeps the update dialog out of these tests, as UpdateTest expects
        // for that version.
        activity = Host.launch("1.0.0");
        webView = activity.findViewById(R.id.webView);
    }

    @After
    public void stopBackend() {
        Host.stop();
    }

    /**
     * Calls the activity's WebViewClient directly, as the WebView would when the page navigates;
     * the return value is not checked.
     */
    private void navigate(String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void scannedCodeReachesThePageUrlEncoded() {
        // A URL carrying scanQRCode must start CaptureActivity for a result with request code 888.
        navigate("https://app.example/micro-app/?scanQRCode");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(888, scan.requestCode);

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://shop.example/p?id=1 2"));
        assertEquals("scanCodeResult('https%3A%2F%2Fshop.example%2Fp%3Fid%3D1%202')",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aliPayResultStatusReachesThePage() throws Exception {
        // The order string is URL-encoded into aliParams; the payment runs on its own thread, so
        // the test waits until the page receives aliPayResult(6001).
        navigate("https://app.example/pay?aliPay&aliParams=" + URLEncoder.encode("app_id=1&biz_content={\"total_amount\":\"1.00\"}", "UTF-8"));

        assertTrue(Host.idleUntil(() -> "aliPayResult(6001)".equals(shadowOf(webView).getLastEvaluatedJavascript())));
    }

    @Test
    public void weChatPayAnswerReachesThePage() throws Exception {
        // wxAppParams carries URL-encoded JSON whose keys match WxPayEntity, including package.
        navigate("https://app.example/pay?wechatPay&wxAppParams=" + URLEncoder.encode("{\"appid\":\"wx0\",\"partnerid\":\"1\","
                + "\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", "UTF-8"));

        // WeChat answers through WXPayEntryActivity
        PayResp resp = new PayResp();
        // WeChat's answer is simulated by serializing a PayResp with errCode -2 into a Bundle.
        resp.errCode = -2;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Intent intent = new Intent(activity, WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        // WXPayEntryActivity is started with that bundle plus sender extras; idling the main
        // looper delivers its broadcast, after which the page must have received
        // wechatPayResult(-2).
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("wechatPayResult(-2)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void paymentWithoutParametersPaysNothing() throws Exception {
        // None of these carries usable payment data: one value is empty, two hold the bare word
        // JSON.
        navigate("https://app.example/pay?aliPay&aliParams=");
        navigate("https://app.example/pay?aliPay&aliParams=JSON");
        navigate("https://app.example/pay?wechatPay&wxAppParams=JSON");

        // False from idleUntil means five seconds passed with no script evaluated at all.
        assertFalse(Host.idleUntil(() -> shadowOf(webView).getLastEvaluatedJavascript() != null));
    }

    @Test
    public void fullScreenMovesThePageIntoTheFrameAndBack() {
        FrameLayout frame = activity.findViewById(R.id.mFrameLayout);
        // Captured before the move so the test can check that the WebView returns to this parent.
        ViewGroup root = (ViewGroup) webView.getParent();

        // fullScreen=true must switch to landscape and move the WebView into the frame, both
        // visible.
        navigate("https://app.example/video?fullScreen=true");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertSame(frame, webView.getParent());
        assertTrue(frame.getVisibility() == View.VISIBLE && webView.getVisibility() == View.VISIBLE);

        // With landscape qualifiers set, fullScreen=false must return to portrait, put the WebView
        // back as first child of its original parent and hide the frame.
        RuntimeEnvironment.setQualifiers("+land");
        navigate("https://app.example/video?fullScreen=false");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, root.indexOfChild(webView));
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void videoFullScreenShowsItsViewThenGivesThePageBack() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ViewGroup root = (ViewGroup) webView.getParent();
        View video = new View(activity);
        // A one-element array lets the lambda record that the callback ran.
        boolean[] hidden = {false};

        // Showing a custom view must place the video in the WebView's former parent, detach the
        // WebView and switch to landscape.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(root, video.getParent());
        assertNull(webView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Hiding must call the callback given earlier, remove the video and restore the WebView,
        // visible at index 0, in portrait.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(0, root.indexOfChild(webView));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void backGoesBackInThePageThenEndsTheActivity() {
        // While the page can go back, back must call goBack once and keep the activity; once it
        // cannot, back finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenScriptClicksTheButtonOfTheSite() {
        // Each pair is a host and the class of its fullscreen button; the script adds a click
        // listener to the first element of that class that calls local_obj.playing().
        String[][] sites = {{"letv.com", "hv_ico_screen"}, {"youku.com", "x-zoomin"},
                {"bilibili.com", "icon-widescreen"}, {"v.qq.com", "tvp_fullscreen_button"}};
        for (String[] site : sites) {
            assertEquals("javascript:document.getElementsByClassName('" + site[1] + "')[0].addEventListener('click',"
                    + "function(){local_obj.playing();return false;});", BrowserJsInject.fullScreenByJs("https://" + site[0] + "/v"));
        }
        // A URL from none of those sites gets a bare javascript: with no script.
        assertEquals("javascript:", BrowserJsInject.fullScreenByJs("https://app.example/v"));
    }
}
