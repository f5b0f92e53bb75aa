/*
 * Holds a text and the lines format cuts from it with the painter's current font; TextDrawer reads
 * them back through getLineCount and line. format first splits the text into paragraphs at each
 * separator that is not escaped. addParagraph then wraps each paragraph by measured width, and the
 * list is cut to the lines that fit the height.
 */
package com.belrinix.text;

import com.badlogic.gdx.utils.Array;
import com.belrinix.dialog.Painter;

import game.TextureFont;

/** A text cut into lines for the painter's current font. */
public final class TextLayout {

    private String text = "";
    private final Array<String> lines = new Array<>();

    public void reset() {
        text = "";
        lines.clear();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Cuts the text into lines: the separator always ends a line (after the escape it is plain
     * text, as is the escape itself), and with {@code wrap} a line that is wider than
     * {@code width} breaks at its last space that fits, or between letters where it has none.
     * Only as many lines as fit whole into {@code height} are kept. Lines are left as they are;
     * {@code justify} is not used.
     */
    public void format(int width, int height, String escape, String separator, boolean wrap, boolean justify) {
        lines.clear();
        TextureFont font = Painter.font;
        StringBuilder paragraph = new StringBuilder();
        int i = 0;
        // Running up to the length inclusive emits the last paragraph; an empty text still gives
        // one empty line.
        while (i <= text.length()) {
            if (i < text.length() && text.startsWith(escape, i) && i + escape.length() < text.length()) {
                i += escape.length();
                // The escaped unit is a whole separator if one starts here, otherwise one
                // character; with escape ^ and separator |, the text a^|b stays one line, a|b.
                int next = text.startsWith(separator, i) ? separator.length() : 1;
                paragraph.append(text, i, i + next);
                i += next;
            } else if (i == text.length() || text.startsWith(separator, i)) {
                addParagraph(paragraph.toString(), wrap ? width : Float.MAX_VALUE, font);
                paragraph.setLength(0);
                i += separator.length();
            } else {
                paragraph.append(text.charAt(i++));
            }
        }
        // Example: height 100 with a 24 pixel line height keeps 4 lines.
        int maxLines = height / (int) font.font.getLineHeight();
        if (lines.size > maxLines) {
            lines.truncate(maxLines);
        }
    }

    public int getLineCount() {
        return lines.size;
    }

    String line(int index) {
        return lines.get(index);
    }

    private void addParagraph(String paragraph, float width, TextureFont font) {
        int start = 0;
        do {
            int end = paragraph.length();
            if (font.measureWidth(paragraph.substring(start)) > width) {
                // Starting at one character keeps at least one character per line, even one too
                // wide on its own, so the loop always moves forward.
                end = start + 1;
                while (end < paragraph.length() && font.measureWidth(paragraph.substring(start, end + 1)) <= width) {
                    end++;
                }
                // Example: if "hello w" fits, lastIndexOf finds the space at 5 and the line
                // becomes hello; the space is then skipped, so the rest starts at world.
                int space = paragraph.lastIndexOf(' ', end);
                if (space > start) {
                    end = space;
                }
            }
            lines.add(paragraph.substring(start, end));
            start = end;
            while (start < paragraph.length() && paragraph.charAt(start) == ' ') {
                start++;
            }
        } while (start < paragraph.length());
    }
}
