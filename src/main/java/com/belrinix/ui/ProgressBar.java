/*
 * Red bar 8 px high at y 68 whose drawn width moves towards a target width by 4 px per update
 * call. Both widths start at 480, so the bar begins full width.
 */
package com.belrinix.ui;

import game.NumberRenderer;

/**
 * A bar across the 480 px width, under the top bar. setValue gives the width to reach; each
 * update moves the drawn width a step towards it.
 */
public final class ProgressBar {
    private static final int Y = 68;
    private static final int HEIGHT = 8;
    private static final int COLOR = 0xFF3030;
    private static final int STEP = 4;

    private int target = 480;
    private int shown = 480;

    /** Width to reach, in pixels of the 480 px screen width. */
    public void setValue(int width) {
        target = width;
    }

    public void update() {
        if (shown < target) {
            // Clamping stops at the target instead of overshooting: from 480 towards 470 the
            // widths go 476, 472, 470.
            shown = Math.min(target, shown + STEP);
        } else if (shown > target) {
            shown = Math.max(target, shown - STEP);
        }
    }

    public void draw(NumberRenderer painter) {
        painter.setColor(COLOR);
        painter.fillRect(0, Y, shown, HEIGHT);
    }
}
