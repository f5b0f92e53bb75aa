/*
 * Callback contract for a Button: the listener draws a button that has no sheet of its own and
 * receives taps by button id.
 */
package com.belrinix.ui;

/**
 * Receives the callbacks of a {@link Button}: drawButton paints a button that has no sheet of its
 * own, onButtonClicked reports a tap on the button's touch box.
 */
public interface ButtonListener {

    /** Draws the button with this id centred on (x, y) at the given scale. */
    void drawButton(int id, float x, float y, float scale);

    void onButtonClicked(int id);
}
