/*
 * Three alias names that all forward to Rng.nextInt, so each returns a whole number from min to
 * max, both included.
 */
package com.belrinix.dialog;

/** {@link Rng} under the names some callers use. */
public final class RandomUtil {

    private RandomUtil() {
    }

    public static int nextInt(int min, int max) {
        return Rng.nextInt(min, max);
    }

    public static int randomInt(int min, int max) {
        return Rng.nextInt(min, max);
    }

    public static int randomRange(int min, int max) {
        return Rng.nextInt(min, max);
    }
}
