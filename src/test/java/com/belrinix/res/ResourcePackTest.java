/*
 * Loads the "tpack" pack and checks several things: select returns a 6 by 2 sheet, that sheet
 * becomes the pack's current frame and is the same object getFrame gives for the index, and
 * getData returns an entry's text with its trailing newline.
 */
package com.belrinix.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belrinix.dialog.SpriteSheet;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Headless;

public class ResourcePackTest {

    @BeforeClass
    public static void start() {
        Headless.start();
    }

    @Test
    public void loadsFrameAndDataEntryByIndex() {
        ResourcePack pack = ResourcePack.load("tpack");
        SpriteSheet frame = pack.select(1);
        assertEquals(6, frame.getWidth());
        assertEquals(2, frame.getHeight());
        assertSame(frame, pack.current);
        assertSame(frame, pack.getFrame(1));
        assertEquals("entry zero\n", pack.getData(0));
    }
}
