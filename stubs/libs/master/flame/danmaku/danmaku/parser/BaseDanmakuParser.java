// Stand-in for the parser base class of the DanmakuFlameMaster library (master.flame.danmaku),
// which no registry here serves. DanmakuView.prepare takes the items it parses as the first ones
// to show.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus danmakus;

    /** The items this parser supplies. */
    protected abstract IDanmakus parse();

    /** parse()'s result, parsed once. */
    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
