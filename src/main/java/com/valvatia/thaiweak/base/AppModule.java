/*
 * Dagger module that supplies the app's ApiInstance, built around the process-wide
 * NetworkRetrofit.
 */
package com.valvatia.thaiweak.base;

import android.content.Context;

import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.valvatia.networkrequest.manager.ApiInstance;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    ApiInstance provideApiInstance() {
        return new ApiInstance(NetworkRetrofit.getInstance(context));
    }
}
