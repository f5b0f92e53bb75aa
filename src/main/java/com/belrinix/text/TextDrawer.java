/*
 * Draws each line of a TextLayout through GCanvas.sceneRoot, stepping down by the font's line
 * height cut to whole pixels.
 */
package com.belrinix.text;

import com.belrinix.dialog.GCanvas;

/** Draws a formatted layout line under line. */
public final class TextDrawer {

    /**
     * The first line's anchor point is (x, y); each further line is one line height lower. The
     * font id and the last argument are not used.
     */
    public void draw(TextLayout layout, int x, int y, int anchor, int fontId, boolean flag) {
        int lineHeight = (int) Font.getLineHeight(fontId);
        for (int i = 0; i < layout.getLineCount(); i++) {
            GCanvas.sceneRoot.drawText(layout.line(i), x, y + i * lineHeight, anchor);
        }
    }
}
