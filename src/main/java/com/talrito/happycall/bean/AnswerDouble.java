package com.talrito.happycall.bean;

/**
 * Reply to a quiz doubling. award is text that callers parse with Integer.valueOf.
 */
public class AnswerDouble {

    private String award;

    public String getAward() {
        return award;
    }
}
