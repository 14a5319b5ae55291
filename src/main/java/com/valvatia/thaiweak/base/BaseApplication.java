/*
 * Sets up process-wide state when the app starts: it builds the Dagger component, records version
 * info, configures the shared network client, installs an exception handler and reads the display
 * metrics.
 */
package com.valvatia.thaiweak.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.valvatia.thaiweak.base.config.NetConfig;
import com.valvatia.thaiweak.util.ExceptionHandler;
import com.valvatia.thaiweak.util.ToolUtils;

/**
 * 全局配置
 */

public class BaseApplication extends Application {

    //Dagger2依赖注入
    AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        // Injection runs straight after the component is built, so injected members are ready
        // before the rest of onCreate uses them.
        mAppComponent.inject(this);

        //获取版本信息
        ApplicationConfig.setAppInfo(this);

        //配置网路请求信息
        NetworkRetrofit.getInstance(this).setConfig(NetConfig.SERVER_URL,
                NetConfig.APP_KEY, 15, 2, 19,
                "", ApplicationConfig.APP_VERSION);

        ExceptionHandler handler = new ExceptionHandler();
        handler.init(this);

        ToolUtils.getDisplayMetrics(this);
    }

    /**
     * Ends the app by asking the system to kill this package's background processes and then
     * terminating the running process.
     */
    public void exit() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getPackageName());
        //杀死进程
        System.exit(0);
        System.gc();
    }


    /**
     * Returns the component built in onCreate, or null if called before onCreate has run.
     */
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

}
