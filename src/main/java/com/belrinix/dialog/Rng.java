/*
 * Random numbers drawn from libGDX MathUtils and its one shared generator: picks from an inclusive
 * range, and an in-place shuffle.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.math.MathUtils;

/** Random numbers for the game. */
public final class Rng {

    private Rng() {
    }

    /** A whole number from min to max, both included. */
    public static int nextInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    /** Puts the values in a random order, in place. */
    public static void shuffle(int[] values) {
        // Fisher-Yates: each slot from the end swaps with a random index from 0 to i, so every
        // order is equally likely; arrays of length 0 or 1 stay as they are.
        for (int i = values.length - 1; i > 0; i--) {
            int j = MathUtils.random(i);
            int value = values[i];
            values[i] = values[j];
            values[j] = value;
        }
    }
}
