/*
 * Declares the Retrofit endpoints the home screen uses, both returned as RxJava Observables: a
 * form-encoded POST that yields the latest version record, and a streamed GET of a full URL that
 * yields the install package body.
 */
package com.valvatia.thaiweak.api;

import com.valvatia.thaiweak.bean.VersionEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface  HomeApi {

    /**
     * 获取最新版本信息
     */

    @POST("wx/getAppVersion")
    @FormUrlEncoded
    Observable<VersionEntity> getAppVersion(@FieldMap Map<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

}
