/*
 * Static-only holder of an icon-drawing hook whose body is empty.
 */
package game;

/** Icon hook of the message dialog. */
public final class IconRenderer {

    private IconRenderer() {
    }

    /** Draws nothing: the call names no icon to draw. */
    public static void drawIcon() {
    }
}
