/*
 * Boots the headless canvas once for the class and checks two paths through it. Pointer calls on
 * the canvas should land in GamePlayState's static touch flags and coordinates, and repeated
 * render() calls should drive the loading sequence into the menu state. Both tests share the one
 * canvas and the statics it writes, and neither depends on the other running first.
 */
package com.belrinix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.Assets;
import game.Enemy;
import game.GamePlayState;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Headless;

public class GCanvasTest {
    private static GCanvas canvas;

    @BeforeClass
    public static void createCanvas() {
        Headless.start();
        // No handlers or state left by an earlier boot in this JVM.
        GamePlayState.subsystems = new StateHandler[GamePlayState.subsystems.length];
        // Resetting currentState to 0 before create() makes the first render() start loading from
        // step 0, which the loading test expects to see printed.
        GamePlayState.currentState = 0;
        canvas = new GCanvas();
        canvas.create();
    }

    @Test
    public void pressMoveLiftReachTheRootUnderItsCrossedNames() {
        canvas.touchDown(100, 200, 0, 0);
        assertTrue(GamePlayState.touchDown);
        // The x given to touchDown reaches touchDownX unchanged (100 in, 100 out), so no viewport
        // scaling sits between them.
        assertEquals(100, GamePlayState.touchDownX);

        // The root's onTouchUp is the pointer moving...
        canvas.touchDragged(110, 210, 0);
        assertTrue(GamePlayState.touchUp);
        assertEquals(110, GamePlayState.touchUpX);

        // ...and its onTouchDragged the pointer lifting.
        canvas.touchUp(120, 220, 0, 0);
        assertTrue(GamePlayState.touchDragged);
        assertEquals(120, GamePlayState.touchDraggedX);
    }

    @Test
    public void loadingRunsEachStepOnceThenEntersTheMenu() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Loading reports each step on standard output, so output goes to a buffer; autoflush
        // makes each line reach it, and the finally block puts the real stream back even if render
        // throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // At most 20 frames, stopping as soon as state 1 is reached, so a loader that never
            // finishes fails the assertions below instead of looping forever.
            for (int frame = 0; frame < 20 && GamePlayState.currentState != 1; frame++) {
                canvas.render();
            }
        } finally {
            System.setOut(out);
        }

        List<String> steps = new ArrayList<>();
        // "\\R" matches any line break. The step is the text after the last space, so
        // "GSPlay._loading()... step = 3" yields "3".
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\\R")) {
            if (line.startsWith("GSPlay._loading()... step = ")) {
                steps.add(line.substring(line.lastIndexOf(' ') + 1));
            }
        }
        // Comparing the exact list proves each step ran once and in order; a repeated step would
        // show up as a duplicate.
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6"), steps);
        assertEquals(1, GamePlayState.currentState);
        // The game is built and registered first, so it is dispatched before the other handlers.
        assertSame(GamePlayState.gameCore, GamePlayState.subsystems[0]);
        assertNotNull(GamePlayState.gameCore.enemies[Enemy.maxNum - 1]);
        // Steps 4 and 6 load the packs the play modes draw from.
        assertNotNull(Assets.plateTexture);
        assertNotNull(Assets.slapTexture);
    }
}
