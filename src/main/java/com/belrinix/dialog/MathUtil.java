/*
 * Forwards to Rng.nextInt with the same bounds.
 */
package com.belrinix.dialog;

/** {@link Rng} under the name GamePlayState uses. */
public final class MathUtil {

    private MathUtil() {
    }

    public static int random(int min, int max) {
        return Rng.nextInt(min, max);
    }
}
