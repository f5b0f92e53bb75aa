/*
 * Records the actor's start position in begin, then sets the position on every update from the
 * percent that TemporalAction supplies.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves its actor in a jump to targetX: over the duration x goes to targetX while y rises by the
 * jump height (setTargetY; up is a smaller y in the game's top-down space) and comes back down to
 * where it started. The farther slots of the power-up flight get the higher jumps.
 */
public final class MoveAction extends TemporalAction {
    private float startX;
    private float startY;
    private float targetX;
    private float height;

    public void setTargetX(float x) {
        targetX = x;
    }

    public void setTargetY(float y) {
        // Stores the jump height, not a target position.
        height = y;
    }

    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float percent) {
        // The term 4h·p(1-p) is 0 at both ends and h at p = 0.5; with height 40 the actor is 40
        // above its start halfway through and 30 above at p = 0.25.
        target.setPosition(startX + (targetX - startX) * percent, startY - 4 * height * percent * (1 - percent));
    }
}
