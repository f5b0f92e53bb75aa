package com.belrinix.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/** Moves its actor to (targetX, targetY) over the duration. */
public final class MoveAction extends MoveToAction {

    public void setTargetX(float x) {
        setX(x);
    }

    public void setTargetY(float y) {
        setY(y);
    }
}
