package com.talrito.happycall.bean;

import java.util.List;

/**
 * Articles of a strategy type.
 */
public class StrategyList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One article row. ad is set in code to mark an ad row and is never read from JSON
     * (transient, so Gson skips it); tip "2" and "3" pick badges.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String icon;
        private String read;
        private String tip;
        private transient boolean ad;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getRead() {
            return read;
        }

        public String getTip() {
            return tip;
        }

        public boolean isAd() {
            return ad;
        }

        public void setAd(boolean ad) {
            this.ad = ad;
        }
    }
}
