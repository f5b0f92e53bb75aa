/*
 * Drives a run to death and checks what follows. Death brings mode 3 with the countdown, and the
 * revive path through dialog 6 restores full hp and returns through mode 9 to play. A second death
 * ends in mode 2 with runOver set. Each test boots afresh and starts play with the tutorials
 * marked seen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinix.dialog.MessageDialog;
import com.belrinix.dialog.Painter;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Job 8: death brings the countdown with the revive caption, one revive, else the result. */
public class DeathJobsTest {

    private GameDriver driver;
    private GameMain game;

    @Before
    public void play() {
        driver = GameDriver.boot();
        game = GamePlayState.gameCore;
        assertTrue(driver.tutorialsSeen().play());
    }

    /** Empties the bar but for a sliver; the drain does the rest. */
    private void die() {
        // The argument is 0.01 minus the current hp, for example -99.99 at 100 hp, which leaves
        // the sliver.
        game.player.damage(0.01f - game.player.getHp());
        // Up to 60 frames for the drain to finish the bar and move the mode off 1.
        assertTrue(driver.until(() -> GameMain.mode != 1, 60));
    }

    @Test
    public void theReviveCaptionRevivesOnceAndTheSecondDeathEndsTheRun() {
        die();
        assertEquals(3, GameMain.mode);
        // The caption is drawn once the 1 s dimming is over.
        driver.frames(70);
        driver.tap(240, 587);
        assertEquals(6, MessageDialog.getDialogId());
        assertTrue(MessageDialog.isActive());
        driver.frames(20);
        driver.tap(150, 476);
        assertTrue(driver.until(() -> GameMain.mode == 9, 60));
        // After the revive, hp equals max hp exactly, with zero tolerance.
        assertEquals(game.player.getMaxHp(), game.player.getHp(), 0);
        assertTrue(driver.until(() -> GameMain.mode == 1, 300));

        die();
        // The second death goes straight to mode 2, with no revive offered.
        assertEquals(2, GameMain.mode);
        assertTrue(GameMain.runOver);
    }

    @Test
    public void theCountdownWaitsForTheTipAndThenShowsTheResult() throws Exception {
        die();
        driver.frames(70);
        driver.tap(240, 587);
        // 400 frames with the tip open and the mode still 3 show that the countdown waits.
        driver.frames(400);
        assertEquals("the open tip holds the countdown", 3, GameMain.mode);
        // Painter's static rotation is read by reflection. A value of 0 while the dialog is up
        // means the countdown's spin is not applied to it.
        Field rotation = Painter.class.getDeclaredField("rotation");
        rotation.setAccessible(true);
        assertEquals("the countdown's spin stays off the dialog", 0, rotation.getFloat(null), 0);

        // The tip's other button at x 330 closes it; the countdown then resumes and reaches the
        // result within 330 frames.
        driver.tap(330, 476);
        assertTrue(driver.until(() -> GameMain.mode == 2, 330));
        assertTrue(GameMain.runOver);
    }
}
