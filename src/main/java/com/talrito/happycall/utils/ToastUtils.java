/*
 * Shows short toasts centered on screen with custom layouts; the first three methods differ only
 * in the layout, the text view and the text color they use. makeToastToTime uses the same layout
 * as makeToast but drops any call within two seconds of the last toast it showed, using the static
 * timestamp timeShow.
 */
package com.talrito.happycall.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.happycall.R;

public class ToastUtils {
    public static void makeToast(Context context,final String msg) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent because the Toast becomes the view's only
            // container.
            View view = inflater.inflate(R.layout.view_custom_toast, null);
            TextView text = view.findViewById(R.id.toast_msg);
            text.setText(msg);
            text.setTextColor(Color.parseColor("#FFFFFF"));
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
    }

    public static void makeToastSuccess(Context context,final String msg) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_custom_toast2, null);
        TextView text = view.findViewById(R.id.toast_msg);
        text.setText(msg);
        text.setTextColor(Color.parseColor("#FFFFFF"));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void makeToastVideoSuccess(Context context,final String msg) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_custom_toast3, null);
        TextView text = view.findViewById(R.id.gold);
        text.setText(msg);
        text.setTextColor(Color.parseColor("#FCF098"));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Starts at 0, so the first makeToastToTime call always shows.
     */
    private static long timeShow;

    public static void makeToastToTime(Context context,String msg) {

        // A call 1,500 ms after the last shown toast is dropped, and one at 2,000 ms shows.
        // Dropped calls do not update timeShow, so the window counts from the last toast that
        // actually appeared.
        if (System.currentTimeMillis()-timeShow<1000*2){
            return;
        }
        timeShow=System.currentTimeMillis();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_custom_toast, null);
        TextView text = view.findViewById(R.id.toast_msg);
        text.setText(msg);
        text.setTextColor(Color.parseColor("#FFFFFF"));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
