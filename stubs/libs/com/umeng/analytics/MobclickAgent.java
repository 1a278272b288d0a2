// Stand-in for Umeng's MobclickAgent: the page collection mode is taken and nothing is collected.
package com.umeng.analytics;

public class MobclickAgent {

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO,
        LEGACY_AUTO
    }
}
