package com.talrito.happycall.utils.app.event;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs events later on the main thread, or at once but at most once per time window.
 */
public class EventBuilder {

    public interface Event {
        void run();
    }

    private final Handler handler;
    /**
     * When each named timeEvent last ran, in SystemClock.uptimeMillis.
     */
    private final Map<String, Long> lastRun = new HashMap<>();

    public EventBuilder(Looper mainLooper) {
        handler = new Handler(mainLooper);
    }

    /**
     * Runs the event once, ms milliseconds from now, on the main thread.
     */
    public void sleepEvent(long ms, final Event event) {
        handler.postDelayed(event::run, ms);
    }

    /**
     * Runs the event at once, unless an event of the same name ran less than ms ago; then it is
     * dropped, so a double tap acts once.
     */
    public void timeEvent(String name, long ms, Event event) {
        long now = SystemClock.uptimeMillis();
        synchronized (lastRun) {
            Long last = lastRun.get(name);
            if (last != null && now - last < ms) {
                return;
            }
            lastRun.put(name, now);
        }
        event.run();
    }
}
