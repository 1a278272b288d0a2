// Stand-in for the item collection type of the DanmakuFlameMaster library (master.flame.danmaku),
// which no registry here serves. What a BaseDanmakuParser returns.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {

    /** The items, in the order they were added. */
    Collection<BaseDanmaku> getCollection();
}
