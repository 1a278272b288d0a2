package com.talrito.happycall.bean;

import java.util.List;

/**
 * The quiz round state. num holds one status per question of the round:
 * "-1" waiting, "-2" current, "0" wrong, "1" right.
 */
public class AnswerInfo {

    private InfoBean info;
    private String count_award;
    private String count;
    private String award;
    private List<String> num;

    public InfoBean getInfo() {
        return info;
    }

    public String getCount_award() {
        return count_award;
    }

    public String getCount() {
        return count;
    }

    public String getAward() {
        return award;
    }

    public List<String> getNum() {
        return num;
    }

    /**
     * The current question: its text, the two choices A and B, the right choice succ
     * ("A" or "B") and its number curr in the round (1 to 5).
     */
    public static class InfoBean {

        private String answer;
        private String A;
        private String B;
        private String succ;
        private int curr;

        public String getAnswer() {
            return answer;
        }

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }

        public String getSucc() {
            return succ;
        }

        public int getCurr() {
            return curr;
        }
    }
}
