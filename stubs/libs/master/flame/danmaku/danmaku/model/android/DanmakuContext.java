// Stand-in for the settings object of the DanmakuFlameMaster library (master.flame.danmaku),
// which no registry here serves. Holds what the app sets and DanmakuView reads: speed, text
// scale, the cache stuffer and its proxy, line limits and overlap prevention.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** How long a scrolling item takes to cross the view at speed factor 1, in milliseconds. */
    private static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private BaseCacheStuffer cacheStuffer;
    private BaseCacheStuffer.Proxy cacheStufferProxy;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** This stand-in never merges duplicates, so only false is meaningful. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /** Multiplies the crossing time: above 1 scrolls slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    /** Multiplies every item's textSize before it is measured. */
    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    /** Most rows used per item type; a type not in the map may use every row that fits. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        maximumLines.clear();
        if (maxLines != null) {
            maximumLines.putAll(maxLines);
        }
        return this;
    }

    /** Per item type, true keeps items of that type from drawing over each other: they wait. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        overlappingPrevented.clear();
        if (preventPair != null) {
            overlappingPrevented.putAll(preventPair);
        }
        return this;
    }

    public long getScrollDuration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }

    /** The row limit for this type, or Integer.MAX_VALUE. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? Integer.MAX_VALUE : lines;
    }

    public boolean isOverlappingPrevented(int type) {
        return Boolean.TRUE.equals(overlappingPrevented.get(type));
    }
}
