/*
 * Serializable data holder for the version response, the type HomeApi.getAppVersion emits,
 * carrying the latest version string and the address to download the install package from.
 */
package com.valvatia.thaiweak.bean;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    private  String appDownLoadUrl;
    private  String appVersion;

    public String getAppDownLoadUrl() {
        return appDownLoadUrl;
    }

    public void setAppDownLoadUrl(String appDownLoadUrl) {
        this.appDownLoadUrl = appDownLoadUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
