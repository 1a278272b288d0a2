/*
 * Holds app-wide static settings that any code can reassign: the display name, log tag and version
 * string, a server base URL, and nested groups holding key names, a shared Random and runtime data
 * slots.
 */
package com.talrito.happycall;

import java.util.List;
import java.util.Random;

public class AppConfig {
    public static String TAG="yyb";
    public static String APP_NAME="开心召唤师";
    /**
     * System.getProperty returns its second argument when the property is unset, so the built-in
     * address applies by default.
     */
    public static String BASE_URL=System.getProperty("happycall.base_url","https://api.service.example/kxzhs/");
    public static String WX_APPID="WX_APP_ID_PLACEHOLDER";

    public static String VERSION="v2.0.2";

    public static class User{
        public static String UID="uid";
    }
    public static class ClickReport{
        public static String TASK_STRATEGY="TASK_STRATEGY";
        public static String TASK_OVER="TASK_OVER";
    }
    public static class Obj{
        public static Random random=new Random();
        public static int randomNumber=75;
    }
    public static class StaticData{
        /**
         * The list starts as null, so readers must check it before use.
         */
        public static List<String> danmu;
        public static boolean isShowMainTabForYingYongBao;
    }
}
