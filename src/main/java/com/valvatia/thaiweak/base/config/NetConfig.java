/*
 * Constant holder for the app key, the web page base address and the API server base URL that
 * network setup and downloads read.
 */
package com.valvatia.thaiweak.base.config;

public class NetConfig {

    public static final String APP_KEY = "YOUR_APP_KEY";

    public final static String H5_ADDRESS = "https://wx.backend.example/micro-app/";
    public final static String SERVER_URL = "https://wx.backend.example/taiweike/customer";

}
