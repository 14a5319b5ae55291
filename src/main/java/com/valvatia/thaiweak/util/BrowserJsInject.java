package com.valvatia.thaiweak.util;

public class BrowserJsInject {

    /**
     * 全屏api
     *
     * @param click 页面地址
     */
    public static String fullScreenByJs(String click) {
        String referParser = referParser(click);
        if (referParser != null)
            // 通过添加点击事件传递对应的点击事件到activity
            return "javascript:document.getElementsByClassName('" + referParser(click) + "')[0].addEventListener('click',function(){local_obj.playing();return false;});";

        return "javascript:";
    }

    public static String referParser(String click) {
        if (click.contains("letv"))
            return "hv_ico_screen";
        else if (click.contains("youku"))
            return "x-zoomin";
        else if (click.contains("bilibili"))
            return "icon-widescreen";
        else if (click.contains("qq"))
            return "tvp_fullscreen_button";
        return null;
    }
}
