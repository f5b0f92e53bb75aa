/*
 * Keeps a static list of SystemListener objects and forwards pause and resume to each one in the
 * order they registered; the list only grows, and a listener registered twice is called twice.
 */
package com.belrinix.dialog;

import java.util.ArrayList;
import java.util.List;

/** Passes the application's pause and resume on to the registered listeners. */
public final class SystemEvents {
    private static final List<SystemListener> listeners = new ArrayList<>();

    private SystemEvents() {
    }

    public static void register(SystemListener listener) {
        listeners.add(listener);
    }

    static void pause() {
        for (SystemListener listener : listeners) {
            listener.pause();
        }
    }

    static void resume() {
        for (SystemListener listener : listeners) {
            listener.resume();
        }
    }
}
