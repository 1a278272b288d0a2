// Stand-in for the play clock of the DanmakuFlameMaster library (master.flame.danmaku), which no
// registry here serves. Handed to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** The view's play time in milliseconds since start(). */
    public long currMillisecond;
}
