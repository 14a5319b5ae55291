/*
 * Wraps a Retrofit built by NetworkRetrofit to create service interfaces, and offers static
 * helpers that run an RxJava request off the main thread and merge the shared common parameters
 * into a request map. The constructor copies those parameters into a static field, so the static
 * helpers depend on an instance having been made.
 */
package com.valvatia.networkrequest.manager;

import com.valvatia.networkrequest.instance.NetworkRetrofit;

import java.util.Map;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建接口、发起请求
 */
public class ApiInstance {

    /**
     * Static and replaced by each constructor call, so it reflects the NetworkRetrofit given to
     * the latest instance.
     */
    private static Map<String, String> commonParameters;

    private final Retrofit retrofit;

    public ApiInstance(NetworkRetrofit networkRetrofit) {
        retrofit = networkRetrofit.getRetrofit();
        commonParameters = networkRetrofit.getCommonParameters();
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 在IO线程请求，在主线程回调
     */
    public static <T> Subscription setSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn moves the request onto the IO scheduler and observeOn delivers every
        // callback on the Android main thread; the returned Subscription can cancel it.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 请求参数，withCommon 为 true 时加上公共参数
     */
    public static Map<String, String> getParameters(Map<String, String> map, boolean withCommon) {
        // Puts the common entries into the caller's own map, overwriting same-named keys, and
        // throws if no ApiInstance has been constructed yet because the static map is still null.
        if (withCommon) {
            map.putAll(commonParameters);
        }
        return map;
    }
}
