// Stand-in for the item renderer base class of the DanmakuFlameMaster library
// (master.flame.danmaku), which no registry here serves. DanmakuView sizes and draws every item
// through the cache stuffer set on its DanmakuContext.
//
// Contract for subclasses (the app's ui/cameraview/MyCacheStuffer); these two are the only
// abstract methods, and there is nothing else to override:
//
//   public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);
//       Called once per item, on the main thread (fromWorkerThread is false), before it is first
//       drawn. Must set danmaku.paintWidth and danmaku.paintHeight (pixels). The paint already
//       has the item's textSize (times the context's setScaleTextSize) and textColor.
//
//   public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
//                                    boolean fromWorkerThread);
//       Called every frame the item is on screen, on the main thread (fromWorkerThread is false):
//       draw the item into canvas with its top-left corner at (left, top), within paintWidth x
//       paintHeight. left moves from the view's width down to -paintWidth.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /**
     * Hooks around an item's life on screen: prepareDrawing before it is first measured,
     * releaseResource when it has left the screen (or was dropped without being shown).
     */
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Sets danmaku.paintWidth and danmaku.paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the item with its top-left corner at (left, top). */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     boolean fromWorkerThread);
}
