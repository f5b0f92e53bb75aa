/*
 * Checks that AlignedImage, given a negative x scale, still covers the same screen span by passing
 * the batch an x shifted right by the image's width.
 */
package com.belrinix.dialog;

import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;

public class AlignedImageTest {

    /** Top-left (the default) at (100, 100): the image spans x 100..140 and y-up 734..754. */
    @Test
    public void aMirroredImageStaysRightOfItsLeftAnchor() {
        // A mocked Texture lets the region exist without a GL context.
        TextureRegion region = new TextureRegion(mock(Texture.class));
        AlignedImage image = new AlignedImage(region);
        image.setSize(40, 20);
        image.setPosition(100, 100);
        image.setScale(-1, 1);
        Batch batch = mock(Batch.class);
        // Rotation is matched by anyFloat, so only position, origin, size and scale are pinned.
        image.draw(batch, 1);
        // Scaled by -1 about the origin (0, 0), drawn at x 140 it covers 100..140.
        verify(batch).draw(eq(region), eq(140f), eq(734f), eq(0f), eq(0f), eq(40f), eq(20f), eq(-1f), eq(1f),
                anyFloat());
    }
}
