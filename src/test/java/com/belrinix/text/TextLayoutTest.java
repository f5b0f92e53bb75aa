/*
 * Formats text with TextLayout against the monospace font and joins the resulting lines as
 * bracketed strings, so wrapping, forced breaks and height clipping can each be compared as one
 * string. The font is installed through a NumberRenderer once, before any test runs.
 */
package com.belrinix.text;

import static org.junit.Assert.assertEquals;

import game.NumberRenderer;
import game.TextureFont;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Headless;

/** With font/mono (test data) every letter is 10 wide and a line 20 high. */
public class TextLayoutTest {

    @BeforeClass
    public static void start() {
        Headless.start();
        new NumberRenderer().setFont(new TextureFont("mono"));
    }

    private static String lines(String text, int width, int height) {
        TextLayout layout = new TextLayout();
        layout.setText(text);
        // "\\" is the escape and "|" the line separator, as separatorEndsALineUnlessEscaped shows.
        layout.format(width, height, "\\", "|", true, false);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < layout.getLineCount(); i++) {
            out.append('[').append(layout.line(i)).append(']');
        }
        return out.toString();
    }

    @Test
    public void wrapsAtTheLastSpaceThatFits() {
        // 75 holds seven letters. "aaa bbb" is 70 wide and adding " c" would pass 75, so the break
        // falls at the last space.
        assertEquals("[aaa bbb][ccc]", lines("aaa bbb ccc", 75, 200));
    }

    @Test
    public void breaksAWordWiderThanTheLine() {
        // 45 holds four letters, so the ten-letter word splits 4, 4, 2.
        assertEquals("[aaaa][aaaa][aa]", lines("aaaaaaaaaa", 45, 200));
    }

    @Test
    public void separatorEndsALineUnlessEscaped() {
        assertEquals("[ab][][c]", lines("ab||c", 500, 200));
        assertEquals("[a|b]", lines("a\\|b", 500, 200));
    }

    @Test
    public void keepsOnlyTheLinesThatFitTheHeight() {
        // Lines are 20 high, so 59 holds two (40) but not a third (60).
        assertEquals("[a][b]", lines("a|b|c", 500, 59));
    }
}
