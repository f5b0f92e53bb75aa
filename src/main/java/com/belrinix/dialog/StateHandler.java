package com.belrinix.dialog;

import game.NumberRenderer;

/**
 * A part of the game driven by the canvas loop: the root state, and the handlers it registers.
 * The root gets touches in screen pixels and passes them on in the 480x854 space. In this
 * vocabulary onTouchUp reports the pointer moving while down and onTouchDragged the pointer
 * lifting.
 */
public interface StateHandler {

    void init();

    /** The root's runs every frame and applies a pending state switch; a handler's after it. */
    void updateState();

    void leaveState();

    void tick();

    void render(NumberRenderer renderer);

    void pause();

    void resume();

    void dispose();

    boolean onTouchDown(int x, int y);

    /** The pointer moved while down. */
    boolean onTouchUp(int x, int y);

    /** The pointer lifted. */
    boolean onTouchDragged(int x, int y);

    boolean onKeyDown(int keyCode);

    boolean onKeyUp(int keyCode);
}
