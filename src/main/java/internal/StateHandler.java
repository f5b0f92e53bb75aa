/*
 * Hook for acting on a JsonReader from another package; JsonReader's class initializer sets
 * INSTANCE.
 */
package internal;

import json.JsonReader;

/** Works on a reader's buffered state from outside the reader's package. */
public abstract class StateHandler {
    /** The handler that {@link JsonReader} hands on when its class is loaded. */
    public static StateHandler INSTANCE;

    public abstract void handle(JsonReader reader);
}
