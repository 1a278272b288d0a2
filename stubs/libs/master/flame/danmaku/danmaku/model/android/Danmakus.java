// Stand-in for the item list of the DanmakuFlameMaster library (master.flame.danmaku), which no
// registry here serves. The app makes an empty one as its parser's result.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
