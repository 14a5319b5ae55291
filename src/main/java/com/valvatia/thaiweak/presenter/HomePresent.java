/*
 * Presenter for the home screen that builds HomeApi from the injected ApiInstance, requests the
 * latest version and hands the resulting VersionEntity to the attached view. It can also start a
 * package download whose progress goes to a DownloadListener. attachView must come before
 * getAppVersion delivers a result, because onNext writes to mView; detachView cancels the pending
 * version request and drops the view.
 */
package com.valvatia.thaiweak.presenter;

import android.content.Context;
import androidx.annotation.NonNull;

import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.MySubscriber;
import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.api.HomeApi;
import com.valvatia.thaiweak.base.config.BaseConfig;
import com.valvatia.thaiweak.base.config.NetConfig;
import com.valvatia.thaiweak.bean.VersionEntity;
import com.valvatia.thaiweak.download.DownloadListener;
import com.valvatia.thaiweak.download.DownloadUtils;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class HomePresent implements HomeContract.Presenter {

    /**
     * Tracks only the version request so detachView can cancel it.
     */
    private Subscription subscription;
    private HomeApi homeApi;
    private HomeContract.View mView;

    private DownloadListener downloadListener;

    @Inject
    public HomePresent(ApiInstance apiManager) {
        homeApi = apiManager.createApi(HomeApi.class);
    }

    @Override
    public void getAppVersion(Context context) {
        // Starts as an empty TreeMap, so any keys later placed in it iterate in sorted order.
        Map<String, String> map = new TreeMap<>();
        subscription = ApiInstance.setSubscribe(homeApi.getAppVersion(ApiInstance.getParameters(map, true)), new MySubscriber<VersionEntity>(context) {
            @Override
            public void onError(Throwable e) {
                // Errors fall through to MySubscriber's own handling.
                super.onError(e);
            }

            @Override
            public void onNext(VersionEntity entity) {
                // Hands the parsed entity to the view, which has to still be attached at this
                // point.
                mView.updateVersion(entity);
            }
        });
    }

    /**
     * Retrofit requires a base URL ending in "/", hence the appended slash. The file is named
     * after the app name and version, so an app name "Shop" with version "1.2.0" gives
     * "Shop-1.2.0.apk", saved under BaseConfig.DOWNLOAD_APK_DIR.
     */
    public void downloadApk(Context context, DownloadListener downloadListener, String appVersion, String downLoadUrl) {
        DownloadUtils downloadUtils = new DownloadUtils(NetConfig.SERVER_URL + "/", downloadListener);
        String filePath = BaseConfig.DOWNLOAD_APK_DIR;
        String fileName = context.getResources().getString(R.string.app_name) + "-" + appVersion + ".apk";
        // This subscriber does nothing with any event; progress is reported through the listener
        // given to DownloadUtils.
        downloadUtils.download(downLoadUrl, filePath, fileName, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }


    @Override
    public void attachView(@NonNull HomeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // The request is cancelled only if still active, so a late response is not delivered after
        // the view is dropped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        mView = null;
    }
}
