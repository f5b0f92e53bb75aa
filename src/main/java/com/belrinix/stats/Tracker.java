/*
 * Only an empty reset, so calling it at any time has no effect.
 */
package com.belrinix.stats;

/** The hook called when a run starts. The game records no statistics, so there is nothing to clear. */
public final class Tracker {

    private Tracker() {
    }

    public static void reset() {
    }
}
