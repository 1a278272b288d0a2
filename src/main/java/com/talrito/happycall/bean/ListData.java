package com.talrito.happycall.bean;

import java.util.List;

/**
 * One page of items of a type. count is the total, as text parsed by the caller.
 */
public class ListData {

    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One exchangeable item. status "1" means it can be exchanged now; id is sent back as
     * change_id; convert_to_url opens after a successful exchange; convert is the count exchanged.
     */
    public static class ListBean {

        private String id;
        private String icon;
        private String title;
        private String show_award;
        private String convert;
        private String status;
        private String convert_to_url;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getShow_award() {
            return show_award;
        }

        public String getConvert() {
            return convert;
        }

        public String getStatus() {
            return status;
        }

        public String getConvert_to_url() {
            return convert_to_url;
        }
    }
}
