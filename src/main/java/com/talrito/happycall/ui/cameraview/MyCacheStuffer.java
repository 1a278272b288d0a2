/*
 * Sizes and paints danmaku items as pill-shaped badges for the danmaku library's cache. measure
 * works out each item's box from its tag text and the fixed icon size, and stores it in paintWidth
 * and paintHeight. drawDanmaku then paints inside that box. Sizes come once from the activity's
 * display metrics, and the paints and rectangles are reused for every item.
 */
package com.talrito.happycall.ui.cameraview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * Draws one danmaku item from its tag map: the "bitmap" icon, then the "content" text, on a
 * rounded background of "color" (a colour string such as "#0E1129"). The item's own text stays
 * empty; its padding and textColor are used.
 */
public class MyCacheStuffer extends BaseCacheStuffer {

    private final float iconSize;
    private final float gap;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconSrc = new Rect();
    private final RectF rect = new RectF();

    public MyCacheStuffer(Activity activity) {
        // The 24dp icon and 6dp gap are converted once. At density 3 they become 72px and 18px.
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                activity.getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                activity.getResources().getDisplayMetrics());
        // The library's own paint is ignored. All text is measured and drawn with this 13sp paint,
        // so measure and draw agree on widths.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                activity.getResources().getDisplayMetrics()));
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String content = content(danmaku);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The row is as tall as the taller of icon and text, plus padding above and below. A 72px
        // icon, 50px text and 10px padding give 92px, and 100px of text then gives a width of
        // 10+72+18+100+46 = 246.
        float height = Math.max(iconSize, textHeight) + 2 * danmaku.padding;
        // The right end is a half circle, so it gets half the height of room after the text.
        danmaku.paintWidth = danmaku.padding + iconSize + gap + textPaint.measureText(content) + height / 2;
        danmaku.paintHeight = height;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread) {
        // Items without a map tag are not painted, though measure still sized them as an icon with
        // empty text.
        if (!(danmaku.tag instanceof Map)) {
            return;
        }
        Map<?, ?> tag = (Map<?, ?>) danmaku.tag;
        float width = danmaku.paintWidth;
        float height = danmaku.paintHeight;

        Object color = tag.get("color");
        // A missing colour falls back to black. A string Color.parseColor cannot read makes it
        // throw.
        backgroundPaint.setColor(color != null ? Color.parseColor(color.toString()) : Color.BLACK);
        rect.set(left, top, left + width, top + height);
        // A corner radius of half the height turns both ends into half circles.
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);

        float iconLeft = left + danmaku.padding;
        Object bitmap = tag.get("bitmap");
        // A recycled bitmap is left out, but its space stays reserved, so the text keeps the same
        // offset.
        if (bitmap instanceof Bitmap && !((Bitmap) bitmap).isRecycled()) {
            Bitmap icon = (Bitmap) bitmap;
            // The whole bitmap is scaled into the iconSize square, centred vertically in the row.
            iconSrc.set(0, 0, icon.getWidth(), icon.getHeight());
            float iconTop = top + (height - iconSize) / 2;
            rect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            canvas.drawBitmap(icon, iconSrc, rect, iconPaint);
        }

        textPaint.setColor(danmaku.textColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text line in the row. Ascent is negative, so subtracting it steps down from
        // the line's top to the baseline. With top 0, height 92, ascent -40 and descent 10:
        // (92-50)/2 = 21, plus 40 gives 61.
        float baseline = top + (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        // Text always starts after the icon and the gap, even with no icon, which matches the
        // width measure reserved.
        canvas.drawText(content(danmaku), iconLeft + iconSize + gap, baseline, textPaint);
    }

    /**
     * measure and draw both read the text here, so they use the same string. Any non-null value is
     * turned into text, and a missing tag or key gives an empty string.
     */
    private static String content(BaseDanmaku danmaku) {
        if (danmaku.tag instanceof Map) {
            Object content = ((Map<?, ?>) danmaku.tag).get("content");
            if (content != null) {
                return content.toString();
            }
        }
        return "";
    }
}
