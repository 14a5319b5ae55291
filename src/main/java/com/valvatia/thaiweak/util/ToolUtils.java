/*
 * Static helpers for screen width, network state and dotted version comparison.
 */
package com.valvatia.thaiweak.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ToolUtils {

    /**
     * Stays 0 until getDisplayMetrics is called.
     */
    public static int SCREEN_WIDTH;

    /**
     * 获取屏幕宽度
     */
    public static void getDisplayMetrics(Context context) {
        SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAccessiable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not available.
        return info != null && info.isConnected();
    }

    /**
     * 比较版本号：第一个较新返回1，较旧返回-1，相同返回0
     */
    public static int versionComparison(String versionOne, String versionTwo) {
        // split takes a regex, hence the escaped dot.
        String[] one = versionOne.split("\\.");
        String[] two = versionTwo.split("\\.");
        for (int i = 0; i < Math.max(one.length, two.length); i++) {
            // Missing parts count as 0 and parts compare as numbers, so 1.0.10 beats 1.0.9 and 1.0
            // equals 1.0.0; a non-numeric part, an empty string included, throws
            // NumberFormatException.
            int a = i < one.length ? Integer.parseInt(one[i]) : 0;
            int b = i < two.length ? Integer.parseInt(two[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }
}
