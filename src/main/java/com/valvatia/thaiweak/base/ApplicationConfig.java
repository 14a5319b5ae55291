/*
 * Reads the installed package's version name into a static field that other code reads.
 */
package com.valvatia.thaiweak.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class ApplicationConfig {

    public static String APP_VERSION = "";

    public static void setAppInfo(Context context) {
        try {
            // If the package lookup fails the stack trace is printed and APP_VERSION keeps its
            // earlier value.
            APP_VERSION = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
