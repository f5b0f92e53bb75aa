/*
 * Static helpers that route text work to shared painter state: the line height comes from the
 * painter's font and drawing goes to GCanvas.sceneRoot, whatever font id is passed.
 */
package com.belrinix.text;

import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.Painter;

/** Text in the painter's current font. There is one font at a time, so the font ids are not used. */
public final class Font {

    private Font() {
    }

    public static float getLineHeight(int fontId) {
        return Painter.font.font.getLineHeight();
    }

    public static void drawString(String text, int x, int y, int anchor) {
        GCanvas.sceneRoot.drawString(text, x, y, anchor);
    }
}
