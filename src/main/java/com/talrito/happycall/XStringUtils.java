package com.talrito.happycall;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text helpers.
 */
public class XStringUtils {

    /**
     * Underlines the whole text of the view, keeping its other paint flags.
     */
    public static void setTextViewUnderLine(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
