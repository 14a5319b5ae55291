/*
 * Builds a javascript: URL that makes a video site's fullscreen button also call
 * local_obj.playing() when clicked. referParser picks the button's CSS class from the page URL,
 * and an empty javascript: URL is returned for unknown sites.
 */
package com.valvatia.thaiweak.util;

public class BrowserJsInject {

    /**
     * 全屏api
     *
     * @param url 页面地址
     */
    public static String fullScreenByJs(String url) {
        String buttonClass = referParser(url);
        if (buttonClass != null)
            // 通过添加点击事件传递对应的点击事件到activity
            return "javascript:document.getElementsByClassName('" + buttonClass + "')[0].addEventListener('click',function(){local_obj.playing();return false;});";

        return "javascript:";
    }

    public static String referParser(String url) {
        // Checks run in this order, so a URL containing both letv and qq gets the letv class; a
        // null url throws.
        if (url.contains("letv"))
            return "hv_ico_screen";
        else if (url.contains("youku"))
            return "x-zoomin";
        else if (url.contains("bilibili"))
            return "icon-widescreen";
        else if (url.contains("qq"))
            return "tvp_fullscreen_button";
        return null;
    }
}
