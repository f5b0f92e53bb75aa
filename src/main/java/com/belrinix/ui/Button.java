/*
 * Buttons draw and check taps through shared TouchRegions state. Each check registers the touch
 * box under the id, and when TouchRegions.hitCode already equals that id the tap is used up and
 * the listener told. All constructors lead into the twelve-argument one, and those with a sheet
 * but no frame size use the whole sheet. update fits the touch box to the scaled frame centred on
 * the position, while draw uses the box as last set, moved by the offset.
 */
package com.belrinix.ui;

import com.badlogic.gdx.Gdx;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.TouchRegions;
import game.NumberRenderer;

/**
 * A button centred on its position. Its frame is the whole sheet, or the band of frameHeight rows
 * from srcY of a sheet that stacks several buttons; a button without a sheet is drawn by its
 * listener's drawButton. While the pointer holds it down the frame is drawn a little smaller.
 * Every draw, and every update, adds the touch box to TouchRegions under the button's id; the frame
 * that sees a tap inside the box calls the listener's onButtonClicked once.
 */
public final class Button {
    private static final float PRESSED_SCALE = 0.9F;

    private final int id;
    /**
     * Null for buttons the listener draws; their frame size is then 0.
     */
    private final SpriteSheet sheet;
    private final int srcY;
    private final int frameWidth;
    private final int frameHeight;
    private final ButtonListener listener;
    private float x;
    private float y;
    private int touchX;
    private int touchY;
    private int touchWidth;
    private int touchHeight;
    private float scale = 1.0F;
    private boolean visible = true;

    /** A button without a sheet; place it and give it a touch box before drawing it. */
    public Button(int id, ButtonListener listener) {
        // The all-zero touch box makes checkTap skip this button until setBounds gives it a size;
        // update would size it from the zero frame and leave it empty.
        this(id, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, listener);
    }

    public Button(int id, SpriteSheet sheet, int x, int y, ButtonListener listener) {
        // Uses the whole sheet as the frame; with the zero touch box no tap counts until update or
        // setBounds sizes it.
        this(id, sheet, x, y, 0, 0, 0, 0, listener);
    }

    public Button(int id, SpriteSheet sheet, int srcY, int frameWidth, int frameHeight, int x, int y,
            ButtonListener listener) {
        this(id, sheet, srcY, frameWidth, frameHeight, x, y, 0, 0, 0, 0, listener);
    }

    public Button(int id, SpriteSheet sheet, int x, int y, int touchX, int touchY, int touchWidth,
            int touchHeight, ButtonListener listener) {
        // The frame size is read from the sheet now, so a later setFrame on the sheet does not
        // change it.
        this(id, sheet, 0, sheet.getWidth(), sheet.getHeight(), x, y, touchX, touchY, touchWidth,
                touchHeight, listener);
    }

    /** The flag is accepted for the callers; it changes nothing. */
    public Button(int id, SpriteSheet sheet, int x, int y, int touchX, int touchY, int touchWidth,
            int touchHeight, ButtonListener listener, byte flag) {
        this(id, sheet, x, y, touchX, touchY, touchWidth, touchHeight, listener);
    }

    public Button(int id, SpriteSheet sheet, int srcY, int frameWidth, int frameHeight, int x, int y,
            int touchX, int touchY, int touchWidth, int touchHeight, ButtonListener listener) {
        this.id = id;
        this.sheet = sheet;
        this.srcY = srcY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.x = x;
        this.y = y;
        this.listener = listener;
        setBounds(touchX, touchY, touchWidth, touchHeight);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    /** Sets the touch box, top-down in the 480x854 space. */
    public void setBounds(int x, int y, int width, int height) {
        touchX = x;
        touchY = y;
        touchWidth = width;
        touchHeight = height;
    }

    public void setTouchBounds(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void setTouchArea(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Accepted for the callers; every type looks and hits the same. */
    public void setType(int type) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Width of the frame, unscaled. */
    public int getWidth() {
        return frameWidth;
    }

    /** Height of the frame, unscaled. */
    public int getHeight() {
        return frameHeight;
    }

    /** Fits the touch box to the scaled frame around the position, then checks for a tap. */
    public void update() {
        // Example: a 100x60 frame at scale 1.5 centred on (240, 400) gets the box (165, 355, 150,
        // 90).
        int width = (int) (frameWidth * scale);
        int height = (int) (frameHeight * scale);
        setBounds((int) x - width / 2, (int) y - height / 2, width, height);
        // This uses no offset; a button that is also drawn with an offset adds a second box at
        // that offset in the same frame.
        checkTap(0, 0);
    }

    public void updateBounds() {
        update();
    }

    public void draw(NumberRenderer painter) {
        draw(painter, 0, 0);
    }

    public void render(NumberRenderer painter) {
        draw(painter, 0, 0);
    }

    /** Draws the button and its touch box moved by the offset. */
    public void draw(NumberRenderer painter, int offsetX, int offsetY) {
        // The check comes before the visibility test, but checkTap returns early for hidden
        // buttons, so they neither register nor fire.
        checkTap(offsetX, offsetY);
        if (!visible) {
            return;
        }
        // The pressed look lasts only while a touch is held and TouchRegions marks this id as
        // pending; lifting the pointer ends it.
        boolean pressed = TouchRegions.pendingCode == id && Gdx.input.isTouched();
        // Example: at scale 1.2 a held button draws at 1.08.
        float drawScale = pressed ? scale * PRESSED_SCALE : scale;
        float drawX = x + offsetX;
        float drawY = y + offsetY;
        if (sheet == null) {
            listener.drawButton(id, drawX, drawY, drawScale);
        } else {
            // Takes the frame from the sheet's left edge at row srcY and draws it at the scaled
            // size.
            painter.drawRegion(sheet, 0, srcY, frameWidth, frameHeight, drawX, drawY,
                    frameWidth * drawScale, frameHeight * drawScale, 3);
        }
    }

    private void checkTap(int offsetX, int offsetY) {
        // A zero or negative box size means the button adds no region and takes no taps.
        if (!visible || touchWidth <= 0 || touchHeight <= 0) {
            return;
        }
        TouchRegions.addRegion(id, touchX + offsetX, touchY + offsetY, touchWidth, touchHeight);
        if (TouchRegions.hitCode == id) {
            // The tap is used up, so a second check in the same frame does not fire again.
            TouchRegions.hitCode = TouchRegions.CODE_NONE;
            listener.onButtonClicked(id);
        }
    }
}
