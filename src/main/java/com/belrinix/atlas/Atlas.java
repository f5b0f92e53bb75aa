/*
 * Caches frames in an IntMap by index and calls the subclass's loadFrame only the first time an
 * index is asked for. Every public accessor forwards to select, which fills the cache on a miss
 * and then points all three public fields at the chosen frame. Because dispose empties the cache,
 * the same atlas can be used again afterwards, and each frame is then reloaded on its next access.
 */
package com.belrinix.atlas;

import com.badlogic.gdx.utils.IntMap;
import com.belrinix.dialog.SpriteSheet;

/**
 * Frames and data entries by index, each frame loaded on first use. Every accessor selects a frame and returns it;
 * {@code current}, {@code image} and {@code icon} all hold the frame selected last.
 */
public abstract class Atlas {

    public SpriteSheet current;
    public SpriteSheet image;
    public SpriteSheet icon;

    private final IntMap<SpriteSheet> frames = new IntMap<>();

    public final SpriteSheet select(int index) {
        SpriteSheet frame = frames.get(index);
        if (frame == null) {
            frame = loadFrame(index);
            frames.put(index, frame);
        }
        current = image = icon = frame;
        return frame;
    }

    public final SpriteSheet getSprite(int index) {
        return select(index);
    }

    public final SpriteSheet getFrame(int index) {
        return select(index);
    }

    public final SpriteSheet selectFrame(int index) {
        return select(index);
    }

    public final SpriteSheet get(int index) {
        return select(index);
    }

    /** Releases the frames loaded so far; a later access loads its frame again. */
    public void dispose() {
        for (SpriteSheet frame : frames.values()) {
            frame.dispose();
        }
        frames.clear();
    }

    /** Data entry {@code index}, as text. */
    public abstract String getData(int index);

    /**
     * Called at most once per index between disposals, because select caches the result; this
     * class disposes the frame later.
     */
    protected abstract SpriteSheet loadFrame(int index);
}
