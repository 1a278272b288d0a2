package com.talrito.happycall.bean;

import java.util.List;

/**
 * The task list with the gold balance.
 */
public class Task {

    private int award;
    private List<ListBean> list;

    public int getAward() {
        return award;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One task. type "1" to "6" picks its flow; task_status "1" is claimed; target_num and
     * curr_num are counts as text, parsed by the caller.
     */
    public static class ListBean {

        private String id;
        private String type;
        private String icon;
        private String title;
        private String desc;
        private String show_award;
        private String target_num;
        private String curr_num;
        private String task_status;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getShow_award() {
            return show_award;
        }

        public String getTarget_num() {
            return target_num;
        }

        public String getCurr_num() {
            return curr_num;
        }

        public String getTask_status() {
            return task_status;
        }
    }
}
