/*
 * Plain holder of nine text fields with a getter and setter apiece. It does no parsing, validation
 * or defaulting, so each field stays null until its setter runs.
 */
package com.talrito.happycall.bean;

public class VideoState {

    /**
     * No field carries SerializedName, so under name-based mapping such as Gson's default, each
     * key matches the field name exactly and renaming a field changes the key it reads.
     */
    private String sign;
    /**
     * Counts such as curr_video and video_today are kept as text; comparing them as numbers needs
     * a parse first, and a null or non-numeric value fails that parse.
     */
    private String curr_video;
    private String video_today;
    private String loop;
    private String dati_naojin;
    private String dati_game;
    private String admin_naojin;
    private String admin_game;
    private String award;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCurr_video() {
        return curr_video;
    }

    public void setCurr_video(String curr_video) {
        this.curr_video = curr_video;
    }

    public String getVideo_today() {
        return video_today;
    }

    public void setVideo_today(String video_today) {
        this.video_today = video_today;
    }

    public String getLoop() {
        return loop;
    }

    public void setLoop(String loop) {
        this.loop = loop;
    }

    public String getDati_naojin() {
        return dati_naojin;
    }

    public void setDati_naojin(String dati_naojin) {
        this.dati_naojin = dati_naojin;
    }

    public String getDati_game() {
        return dati_game;
    }

    public void setDati_game(String dati_game) {
        this.dati_game = dati_game;
    }

    public String getAdmin_naojin() {
        return admin_naojin;
    }

    public void setAdmin_naojin(String admin_naojin) {
        this.admin_naojin = admin_naojin;
    }

    public String getAdmin_game() {
        return admin_game;
    }

    public void setAdmin_game(String admin_game) {
        this.admin_game = admin_game;
    }

    public String getAward() {
        return award;
    }

    /**
     * Setters store the reference as given, so passing null clears the value.
     */
    public void setAward(String award) {
        this.award = award;
    }
}
