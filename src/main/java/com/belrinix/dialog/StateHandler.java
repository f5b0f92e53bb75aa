/*
 * Declares the callbacks the canvas loop drives for the root state and for the handlers it
 * registers. Every method has an empty default, and the touch and key callbacks return false, so
 * an implementor overrides only the events it handles. Note the swapped names: onTouchUp reports
 * movement and onTouchDragged the release.
 */
package com.belrinix.dialog;

import game.NumberRenderer;

/**
 * A part of the game driven by the canvas loop: the root state, and the handlers it registers.
 * The root gets touches in screen pixels and passes them on in the 480x854 space. In this
 * vocabulary onTouchUp reports the pointer moving while down and onTouchDragged the pointer
 * lifting. Every callback does nothing unless the part overrides it.
 */
public interface StateHandler {

    default void init() {
    }

    /** The root's runs every frame and applies a pending state switch; a handler's after it. */
    default void updateState() {
    }

    default void leaveState() {
    }

    default void tick() {
    }

    default void render(NumberRenderer renderer) {
    }

    default void pause() {
    }

    default void resume() {
    }

    default void dispose() {
    }

    default boolean onTouchDown(int x, int y) {
        return false;
    }

    /** The pointer moved while down. */
    default boolean onTouchUp(int x, int y) {
        return false;
    }

    /** The pointer lifted. */
    default boolean onTouchDragged(int x, int y) {
        return false;
    }

    default boolean onKeyDown(int keyCode) {
        return false;
    }

    default boolean onKeyUp(int keyCode) {
        return false;
    }
}
