/*
 * Builds a fresh EmitterRecorder on every call from the internal effect folder: the .p file
 * describes the emitters, and the same folder supplies their images.
 */
package com.belrinix.pub.effect;

import com.badlogic.gdx.Gdx;

import game.EmitterRecorder;

/** Loads particle effects. */
public final class EffectLoader {

    private EffectLoader() {
    }

    /** The effect {@code effect/<name>.p}, its images taken from the same folder. */
    public static EmitterRecorder load(String name) {
        EmitterRecorder effect = new EmitterRecorder();
        effect.load(Gdx.files.internal("effect/" + name + ".p"), Gdx.files.internal("effect"));
        return effect;
    }
}
