// Stand-in for the view of the DanmakuFlameMaster library (master.flame.danmaku), which no
// registry here serves. A plain view that keeps the items added to it and draws them moving from
// the right edge to the left, one row each, through the cache stuffer of its DanmakuContext.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    /** An item and where it is on screen. */
    private static final class Slot {
        final BaseDanmaku item;
        boolean measured;
        boolean placed;
        int row;
        float top;
        /** Play time at which the item entered at the right edge (its due time until placed). */
        long start;

        Slot(BaseDanmaku item) {
            this.item = item;
            this.start = item.getTime();
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<Slot> slots = new ArrayList<>();

    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private long startUptime;
    private float lineHeight;
    private int nextRow;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the settings and the parser's items, then reports prepared() on the main thread.
     */
    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        mainHandler.post(() -> {
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.getCollection()) {
                    slots.add(new Slot(item));
                }
            }
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    /** This stand-in draws straight onto the view's canvas either way. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Starts the play clock at 0 and the drawing. */
    public void start() {
        started = true;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Stops the drawing and drops the items. */
    public void release() {
        started = false;
        slots.clear();
        callback = null;
    }

    /** Play time in milliseconds since start(); 0 before it. */
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    /** Keeps the item; it shows from its time on (as soon as a row is free). */
    public void addDanmaku(BaseDanmaku item) {
        dropFinished(getCurrentTime());
        slots.add(new Slot(item));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || config == null || config.getCacheStuffer() == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean hadOnScreen = hasPlaced();
        dropFinished(now);
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        for (Slot slot : slots) {
            if (!slot.placed && slot.item.getTime() <= now) {
                place(slot, now);
            }
            if (slot.placed) {
                stuffer.drawDanmaku(slot.item, canvas, left(slot, now), slot.top, false);
            }
        }
        if (hadOnScreen && !hasPlaced() && callback != null) {
            callback.drawingFinished();
        }
        if (!slots.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** Measures the item and gives it a free row, if one is free now. */
    private void place(Slot slot, long now) {
        BaseDanmaku item = slot.item;
        if (!slot.measured) {
            BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
            if (proxy != null) {
                proxy.prepareDrawing(item, false);
            }
            paint.setTextSize(item.textSize * config.getScaleTextSize());
            paint.setColor(item.textColor);
            config.getCacheStuffer().measure(item, paint, false);
            slot.measured = true;
            lineHeight = Math.max(lineHeight, item.paintHeight);
        }
        if (lineHeight <= 0) {
            return;
        }
        int rows = (int) Math.min(config.getMaximumLines(item.getType()), getHeight() / lineHeight);
        if (rows <= 0) {
            return;
        }
        int row = -1;
        for (int r = 0; r < rows; r++) {
            if (rowFree(r, slot, now)) {
                row = r;
                break;
            }
        }
        if (row < 0) {
            if (config.isOverlappingPrevented(item.getType())) {
                return; // waits for a free row
            }
            row = nextRow++ % rows;
        }
        slot.placed = true;
        slot.row = row;
        slot.top = row * lineHeight;
        slot.start = now;
        if (callback != null) {
            callback.danmakuShown(item);
        }
    }

    /**
     * A row is free for a new item when every item in it has fully come in from the right edge
     * and will have left at the left edge before the new one, moving at its own speed, gets there.
     */
    private boolean rowFree(int row, Slot incoming, long now) {
        float width = getWidth();
        for (Slot other : slots) {
            if (!other.placed || other.row != row) {
                continue;
            }
            float tail = left(other, now) + other.item.paintWidth;
            if (tail > width) {
                return false;
            }
            float reachLeft = width / speed(incoming);
            float otherGone = tail / speed(other);
            if (reachLeft < otherGone) {
                return false;
            }
        }
        return true;
    }

    /** Pixels per millisecond: the item crosses the view plus its own width in one duration. */
    private float speed(Slot slot) {
        return (getWidth() + slot.item.paintWidth) / (float) config.getScrollDuration();
    }

    private float left(Slot slot, long now) {
        return getWidth() - (now - slot.start) * speed(slot);
    }

    /**
     * Drops items whose time to cross has passed: those that left the screen, and those that
     * waited that long without a row. Their resources go back through the proxy.
     */
    private void dropFinished(long now) {
        if (config == null) {
            return;
        }
        long duration = config.getScrollDuration();
        Iterator<Slot> it = slots.iterator();
        while (it.hasNext()) {
            Slot slot = it.next();
            if (now - slot.start > duration) {
                it.remove();
                BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
                if (proxy != null) {
                    proxy.releaseResource(slot.item);
                }
            }
        }
    }

    private boolean hasPlaced() {
        for (Slot slot : slots) {
            if (slot.placed) {
                return true;
            }
        }
        return false;
    }
}
