// Stand-in for the item class of the DanmakuFlameMaster library (master.flame.danmaku), which no
// registry here serves. One scrolling item: the fields the app sets, the size its cache stuffer
// measures, and its due time on the view's clock.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from the right edge to the left. The only type this stand-in draws. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Fixed at the top; only used by the app as a key of the overlap settings. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public int priority;
    public boolean isLive;
    /** Anything the app attaches; the app's cache stuffer draws from it. */
    public Object tag;

    /** Set by BaseCacheStuffer.measure: the size the item takes on screen, in pixels. */
    public float paintWidth;
    public float paintHeight;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When the item is due, in milliseconds of the view's play time (DanmakuView.getCurrentTime). */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
