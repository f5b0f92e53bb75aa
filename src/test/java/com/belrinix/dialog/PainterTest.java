/*
 * Exercises NumberRenderer's draw passes on its SpriteBatch, using frame 1 of the "tpack" pack as
 * the sprite sheet. The main test nests the painter's begin/end pair, direct batch runs with
 * blending and additive mode, and an inner Stage draw inside an outer Stage's actor. It checks
 * that the batch is still drawing for the outer stage when the actor returns, and is idle with
 * normal alpha blending afterwards. The painter and sheet are static and shared by every test.
 */
package com.belrinix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.res.ResourcePack;
import game.NumberRenderer;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Headless;

public class PainterTest {

    private static NumberRenderer painter;
    private static SpriteSheet sheet;

    @BeforeClass
    public static void start() {
        Headless.start();
        painter = new NumberRenderer();
        sheet = ResourcePack.load("tpack").select(1);
    }

    /** A panel drawn by a Stage on the painter's batch, as game.GameScreen draws itself. */
    @Test
    public void nestedPassesInsideStageDrawKeepBeginAndEndPaired() {
        Stage inner = new Stage(new StretchViewport(480, 854), painter.batch);
        Stage outer = new Stage(new StretchViewport(480, 854), painter.batch);
        // A one-element array lets the anonymous actor record a value that the test reads after
        // outer.draw() returns.
        boolean[] resumed = new boolean[1];
        outer.addActor(new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                painter.begin();
                painter.draw(sheet, 240, 427, 3);
                painter.setBlending(true);
                painter.batch.begin();
                painter.drawRegion(sheet, 10, 10, 0, 0, 2, 2, 20);
                painter.batch.end();
                painter.setBlending(false);
                painter.setAdditive(true);
                painter.batch.begin();
                painter.drawNumber(null, 1, sheet, 12, 100, 100, 3, true, 3, 0);
                painter.batch.end();
                painter.setAdditive(false);
                inner.draw();
                painter.fillRect(0, 0, 480, 854);
                painter.end();
                // The outer Stage began the batch before calling this actor and ends it
                // afterwards, so after painter.end() the batch must be drawing again.
                resumed[0] = painter.batch.isDrawing();
            }
        });
        outer.draw();
        assertTrue(resumed[0]);
        assertFalse(painter.batch.isDrawing());
        // A destination factor of ONE_MINUS_SRC_ALPHA shows that the blending and additive toggles
        // were both undone.
        assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, painter.batch.getBlendDstFunc());
    }

    @Test
    public void drawOutsideAnyRunLeavesTheBatchIdle() {
        // Called with no begin(), draw must not leave the batch started.
        painter.draw(sheet, 0, 0, 20, 5);
        assertFalse(painter.batch.isDrawing());
    }

    @Test
    public void setFrameShowsOneSquareCell() {
        SpriteSheet strip = ResourcePack.load("tpack").select(1);
        // The sheet is 6 by 2, so its square cells are 2 wide. Frame 2 starts at x 2 × 2 = 4, and
        // the width narrows to one cell.
        strip.setFrame(2);
        assertEquals(2, strip.getWidth());
        assertEquals(4, strip.region.getRegionX());
    }
}
