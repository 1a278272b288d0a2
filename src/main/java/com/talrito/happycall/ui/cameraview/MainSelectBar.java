/*
 * Plain holder for one bottom-tab entry: its title, its normal and selected icon resources, and a
 * mark string.
 */
package com.talrito.happycall.ui.cameraview;

public class MainSelectBar {

    public String title;
    public int icon;
    public int selectIcon;
    public String mark;

    public MainSelectBar(String title, int icon,int selectIcon, String mark) {
        this.title = title;
        this.icon = icon;
        this.selectIcon = selectIcon;
        this.mark = mark;
    }

}
