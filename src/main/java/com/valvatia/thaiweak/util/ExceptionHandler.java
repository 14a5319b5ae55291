/*
 * Catches uncaught exceptions on threads without their own handler, logs them and ends the app
 * through BaseApplication.exit.
 */
package com.valvatia.thaiweak.util;

import android.util.Log;

import com.valvatia.thaiweak.base.BaseApplication;

/**
 * 全局异常处理：记录异常并退出应用
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private BaseApplication application;

    public void init(BaseApplication application) {
        this.application = application;
        // init must run before the first crash, since uncaughtException uses the stored
        // application.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged at error level under the tag ExceptionHandler, with the thread name and the
        // throwable attached.
        Log.e("ExceptionHandler", "uncaught exception in " + thread.getName(), ex);
        application.exit();
    }
}
