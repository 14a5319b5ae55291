/*
 * Hosts a WebView showing the H5 page, passes native scan and payment results into it, and runs an
 * in-app update flow. onCreate runs injection, view setup, broadcast registration, the version
 * request and download-listener setup in that order. The presenter calls back updateVersion, which
 * may show the update dialog, and that dialog starts the APK download only once storage write
 * permission is held. Download progress reaches downloadListener and is handled on the UI thread
 * via runOnUiThread, and a progress of 100 launches the installer. Results go back to the page as
 * evaluateJavascript calls.
 */
package com.valvatia.thaiweak.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.base.ApplicationConfig;
import com.valvatia.thaiweak.base.BaseApplication;
import com.valvatia.thaiweak.base.config.BaseConfig;
import com.valvatia.thaiweak.base.config.NetConfig;
import com.valvatia.thaiweak.bean.VersionEntity;
import com.valvatia.thaiweak.component.DaggerBaseComponent;
import com.valvatia.thaiweak.dialog.DownloadDialog;
import com.valvatia.thaiweak.dialog.SimpleYesNoDialog;
import com.valvatia.thaiweak.download.DownloadListener;
import com.valvatia.thaiweak.presenter.HomeContract;
import com.valvatia.thaiweak.presenter.HomePresent;
import com.valvatia.thaiweak.util.MyWebChromeClient;
import com.valvatia.thaiweak.util.MyWebViewClient;
import com.valvatia.thaiweak.util.ToolUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements HomeContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Filled by the Dagger members injector inside initInjector, so it is null until then and
     * nothing may use it earlier.
     */
    @Inject
    HomePresent homePresent;

    /**
     * Set from ApplicationConfig.APP_VERSION by initVersion and compared with the server version
     * in updateVersion.
     */
    private String versionLocal;

    private WebView webView;

    private SimpleYesNoDialog updateDialog;
    /**
     * Reassigned on every updateDialogShow call so gotoInstall can rebuild the downloaded file
     * name.
     */
    private String apkVersion = "";//apk的版本号
    private LocalBroadcastManager manager;//接收广播

    /**
     * errCode defaults to 10 when the extra is absent, so 10 means no result and is ignored. Any
     * other value, including 0, is forwarded; for example errCode -2 runs wechatPayResult(-2) in
     * the page.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int resultStatus = intent.getIntExtra("errCode", 10);
                if (resultStatus != 10) {
                    wechatPayResult(resultStatus);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initData, which calls homePresent.
        initInjector();
        initView();
        initOther();
        initData();
        initVersion();
        initDownInfo();
    }

    private DownloadListener downloadListener;

    private DownloadDialog downloadDialog;

    private void initDownInfo() {
        downloadDialog = new DownloadDialog(this);
        // Not cancelable, so the user cannot dismiss it while a download is running; only success
        // or failure closes it.
        downloadDialog.setCancelable(false);

        downloadListener = new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(final int progress) {
                Log.d("onProgress", progress + "");
                // Wraps the work in runOnUiThread so the dialog updates and the install start run
                // on the UI thread whatever thread reports progress.
                MainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.setProgress(progress);
                        }
                        // Install starts only when a progress value of exactly 100 arrives;
                        // onFinishDownload does nothing.
                        if (progress == 100) {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                            gotoInstall();
                        }
                    }
                });
            }

            @Override
            public void onFinishDownload() {

            }

            @Override
            public void onFail(String errorInfo) {
                // On failure the dialog is closed and a network_error toast is shown; no retry is
                // attempted.
                MainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        showToast(R.string.network_error);
                    }
                });
            }
        };
    }

    /**
     * Builds the component from the application's AppComponent, so the Application must be a
     * BaseApplication or the cast throws ClassCastException. attachView lets presenter callbacks
     * such as updateVersion reach this activity.
     */
    public void initInjector() {
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build()
                .inject(this);
        homePresent.attachView(this);
    }

    private void initData() {
        // Without a network, the version check is skipped for this launch and only a toast is
        // shown.
        if (ToolUtils.isNetworkAccessiable(this)) {
            homePresent.getAppVersion(this);
        } else {
            showToast(R.string.network_error);
        }
    }

    @Override
    public <T> void updateVersion(T entity) {
        // The generic entity is cast unchecked, so a non-VersionEntity result throws
        // ClassCastException here.
        VersionEntity versionEntity = (VersionEntity) entity;
        if (versionEntity != null) {
            int compareVersion = ToolUtils.versionComparison(versionEntity.getAppVersion(), versionLocal);
            // Only a comparison result of 1 shows the dialog; equal or older server versions do
            // nothing.
            if (compareVersion == 1) {//如果新的版本大于旧版本，则升级
                updateDialogShow(versionEntity.getAppVersion(), versionEntity.getAppDownLoadUrl());
            }
        }
    }

    private void initVersion() {
        versionLocal = ApplicationConfig.APP_VERSION;
    }

    /**
     * The dialog and its confirm listener are built only on the first call, so the listener keeps
     * that call's version and url. apkVersion is reassigned on every call.
     */
    private void updateDialogShow(final String version,
                                  final String url) {
        apkVersion = version;
        if (updateDialog == null) {
            updateDialog = new SimpleYesNoDialog(this,
                    R.string.update,
                    new SimpleYesNoDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {

                            // Without permission the update dialog stays open and checkPerm asks
                            // for it, so the user taps update again after granting.
                            if (checkPermissions()) {
                                updateDialog.dismiss();
                                if (downloadDialog == null) {
                                    downloadDialog = new DownloadDialog(MainActivity.this);
                                    downloadDialog.setCancelable(false);
                                }
                                // The download starts from onShow so the dialog is already visible
                                // when progress callbacks arrive. Each confirm replaces the
                                // previous show listener.
                                downloadDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        downloadApk(version, url);
                                    }
                                });
                                downloadDialog.show();
                            } else {
                                checkPerm();
                            }
                        }
                    });
        }

        // Dismissing first lets an already visible dialog be shown again.
        if (updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog.show();
    }

    private void downloadApk(String version, String url) {
        homePresent.downloadApk(this, downloadListener, version, url);
    }

    private void jumpToMarket(String appPkg) {
        try {
            // When no app handles the market scheme, startActivity throws and the catch shows a
            // toast instead.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            showToast("您没有安装应用市场");
        }
    }

    /**
     * 跳到安装apk
     */
    private void gotoInstall() {
        String filePath = BaseConfig.DOWNLOAD_APK_DIR;
        // Must match the file the presenter writes: DOWNLOAD_APK_DIR/app_name-apkVersion.apk. For
        // example, app_name "X" and apkVersion "1.2.0" give "X-1.2.0.apk".
        String fileName = getResources().getString(R.string.app_name) + "-" + apkVersion + ".apk";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(filePath + File.separator + fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.valvatia.thaiweak.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        startActivity(intent);
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        FrameLayout mFrameLayout = findViewById(R.id.mFrameLayout);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //設置支援縮放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        //啟用 DOM 存儲
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both clients receive this activity, and the WebViewClient also gets the frame layout.
        webView.setWebViewClient(new MyWebViewClient(this,webView,mFrameLayout));
        webView.setWebChromeClient(new MyWebChromeClient(webView,this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop; ALWAYS_ALLOW lets http
            // resources load inside an https page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(NetConfig.H5_ADDRESS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // onKeyDown already consumes back when history exists, so this check mostly covers other
        // paths to onBackPressed.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void initOther(){
        /*微信回调广播*/
        manager = LocalBroadcastManager.getInstance(this);
        // Paired with unregisterReceiver in onDestroy. The action string must equal the one the
        // sender broadcasts.
        manager.registerReceiver(mReceiver,new IntentFilter("WX_ERRCODE_BROADCAST_RECEIVER"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 扫一扫结果
     */
    public void scanQRCode(String result){
        // The result is placed inside single quotes. onActivityResult URL-encodes it first, so it
        // holds no raw quote that would end the JS string.
        webView.evaluateJavascript("scanCodeResult('" + result + "')", null);
    }

    /**
     * 支付宝支付结果
     */
    public void aliPayResult(String resultStatus){
        // resultStatus is inserted unquoted, so the page gets it as a JS expression: a numeric
        // string arrives as a number.
        webView.evaluateJavascript( "aliPayResult("+resultStatus+")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * 微信支付结果
     */
    public void wechatPayResult(int resultStatus){
        webView.evaluateJavascript( "wechatPayResult("+resultStatus+")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the settings screen, the rationale dialog is shown again while the
        // permission is still missing.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Returned from the app settings screen still without the permission
            if (!EasyPermissions.hasPermissions(this, params)) {
                rejectPermissionDialog();
            }
        }

        if (resultCode == RESULT_OK && data != null) {
            // 888 is the request code of the scan screen, which returns its text in the "result"
            // extra.
            if (requestCode == 888) {
                String result = data.getStringExtra("result");
                // URLEncoder turns spaces into "+", and the replacement makes them %20 so the page
                // can decode with decodeURIComponent. For example, "a b" becomes "a+b" and then
                // "a%20b".
                result = URLEncoder.encode(result).replace("+","%20");
                Logger.w("result:" + result);
                scanQRCode(result);
            }
        }
    }

    /**
     * One Toast is reused for every message. oldMsg holds the last text, and oneTime/twoTime hold
     * the previous and current call times.
     */
    protected Toast toast = null;

    public void showToast(String s) {

        if (s == null)
            return;

        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
            toast.show();
            oldMsg = s;
            twoTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (s.equals(oldMsg)) {
                // The same text is shown again only if at least a millisecond has passed since the
                // previous call; a repeat within the same millisecond is dropped.
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        // Records this call's time for the next repeat check.
        oneTime = twoTime;
    }

    private long oneTime = 0;
    private String oldMsg;
    private long twoTime = 0;

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is blanked, cleared and detached from its parent before destroy().
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Would throw if onCreate had not reached initOther, since manager would still be null.
        manager.unregisterReceiver(mReceiver);
        if (homePresent != null){
            // Detaching stops the presenter from calling back into this destroyed activity.
            homePresent.detachView();
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        super.onDestroy();

    }

    public static final int WRITE_EXTERNAL_STORAGE_CAMERA = 100;
    /**
     * Only the storage write permission is checked and requested.
     */
    String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE_CAMERA)
    private void checkPerm() {
        if (!EasyPermissions.hasPermissions(this, params)) {
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.need_local_write_external_storage_camera),
                    WRITE_EXTERNAL_STORAGE_CAMERA,
                    params);
        }
    }

    /**
     * True only when every permission in params is granted.
     */
    private boolean checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, params)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and any matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing,
        // so the next update tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 检测用户是否永久拒绝了某些权限
            rejectPermissionDialog();
        }
    }

    private void rejectPermissionDialog() {
        // The settings screen returns with DEFAULT_SETTINGS_REQ_CODE, which onActivityResult
        // checks again.
        new AppSettingsDialog.Builder(this)
                .setRationale("没有该权限，此应用程序可能无法进行下载工作。打开应用设置以修改应用权限")
                .setTitle("必需权限")
                .build().show();
    }

}
