package com.talrito.happycall.bean;

import java.util.List;

/**
 * The user's exchange records.
 */
public class TurnList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One exchange record; created_at is shown as received.
     */
    public static class ListBean {

        private String icon;
        private String title;
        private String created_at;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
