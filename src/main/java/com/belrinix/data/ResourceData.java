/*
 * Parses the pack's layout entry once, in the constructor, and then draws enemy frames. Each pack
 * frame is cut into ten cells the first time it is needed, and the cells are cached per type. A
 * face is looked up in faceSheets by wave - 1, and that array starts empty, so bind has to run
 * before drawFrame is called with a wave above 0.
 */
package com.belrinix.data;

import com.belrinix.dialog.SpriteSheet;
import com.belrinix.res.ResourcePack;

import game.GameMain;
import game.NumberRenderer;

/**
 * The enemies' frames, from the {@code rdata} pack. Enemy frame f is cell {@code f % 10} of pack
 * frame {@code f / 10}: one strip of ten equal cells per enemy type.
 * <p>
 * Data entry 0 is whitespace-separated numbers. Its first line is the size a frame is drawn at
 * scale 1 (width, height) and then the cells that show a face; each further line belongs to one
 * enemy type: the face's centre (x, y from the frame's top-left) and its side, at scale 1.
 */
public final class ResourceData {

    private final ResourcePack pack;
    private final int frameWidth;
    private final int frameHeight;
    /**
     * Indexed by cell number 0..9, so the cell numbers on the first line must stay below 10.
     */
    private final boolean[] faceCells = new boolean[10];
    private final int[][] faces;
    private final SpriteSheet[][] cells;
    private SpriteSheet[] faceSheets = {};

    /** Reads the layout now; the frames load on first use, so the pack may be disposed after. */
    public ResourceData(ResourcePack pack) {
        this.pack = pack;
        // The text is trimmed first, then split at each line break together with the blanks around
        // it, so runs of blank lines collapse into one separator; "64 96 2 3\n\n 30 20 24" gives
        // "64 96 2 3" and "30 20 24".
        String[] lines = pack.getData(0).trim().split("\\s*\\R\\s*");
        int[] head = numbers(lines[0]);
        frameWidth = head[0];
        frameHeight = head[1];
        // Values from index 2 on are cell numbers; for the head 64 96 2 3, cells 2 and 3 get a
        // face.
        for (int i = 2; i < head.length; i++) {
            faceCells[head[i]] = true;
        }
        // One row per enemy type, where type t comes from line t + 1 and holds centre x, centre y
        // and side.
        faces = new int[lines.length - 1][];
        for (int type = 0; type < faces.length; type++) {
            faces[type] = numbers(lines[type + 1]);
        }
        // Filled lazily by cell(), with one ten-entry row per type.
        cells = new SpriteSheet[faces.length][];
    }

    /** Takes the game's saved faces: face card i (from 1) shows {@code saveImages[i - 1]}. */
    public void bind(GameMain game) {
        faceSheets = game.saveImages;
    }

    /**
     * Draws enemy frame {@code frame} with its bottom centre at (x, y), scaled, turned by
     * {@code rotation} degrees about (baseX, baseY); for {@code wave} above 0, the face of that
     * card goes on the head.
     */
    public void drawFrame(NumberRenderer renderer, int frame, float x, float y, float scale,
            float baseX, float baseY, int rotation, int wave) {
        // Frame 23, for example, gives type 2 and cell 3.
        int type = frame / 10;
        int cell = frame % 10;
        float width = frameWidth * scale;
        float height = frameHeight * scale;
        // Anchored at the bottom centre: with a 64 x 96 frame, scale 0.5 and (x, y) = (100, 200),
        // the box is 32 x 48 with left 84 and top 152.
        float left = x - width / 2;
        float top = y - height;
        // The origin is given relative to the box's top-left, so the turn is about (baseX, baseY)
        // in screen space; anchor 20 (top plus left) makes (left, top) the corner.
        renderer.draw(cell(type, cell), left, top, width, height, baseX - left, baseY - top, rotation, 20,
                false, false);
        SpriteSheet face = wave > 0 ? faceSheets[wave - 1] : null;
        if (face != null && faceCells[cell]) {
            // The face square is centred on the scaled face centre; centre (30, 20) with side 24
            // at scale 0.5 gives a 12-pixel square at left + 9, top + 4.
            float side = faces[type][2] * scale;
            float faceLeft = left + faces[type][0] * scale - side / 2;
            float faceTop = top + faces[type][1] * scale - side / 2;
            // As on the face cards: the multiply blend drops the white the face mask left around it.
            renderer.useMultiplyBlend();
            // The face turns about the same screen point as the body, so the two stay together
            // under rotation.
            renderer.draw(face, faceLeft, faceTop, side, side, baseX - faceLeft, baseY - faceTop, rotation, 20,
                    false, false);
            // Puts normal alpha blending back for whatever is drawn next.
            renderer.useAlphaBlend();
        }
    }

    private SpriteSheet cell(int type, int cell) {
        if (cells[type] == null) {
            SpriteSheet strip = pack.select(type);
            // The strip is split into ten equal widths with integer division, so leftover pixels
            // are dropped; a 645-wide strip gives ten 64-wide cells.
            int width = strip.getWidth() / 10;
            cells[type] = new SpriteSheet[10];
            for (int i = 0; i < 10; i++) {
                cells[type][i] = new SpriteSheet(strip, i * width, 0, width, strip.getHeight());
            }
        }
        return cells[type][cell];
    }

    private static int[] numbers(String line) {
        // Splits at runs of whitespace after trimming; a token that is not an integer throws
        // NumberFormatException.
        String[] parts = line.trim().split("\\s+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }
}
