// Stand-in for the item factory of the DanmakuFlameMaster library (master.flame.danmaku), which
// no registry here serves. Reached by the app as DanmakuContext.mDanmakuFactory.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** A new item of this type, or null for a type this stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
