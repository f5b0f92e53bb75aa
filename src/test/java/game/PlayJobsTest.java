/*
 * Tests play mode and its power-ups through the canvas's input. The @Before step seeds
 * MathUtils.random with 3, so random spawn choices repeat from run to run. weights() rewrites the
 * current level's row across the eight arc-weight columns to force a target kind. layers is the
 * private target list, fetched once by reflection; the tests watch that same list. Tests cover
 * spawn kinds, holding a ring, tutorial timing, miss counting, the fifty-streak attack phase and
 * its loot, the tooth combo power-up, and the three power-up slots.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import game.data.FontLoader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Play (mode 1) and the power-ups, through GCanvas's input (GameRoundTest has a basic round). */
public class PlayJobsTest {

    private GameDriver driver;
    private GameMain game;
    private List<?> layers;

    @Before
    public void boot() throws Exception {
        driver = GameDriver.boot();
        game = GamePlayState.gameCore;
        // Kept as a reference: the checks below depend on GameMain changing this list in place
        // rather than replacing it.
        layers = (List<?>) get("layers");
        MathUtils.random.setSeed(3);
        driver.tutorialsSeen();
    }

    private Object get(String name) throws Exception {
        Field field = GameMain.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    /** Weights of the arc kinds single, pair, ring, ring pair and mixed pair (chain: the rest). */
    private void weights(int... kinds) {
        // The same row formula as the game's: enemyIndex + gameLevel * Enemy.maxNum.
        int row = GameMain.enemyIndex + GameMain.gameLevel * Enemy.maxNum;
        int[][] columns = {FontLoader.arcWeightA, FontLoader.arcWeightB, FontLoader.arcWeightC,
            FontLoader.arcWeightD, FontLoader.arcWeightE, FontLoader.arcSubA, FontLoader.arcSubB,
            FontLoader.arcSubC};
        for (int i = 0; i < columns.length; i++) {
            // Columns past the given kinds are set to 0: weights(0, 100) leaves only arcWeightB at
            // 100, and weights() zeroes all eight.
            columns[i][row] = i < kinds.length ? kinds[i] : 0;
        }
    }

    private void play() {
        assertTrue(driver.play());
    }

    /** Taps the next single target once its ring has shrunk inside the scoring size. */
    private void goodTap() {
        assertTrue(driver.until(() -> !layers.isEmpty(), 120));
        // Waits for a spawn, then 45 frames for the ring to shrink before tapping the two points.
        driver.frames(45).tap(144, 522).tap(336, 522);
    }

    @Test
    public void spawnsFollowTheLevelWeights() {
        play();
        weights(0, 100);
        // Clears the current layers so the next spawn is drawn with the new weights.
        game.clearAll();
        assertTrue(driver.until(() -> !layers.isEmpty(), 60));
        assertTrue("pair", layers.get(0) instanceof DualLayer);
        weights(0, 0, 100);
        game.clearAll();
        assertTrue(driver.until(() -> !layers.isEmpty(), 60));
        assertTrue("ring", layers.get(0) instanceof TimingBar);
        weights();
        game.clearAll();
        assertTrue(driver.until(() -> !layers.isEmpty(), 60));
        assertTrue("chain", layers.get(0) instanceof ArcGroup);
    }

    @Test
    public void aRingHeldForASecondScoresThreeTimes() {
        weights(0, 0, 100);
        play();
        assertTrue(driver.until(() -> !layers.isEmpty(), 120));
        driver.frames(45);
        int hits = GameMain.getHitCount();
        // Pointers 0 and 1 are pressed and never lifted. The 70 frames that follow are a little
        // over a second at 60 a second, and the held ring scores three times in that time.
        driver.canvas.touchDown(144, 522, 0, 0);
        driver.canvas.touchDown(336, 522, 1, 0);
        driver.frames(70);
        assertEquals(hits + 3, GameMain.getHitCount());
        assertEquals(0, GameMain.getMissCount());
        assertEquals(3, GameMain.getStreak());
    }

    @Test
    public void aTutorialShowsOnceAndClosesOnATapAfterASecond() {
        TransitionEffects.effectShown[0] = false;
        play();
        assertEquals(0, TransitionEffects.currentEffect);
        // 30 frames is half a second, too soon to close; after 60 frames the tap closes it.
        driver.frames(30).tap(240, 300);
        assertEquals("too soon", 0, TransitionEffects.currentEffect);
        driver.frames(30).tap(240, 300);
        assertEquals(-1, TransitionEffects.currentEffect);
        // A tutorial already shown stays closed on the next play.
        play();
        assertEquals(-1, TransitionEffects.currentEffect);
        float hp = game.player.getHp();
        driver.frames(10);
        assertTrue("the bar drains", game.player.getHp() < hp);
    }

    @Test
    public void aMissedTargetAlwaysCountsAndAMissedChainCountsOnce() {
        weights(100);
        play();
        // The good tap hits the first single, so the miss waited for next comes from a later
        // target.
        goodTap();
        int misses = GameMain.getMissCount();
        assertTrue(driver.until(() -> GameMain.getMissCount() > misses, 300));
        // Four-node chains, left alone until the first has gone.
        weights(0, 0, 0, 0, 0, 0, 0, 100);
        assertTrue(driver.until(() -> !layers.isEmpty() && layers.get(0) instanceof ArcGroup, 120));
        assertTrue(driver.until(layers::isEmpty, 600));
        // Two misses in all: one for the single, and one for the whole chain however many nodes it
        // had.
        assertEquals(misses + 2, GameMain.getMissCount());
    }

    @Test
    public void fiftyStreakStartsTheAttackPhaseWhoseSpinnersHitAndDropLoot() {
        TransitionEffects.effectShown[3] = false;
        weights(100);
        play();
        // One good tap raises the streak from 49 to 50.
        GameMain.streak = 49;
        goodTap();
        assertTrue(driver.until(() -> GameMain.inAttackPhase, 30));
        assertEquals("the attack tutorial", 3, TransitionEffects.currentEffect);
        driver.frames(60).tap(240, 300);
        Enemy enemy = game.getActiveEnemy();
        float hp = enemy.getHp();
        int coins = GameMain.getCoins();
        int hits = GameMain.getHitCount();
        // Twenty pairs of taps, each tap a hit, give the 40 hits checked below.
        for (int i = 0; i < 20; i++) {
            driver.tap(75, 591).tap(405, 591);
        }
        assertEquals(hits + 40, GameMain.getHitCount());
        assertTrue(enemy.getHp() < hp);
        assertTrue("the phase lasts 5 s", driver.until(() -> !GameMain.inAttackPhase, 300));
        // Teeth become coins once they reach the counter; items are counted at once.
        assertTrue(driver.until(() -> game.toothDrops.isEmpty(), 300));
        assertTrue(GameMain.getCoins() > coins);
        assertTrue(Arrays.stream(game.items).anyMatch(item -> item.getCount() > 0));
    }

    @Test
    public void aFullToothComboFliesAPowerUpToItsSlot() throws Exception {
        play();
        Field combo = GameMain.class.getDeclaredField("toothCombo");
        combo.setAccessible(true);
        // The combo field is static and set to 99; the Bouncer added next is expected to raise
        // currentLevel by one.
        combo.setInt(null, 99);
        int combos = GameMain.currentLevel();
        game.bouncers.add(new Bouncer(1, 0, 240, 63, 763, 1, 0, 0));
        assertTrue(driver.until(() -> GameMain.currentLevel() == combos + 1, 300));
        assertTrue(driver.until(() -> game.rankAnimating, 30));
        int rank = game.rank;
        int count = game.powerUps[rank].getCount();
        assertTrue(driver.until(() -> game.rankShown, 120));
        assertEquals(count + 1, game.powerUps[rank].getCount());
        // Rank 2 maps to slot 0, rank 3 to slot 1 and any other rank to slot 2, so the bubble ends
        // at x 210, 320 or 430. These are the same three points the slot test taps.
        int slot = rank == 2 ? 0 : rank == 3 ? 1 : 2;
        assertEquals(210 + 110 * slot, game.bubbleActor.getX(), 1);
        // A tolerance of 54 on y allows for where the bubble rests.
        assertEquals(780, game.bubbleActor.getY(), 54);
    }

    @Test
    public void theSlotsRefillSlowAndShieldForTheirTime() throws Exception {
        play();
        game.levelEnded = true;
        // Lowers the player's hp so the full bar asserted next comes from the slot tap.
        game.player.damage(-50);
        driver.tap(210, 780).tap(320, 780).tap(430, 780);
        assertEquals(game.player.getMaxHp(), game.player.getHp(), 0);
        // One tap per slot uses up all three power-ups.
        assertEquals(0, game.powerUps[1].getCount() + game.powerUps[2].getCount()
                + game.powerUps[3].getCount());
        assertTrue((Boolean) get("boostActive") && (Boolean) get("shieldActive"));
        // Both effects are still on after 19 s at 60 frames a second and off one second later, so
        // they last about 20 s.
        driver.frames(60 * 19);
        assertTrue((Boolean) get("boostActive") && (Boolean) get("shieldActive"));
        driver.frames(60);
        assertFalse((Boolean) get("boostActive") || (Boolean) get("shieldActive"));
    }
}
