/*
 * Checks that a Button fires its click callback once for a press inside its touch box and never
 * for one outside. Frames run the way the canvas runs them: TouchRegions.nextFrame, two render
 * calls, then tick. TouchRegions is static, so it is reset before the button is made.
 */
package com.belrinix.ui;

import static org.junit.Assert.assertEquals;

import com.belrinix.dialog.TouchRegions;
import game.NumberRenderer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import testsupport.Headless;

public class ButtonTest {
    private final List<Integer> clicks = new ArrayList<>();

    private final ButtonListener listener = new ButtonListener() {
        @Override
        public void drawButton(int id, float x, float y, float scale) {
        }

        @Override
        public void onButtonClicked(int id) {
            clicks.add(id);
        }
    };

    /** One frame as the canvas runs it, with the button checked twice as update and draw do. */
    private static void frame(Button button, NumberRenderer painter) {
        // Rendering twice inside one frame lets the check catch a press that fires on both passes.
        TouchRegions.nextFrame();
        button.render(painter);
        button.render(painter);
        TouchRegions.tick();
    }

    @Test
    public void aTapInsideTheBoxFiresOnceAndATapOutsideDoesNot() {
        Headless.start();
        NumberRenderer painter = new NumberRenderer();
        TouchRegions.reset();
        // One of the mode buttons: a 96x46 box around (240, 400).
        Button button = new Button(905, listener);
        button.setPosition(240, 400);
        button.setTouchArea(192, 377, 96, 46);
        // A first frame with no touch registers the button's area before anything is pressed.
        frame(button, painter);

        TouchRegions.onTouchDown(250, 410);
        frame(button, painter);
        // Two frames after the press let it become a click; the list still holds 905 only once.
        frame(button, painter);
        assertEquals(List.of(905), clicks);

        // x 300 lies past the box's right edge at 192 + 96 = 288, so no click follows.
        TouchRegions.onTouchDown(300, 410);
        frame(button, painter);
        assertEquals(List.of(905), clicks);
    }
}
