/*
 * Holds several text values and a list of HelpBean entries, each behind a getter and setter that
 * store or return the reference unchanged. The outer class is not Parcelable. The nested HelpBean
 * is: it writes its title and string list to a Parcel and rebuilds them through CREATOR, so both
 * sides must keep the same field order.
 */
package com.talrito.happycall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallInfo {

    /**
     * Every scalar here, including the count-like ones, is a String, so any arithmetic or
     * comparison needs a parse at the call site.
     */
    private String mf_count;
    private String max_lucky_value;
    private String now_lucky_value;
    private String standard_baodi_count;
    private String now_baodi_count;
    /**
     * getHelp returns this same list, so a caller that adds or removes entries changes this
     * object's contents.
     */
    private ArrayList<HelpBean> help;
    private String tips_1;

    public String getMf_count() {
        return mf_count;
    }

    public void setMf_count(String mf_count) {
        this.mf_count = mf_count;
    }

    public String getMax_lucky_value() {
        return max_lucky_value;
    }

    public void setMax_lucky_value(String max_lucky_value) {
        this.max_lucky_value = max_lucky_value;
    }

    public String getNow_lucky_value() {
        return now_lucky_value;
    }

    public void setNow_lucky_value(String now_lucky_value) {
        this.now_lucky_value = now_lucky_value;
    }

    public String getStandard_baodi_count() {
        return standard_baodi_count;
    }

    public void setStandard_baodi_count(String standard_baodi_count) {
        this.standard_baodi_count = standard_baodi_count;
    }

    public String getNow_baodi_count() {
        return now_baodi_count;
    }

    public void setNow_baodi_count(String now_baodi_count) {
        this.now_baodi_count = now_baodi_count;
    }

    public ArrayList<HelpBean> getHelp() {
        return help;
    }

    public void setHelp(ArrayList<HelpBean> help) {
        this.help = help;
    }

    public String getTips_1() {
        return tips_1;
    }

    public void setTips_1(String tips_1) {
        this.tips_1 = tips_1;
    }

    public String getTips_2() {
        return tips_2;
    }

    public void setTips_2(String tips_2) {
        this.tips_2 = tips_2;
    }

    /**
     * Declared below its accessors, which is legal Java; placement does not change how they read
     * or write it.
     */
    private String tips_2;


    public static class HelpBean implements Parcelable {
        private String title;
        private List<String> content;

        /**
         * Reads title, then the list, in the same order writeToParcel writes them; changing the
         * order on only one side misreads the data. Because it is protected, code outside the
         * package and its subclasses obtains instances through CREATOR.
         */
        protected HelpBean(Parcel in) {
            title = in.readString();
            content =in.createStringArrayList();
        }

        /**
         * Android unparcels HelpBean through this static field, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
            @Override
            public HelpBean createFromParcel(Parcel in) {
                return new HelpBean(in);
            }

            @Override
            public HelpBean[] newArray(int size) {
                return new HelpBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            // Zero declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // null content round-trips as null.
            dest.writeStringList(content);
        }
    }

}
