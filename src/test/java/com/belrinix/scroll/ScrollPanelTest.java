/*
 * Drives a ScrollPanel with InputEvents fired straight at it and reads the scroll offset back from
 * the y that the panel passes to drawRows during stage.draw(). Each drag is a press, move and
 * release at x 200 starting from stage y 300. Offsets carry over from one drag to the next within
 * the test, so each assertion depends on the one before it.
 */
package com.belrinix.scroll;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import org.junit.Test;
import testsupport.Headless;

public class ScrollPanelTest {
    /**
     * MIN_VALUE marks that drawRows has not run yet, a value no real offset reaches.
     */
    private int rowsTop = Integer.MIN_VALUE;

    private final ScrollListener listener = new ScrollListener() {
        @Override
        public void drawRows(int x, int y, int width) {
            rowsTop = y;
        }

        @Override
        public void drawSeparator(int x, int y, int width, int height) {
        }

        @Override
        public void drawTitle(int x, int y, int width, int height) {
        }
    };

    private static void touch(ScrollPanel panel, InputEvent.Type type, float stageY) {
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStageX(200);
        event.setStageY(stageY);
        panel.fire(event);
    }

    /**
     * A full press, move by dy and release, then a draw so drawRows reports the new top of the
     * rows.
     */
    private int dragAndDraw(Stage stage, ScrollPanel panel, float dy) {
        touch(panel, InputEvent.Type.touchDown, 300);
        touch(panel, InputEvent.Type.touchDragged, 300 + dy);
        touch(panel, InputEvent.Type.touchUp, 300 + dy);
        stage.draw();
        return rowsTop;
    }

    @Test
    public void dragKeepsTheOffsetWithinTheContent() {
        Headless.start();
        Stage stage = new Stage(new StretchViewport(480, 854), new SpriteBatch());
        stage.getViewport().update(480, 854, true);
        // The level list's panel: 490 high over 1700 of content, so at most 1210 can scroll.
        ScrollPanel panel = ScrollPanel.create(60, 0, 380, 490, stage, listener);
        panel.setContentHeight(1700);
        panel.prepareLayout();
        panel.refreshLayout();
        panel.setHeaderBounds(30, 300);
        panel.setBodyBounds(30, 400);
        panel.setScreenY(180);

        // Dragging up by 100 moves the rows to -100. A further 5000 is clamped at -(1700 - 490) =
        // -1210, and a drag of -5000 clamps back at 0.
        assertEquals(-100, dragAndDraw(stage, panel, 100));
        assertEquals(-1210, dragAndDraw(stage, panel, 5000));
        assertEquals(0, dragAndDraw(stage, panel, -5000));
    }
}
