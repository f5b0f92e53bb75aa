/*
 * Loads the bitmap font in the constructor, so a missing font file fails at construction.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A bitmap font loaded from {@code font/<name>.fnt}. */
public class GameFont {

    public final BitmapFont font;

    public GameFont(String name) {
        font = new BitmapFont(Gdx.files.internal("font/" + name + ".fnt"));
    }
}
