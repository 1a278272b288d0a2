/*
 * Builds a horizontal, centred row of five fixed-size TextView markers in the constructor, then
 * repaints one marker at a time through show. show picks a fill colour, a label and an
 * accessibility description from the state. Callers choose a state by its enum name string through
 * editTypeByPosition. That method checks the index, converts the name with valueOf and passes both
 * on to show. Every marker starts in 等待.
 */
package com.talrito.happycall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five round markers, one per question of a quiz round, each showing its state.
 */
public class QuestProgress extends LinearLayout {

    /**
     * Marker states; callers pass name() to editTypeByPosition.
     */
    public enum TypeIndex {
        /**
         * show handles 正在进行, 错误 and 正确 by case; 等待 and any constant without its own case fall into
         * its default branch, which shows the position number.
         */
        等待, 正在进行, 错误, 正确
    }

    private static final int COUNT = 5;

    /**
     * Filled in the order the markers are added, so markers[i] is also the i-th child of this
     * layout.
     */
    private final TextView[] markers = new TextView[COUNT];

    public QuestProgress(Context context) {
        this(context, null);
    }

    public QuestProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each marker is a 28 dp square with 8 dp on both sides, so the row needs about 5 × (28 +
        // 16) = 220 dp of width.
        int size = dp(28);
        int margin = dp(8);
        for (int i = 0; i < COUNT; i++) {
            TextView marker = new TextView(context);
            marker.setGravity(Gravity.CENTER);
            marker.setTextColor(Color.WHITE);
            marker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(marker, params);
            markers[i] = marker;
            // Paints the starting state at once, so every marker has a background and label before
            // any caller edits it.
            show(i, TypeIndex.等待);
        }
    }

    /**
     * Shows the state named by name (a TypeIndex name) on marker index; an index outside the five
     * markers is ignored.
     */
    public void editTypeByPosition(int index, String name) {
        if (index < 0 || index >= COUNT) {
            return;
        }
        // valueOf throws IllegalArgumentException for a name that is not exactly a TypeIndex
        // constant name, and NullPointerException for null. The index check runs first, so a bad
        // index with a bad name simply returns.
        show(index, TypeIndex.valueOf(name));
    }

    private void show(int index, TypeIndex type) {
        int color;
        String text;
        switch (type) {
            case 正在进行:
                color = 0xFFFFA726;
                // Labels are 1-based: marker index 2 shows "3".
                text = String.valueOf(index + 1);
                break;
            case 错误:
                color = 0xFFF44336;
                text = "✗";
                break;
            case 正确:
                color = 0xFF4CAF50;
                text = "✓";
                break;
            default:
                color = 0xFFBDBDBD;
                text = String.valueOf(index + 1);
                break;
        }
        // A new drawable on each call, so markers never share a background whose colour change
        // would repaint the others too.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        TextView marker = markers[index];
        marker.setBackground(circle);
        marker.setText(text);
        // For index 0 in state 正确 this reads "第1题 正确"; the state part is the enum name itself.
        marker.setContentDescription("第" + (index + 1) + "题 " + type.name());
    }

    private int dp(float dp) {
        // The cast truncates toward zero: at density 1.5, 28 dp gives 42 px and 8 dp gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
