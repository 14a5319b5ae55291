/*
 * Holds one process-wide network configuration and turns it into Retrofit instances. A caller gets
 * the shared object through getInstance, stores the server address, timeout and common request
 * parameters with setConfig, and later asks getRetrofit for a client built from those values, so
 * setConfig has to come first. The common parameters live in a sorted map that is only handed out
 * as a copy.
 */
package com.valvatia.networkrequest.instance;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求配置
 */
public class NetworkRetrofit {

    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static NetworkRetrofit instance;

    private String serverUrl;
    private int timeOut;
    /**
     * Repeated setConfig calls overwrite the same two keys rather than adding entries.
     */
    private final Map<String, String> commonParameters = new TreeMap<>();

    public static synchronized NetworkRetrofit getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRetrofit();
        }
        return instance;
    }

    /**
     * @param serverUrl  服务器地址
     * @param appKey     应用的key，每个请求都带上
     * @param timeOut    超时时间（秒）
     * @param appVersion 应用版本，每个请求都带上
     */
    public void setConfig(String serverUrl, String appKey, int timeOut, int clientType, int channel,
                          String token, String appVersion) {
        this.serverUrl = serverUrl;
        this.timeOut = timeOut;
        // TreeMap keeps its keys sorted, so copies list appKey before appVersion; a null argument
        // is stored as a null value.
        commonParameters.put("appKey", appKey);
        commonParameters.put("appVersion", appVersion);
    }

    public Map<String, String> getCommonParameters() {
        return new TreeMap<>(commonParameters);
    }

    public Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(serverUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
