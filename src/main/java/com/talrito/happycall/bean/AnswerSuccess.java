package com.talrito.happycall.bean;

/**
 * Reply to a reported answer; award is the gold it earned, as text.
 */
public class AnswerSuccess {

    private String award;

    public String getAward() {
        return award;
    }
}
