/*
 * Holds a texture region with a tint colour for the painter, and can narrow that region to one
 * frame of a horizontal strip. The area fields keep the bounds the sheet was built with, so
 * setFrame always measures frames against the first area even after earlier calls have narrowed
 * the region. Sub-sheets share their parent's texture, so disposing any of them disposes the
 * texture for all.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One image (or part of one) with the tint the painter draws it in. Its frames are the equal
 * cells it holds side by side, as many as its height fits into its width (at least one); it shows
 * all of them until {@link #setFrame(int)} picks one.
 */
public final class SpriteSheet {

    /**
     * setFrame narrows this region, and getWidth and getHeight read it, so they report the current
     * frame's size, not the whole sheet's.
     */
    final TextureRegion region;
    /**
     * A copy of white, so changing one sheet's tint never changes Color.WHITE or another sheet.
     */
    final Color color = new Color(Color.WHITE);
    /**
     * The region's bounds at construction; setFrame works from these and not from the already
     * narrowed region.
     */
    private final int areaX;
    private final int areaY;
    private final int areaWidth;
    private final int areaHeight;

    /** The sheet as an actor; {@code overlay} is the same actor. */
    public final AlignedImage image;
    public final AlignedImage overlay;

    /** Loads an image file, smoothed when scaled. */
    public SpriteSheet(FileHandle file) {
        this(new TextureRegion(new Texture(file)));
        // Set after the delegating call because this(...) must come first; only this constructor
        // makes a texture, so sub-sheets keep their parent's filter.
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /** The part of {@code sheet} at (x, y) of the given size, sharing its texture. */
    public SpriteSheet(SpriteSheet sheet, int x, int y, int width, int height) {
        // x and y are relative to the parent region's corner, as TextureRegion's offsetting
        // constructor places them.
        this(new TextureRegion(sheet.region, x, y, width, height));
    }

    private SpriteSheet(TextureRegion region) {
        this.region = region;
        areaX = region.getRegionX();
        areaY = region.getRegionY();
        areaWidth = region.getRegionWidth();
        areaHeight = region.getRegionHeight();
        image = overlay = new AlignedImage(region);
    }

    /** Loads an image from external storage; the flags are not used. */
    public static SpriteSheet load(String path, int flags) {
        return loadFile(path);
    }

    /** Loads an image from external storage. */
    public static SpriteSheet loadFile(String path) {
        return new SpriteSheet(Gdx.files.external(path));
    }

    /**
     * Nothing to do: every sheet's texture is file-backed, and libGDX reloads such (managed)
     * textures itself when the GL context comes back.
     */
    public static void pauseAll() {
    }

    /** See {@link #pauseAll()}. */
    public static void resumeAll() {
    }

    public int getWidth() {
        return region.getRegionWidth();
    }

    public int getHeight() {
        return region.getRegionHeight();
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }

    /** Shows frame {@code index} only. */
    public void setFrame(int index) {
        // Frames are as many as the height fits into the width: a 256x64 area gives 4 frames of 64
        // pixels, and index 2 starts at areaX + 128; a sheet taller than wide is one frame.
        int count = Math.max(1, areaWidth / areaHeight);
        int frameWidth = areaWidth / count;
        region.setRegion(areaX + index * frameWidth, areaY, frameWidth, areaHeight);
    }

    /** Alpha from 0 to 1. */
    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    /** Alpha from 0 to 255. */
    public void setAlpha(int alpha) {
        // For example, 128 gives about 0.5.
        color.a = alpha / 255f;
    }

    public void setAlphaLevel(int alpha) {
        setAlpha(alpha);
    }

    /** Tint, each part from 0 to 255. */
    public void setColor(int r, int g, int b, int a) {
        color.set(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    /** Tint 0xRRGGBB, opaque. */
    public void setColorCode(int rgb) {
        // 0xFF8000 splits into r 255, g 128, b 0, with alpha set to 255.
        setColor((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, 255);
    }

    public void setBlend(int rgb) {
        setColorCode(rgb);
    }

    public void setTint(Color tint) {
        color.set(tint);
    }

    public void dispose() {
        region.getTexture().dispose();
    }
}
