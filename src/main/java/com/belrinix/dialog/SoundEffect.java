/*
 * Plays a particle effect loaded by EffectLoader: spawn resets it and moves it to a point, and
 * animate advances and draws it each frame, drawing nothing until the first spawn.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belrinix.pub.effect.EffectLoader;

import game.EmitterRecorder;

/** A particle effect from {@code effect/<name>.p}, shown from its first spawn on. */
public final class SoundEffect {

    private final EmitterRecorder effect;
    private boolean spawned;

    public SoundEffect(String name) {
        effect = EffectLoader.load(name);
    }

    /** Starts the effect afresh at (x, y) in the painter's top-down space. */
    public void spawn(float x, float y) {
        effect.reset();
        // Painter.HEIGHT minus y turns the top-down y into the effect's y-up space.
        effect.setPosition(x, Painter.HEIGHT - y);
        spawned = true;
    }

    /** Advances the effect by {@code delta} seconds and draws it. */
    public void animate(SpriteBatch batch, float delta) {
        if (!spawned) {
            return;
        }
        // The batch is begun and ended here only when the caller has not begun it, so animate
        // works inside or outside a batch.
        boolean own = !batch.isDrawing();
        if (own) {
            batch.begin();
        }
        effect.draw(batch, delta);
        if (own) {
            batch.end();
        }
    }
}
