/*
 * Holds the APK download directory path, built once at class load from the external storage root
 * plus /Download.
 */
package com.valvatia.thaiweak.base.config;

import android.os.Environment;

public class BaseConfig {

    //apk下载目录
    public static final String DOWNLOAD_APK_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download";

}
