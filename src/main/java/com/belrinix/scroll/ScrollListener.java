package com.belrinix.scroll;

/**
 * Draws the parts of a {@link ScrollPanel}. Coordinates are top-down and relative to the panel's
 * top-left corner; the panel clips to its own box.
 */
public interface ScrollListener {

    /** Draws the rows; y is the top of the content, 0 or less once scrolled. */
    void drawRows(int x, int y, int width);

    /** Draws the scroll track in the given box at the panel's right edge. */
    void drawSeparator(int x, int y, int width, int height);

    /** Draws the scroll knob in the given box, placed along the track by the scroll offset. */
    void drawTitle(int x, int y, int width, int height);
}
