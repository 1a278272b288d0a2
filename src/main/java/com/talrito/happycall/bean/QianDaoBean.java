/*
 * Plain holder of six text fields, each exposed through a matching getter and setter with no
 * validation or conversion. Because it implements Serializable, whole instances can pass through
 * Java serialization.
 */
package com.talrito.happycall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QianDaoBean implements Serializable {

    /**
     * Values such as sign_num and is_today stay as text, so callers must parse or compare them as
     * strings themselves.
     */
    private String sign;
    /**
     * double is a Java keyword and cannot be a field name, so SerializedName maps the JSON key
     * double onto doubleX in both directions.
     */
    @SerializedName("double")
    private String doubleX;
    private String award;
    private String sign_num;
    private String is_auto;
    private String is_today;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDoubleX() {
        return doubleX;
    }

    public void setDoubleX(String doubleX) {
        this.doubleX = doubleX;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getIs_auto() {
        return is_auto;
    }

    public void setIs_auto(String is_auto) {
        this.is_auto = is_auto;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }
}
