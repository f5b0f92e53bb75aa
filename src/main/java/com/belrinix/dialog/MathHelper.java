/*
 * Stateless helpers on int screen coordinates, where y grows downwards; that is why atan2 of the
 * raw differences reads clockwise. randomInt forwards to Rng.
 */
package com.belrinix.dialog;

/** Plane geometry in the top-down screen space, and {@link Rng} under another name. */
public final class MathHelper {

    /** How close, in pixels, a point must be to count as near. */
    private static final float NEAR = 40;

    private MathHelper() {
    }

    public static int randomInt(int min, int max) {
        return Rng.nextInt(min, max);
    }

    /** Direction from the first point to the second, in degrees clockwise from the x axis. */
    public static float angle(int x1, int y1, int x2, int y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public static float distance(int x1, int y1, int x2, int y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Point {@code index} of the segment cut into {@code steps} equal parts (0 is the start). */
    public static int[] interpolate(int x1, int y1, int x2, int y2, int steps, int index) {
        // Integer division truncates: from (0, 0) to (10, 5) in 4 steps, index 1 gives (2, 1);
        // steps must not be 0.
        return new int[] { x1 + (x2 - x1) * index / steps, y1 + (y2 - y1) * index / steps };
    }

    public static boolean isNear(int x, int y, float px, float py) {
        // The test is strictly less than, so a point exactly 40 away is not near.
        return Math.hypot(px - x, py - y) < NEAR;
    }
}
