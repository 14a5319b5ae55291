/*
 * Base RxJava subscriber that leaves onNext to subclasses and turns any request failure into a
 * short toast.
 */
package com.valvatia.networkrequest.net;

import android.content.Context;
import android.widget.Toast;

import com.valvatia.networkrequest.R;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 请求失败时提示错误
 */
public abstract class MySubscriber<T> extends Subscriber<T> {

    private final Context context;

    public MySubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Anything not matched below, such as a refused connection, keeps the generic network
        // error; a read past the client timeout gives SocketTimeoutException, and a non-2xx reply
        // from Retrofit gives HttpException.
        int message = R.string.network_error;
        if (e instanceof SocketTimeoutException) {
            message = R.string.request_timeout;
        } else if (e instanceof HttpException) {
            message = R.string.internal_server_error;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
