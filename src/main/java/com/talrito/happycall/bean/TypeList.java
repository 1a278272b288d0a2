package com.talrito.happycall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The item types of the welfare tab (main_types) and of the strategy tab (strategy_types). Gson
 * fills both lists as ArrayLists, which MainActivity relies on when it casts main_types.
 */
public class TypeList {

    private List<MainTypesBean> main_types;
    private List<StrategyTypesBean> strategy_types;

    public List<MainTypesBean> getMain_types() {
        return main_types;
    }

    public List<StrategyTypesBean> getStrategy_types() {
        return strategy_types;
    }

    /**
     * One item type: its shown name and the type id sent to api/change/list. Parcelable because
     * the list travels to SearchingActivity in an Intent.
     */
    public static class MainTypesBean implements Parcelable {
        private String name;
        private String type;

        /**
         * Reads in writeToParcel's order: name, then type.
         */
        protected MainTypesBean(Parcel in) {
            name = in.readString();
            type = in.readString();
        }

        public static final Creator<MainTypesBean> CREATOR = new Creator<MainTypesBean>() {
            @Override
            public MainTypesBean createFromParcel(Parcel in) {
                return new MainTypesBean(in);
            }

            @Override
            public MainTypesBean[] newArray(int size) {
                return new MainTypesBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(type);
        }
    }

    /**
     * One strategy type: its shown name and the type id sent to api/change/strategy_list.
     */
    public static class StrategyTypesBean {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
