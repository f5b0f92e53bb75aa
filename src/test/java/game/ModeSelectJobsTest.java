/*
 * Tests the mode select screen (mode 11) reached from the cover. The @Before step boots and clears
 * the static tutorial flags that another test in the same JVM may have left set. start() waits for
 * the cover intro, taps start and waits for the screen to settle. One test checks that a locked
 * difficulty only shows a tip, and that an unlocked one is chosen and sets the play level and
 * enemy hp. The other checks how the face cards tick and that play carries the ticked face to the
 * enemies.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinix.dialog.MessageDialog;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Mode select (mode 11), reached from the cover's start button. */
public class ModeSelectJobsTest {

    private GameDriver driver;
    private ModeScreenManager select;

    @Before
    public void openModeSelect() {
        driver = GameDriver.boot();
        // No tutorial left over from the other test in this JVM.
        TransitionEffects.currentEffect = -1;
        Arrays.fill(TransitionEffects.effectShown, false);
        // The selection state lives on the ModeScreenManager held in gameCore.achievements.
        select = GamePlayState.gameCore.achievements;
    }

    private void start() {
        // The cover's start button takes taps once its intro has run.
        driver.frames(120).tap(320, 805);
        // All three must hold at once: game state 3, mode 11 and no fade running.
        assertTrue(driver.until(() -> GamePlayState.currentState == 3 && GameMain.mode == 11
                && !FadeTransition.isActive(), 300));
    }

    @Test
    public void aLockedDifficultyShowsTheTipAndPlayStartsAtTheChosenOne() {
        start();
        driver.tap(230, 387);
        assertTrue("unlock tip", MessageDialog.isActive());
        // A tap on a locked card leaves the selection at 0.
        assertEquals(0, select.selectedIndex);
        MessageDialog.dismiss();
        driver.until(() -> !MessageDialog.isActive(), 120);

        // Unlocks difficulty 1 through the public array rather than by playing.
        select.unlocked[1] = true;
        driver.tap(230, 387);
        assertEquals(1, select.selectedIndex);
        driver.tap(240, 577);
        assertTrue("ready, then play", driver.until(() -> GameMain.mode == 1, 300));
        assertEquals(1, GameMain.gameLevel);
        Enemy enemy = GamePlayState.gameCore.getActiveEnemy();
        // Difficulty 1 gives enemies five times their base hp, within 0.01.
        assertEquals(enemy.getBaseHp() * 5f, enemy.getMaxHp(), 0.01f);
    }

    @Test
    public void faceCardsToggleButOneStaysTickedAndOnlyFacesTick() {
        // After the face tutorial the face cards show above the difficulty cards.
        TransitionEffects.effectShown[13] = true;
        start();
        driver.tap(120, 257);
        assertArrayEquals(new boolean[] {true, false, false}, select.selected);
        // Card 1 still offers the face slot for sale: a tap on it ticks nothing.
        driver.tap(230, 257);
        assertArrayEquals(new boolean[] {true, false, false}, select.selected);

        // Filling saveImages[0] and levelTypes[1] turns card 1 from a sale offer into a tickable
        // face.
        GamePlayState.gameCore.saveImages[0] = Assets.hitTexture.get(74);
        select.levelTypes[1] = 5;
        driver.tap(230, 257).tap(120, 257);
        // Ticking card 1 and then tapping card 0 leaves only card 1 ticked.
        assertArrayEquals(new boolean[] {false, true, false}, select.selected);
        driver.tap(230, 257);
        // Tapping the only ticked card leaves it ticked, so the selection never becomes empty.
        assertArrayEquals(new boolean[] {false, true, false}, select.selected);

        // Play puts the ticked face on the enemies.
        driver.tap(240, 727);
        assertTrue(driver.until(() -> GameMain.mode == 9, 60));
        // The ticked face index (1) shows up as the first enemy's wave.
        assertEquals(1, GamePlayState.gameCore.enemies[0].getWave());
    }
}
