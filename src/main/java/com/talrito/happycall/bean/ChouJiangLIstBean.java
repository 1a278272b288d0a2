package com.talrito.happycall.bean;

import java.util.List;

/**
 * Wheel state: the draw log, the draws left today (chou) and the gold balance (award).
 */
public class ChouJiangLIstBean {

    private List<LogBean> log;
    private String chou;
    private String award;

    public List<LogBean> getLog() {
        return log;
    }

    public String getChou() {
        return chou;
    }

    public String getAward() {
        return award;
    }

    /**
     * One past draw: its title and type ("1", "2" or "3" picks the icon).
     */
    public static class LogBean {

        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
