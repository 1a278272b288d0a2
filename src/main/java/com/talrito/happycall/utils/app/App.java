package com.talrito.happycall.utils.app;

import android.app.Application;

import com.talrito.happycall.utils.app.event.EventBuilder;

/**
 * App-wide helpers, set up once from the Application.
 */
public class App {

    private static EventBuilder eventBuilder;

    public static void init(Application application) {
        eventBuilder = new EventBuilder(application.getMainLooper());
    }

    /**
     * The shared scheduler for delayed and debounced events. Valid after init.
     */
    public static EventBuilder event() {
        return eventBuilder;
    }
}
