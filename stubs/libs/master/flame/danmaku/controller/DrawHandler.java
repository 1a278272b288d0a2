// Stand-in for the draw controller of the DanmakuFlameMaster library (master.flame.danmaku),
// which no registry here serves. The app uses only its Callback, which DanmakuView calls on the
// main thread.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The view finished prepare(); start() may be called now. */
        void prepared();

        /** Once per drawn frame, with the view's play time. */
        void updateTimer(DanmakuTimer timer);

        /** An item got its place on screen and starts moving in. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has left it. */
        void drawingFinished();
    }
}
