/*
 * Extends Atlas with files from the internal folder pack/<name>: getData reads entry i as UTF-8
 * text, and loadFrame builds a SpriteSheet from image i. Construction only records the name, so
 * nothing is read until getData or loadFrame, and a missing file fails then, not in load.
 */
package com.belrinix.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belrinix.atlas.Atlas;
import com.belrinix.dialog.SpriteSheet;

/**
 * The resource pack {@code <name>}: frame i is the image {@code pack/<name>/<i>.png}, loaded on
 * first use, and data entry i the text file {@code pack/<name>/<i>.txt}.
 */
public final class ResourcePack extends Atlas {

    private final String name;

    private ResourcePack(String name) {
        this.name = name;
    }

    public static ResourcePack load(String name) {
        return new ResourcePack(name);
    }

    /** Nothing to do; see {@link SpriteSheet#pauseAll()}. */
    public static void pauseAll() {
    }

    /** Nothing to do; see {@link SpriteSheet#pauseAll()}. */
    public static void resumeAll() {
    }

    @Override
    public String getData(int index) {
        return file(index, "txt").readString("UTF-8");
    }

    @Override
    protected SpriteSheet loadFrame(int index) {
        return new SpriteSheet(file(index, "png"));
    }

    private FileHandle file(int index, String extension) {
        // For name menu and index 3 this gives pack/menu/3.png.
        return Gdx.files.internal("pack/" + name + "/" + index + "." + extension);
    }
}
