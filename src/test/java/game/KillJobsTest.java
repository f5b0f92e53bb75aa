/*
 * Drives an enemy's death through the game's own input and frames. startAt enters play at a chosen
 * enemy index with that enemy one hit from death. The first test follows a tap-kill through the
 * star reward and the ready screen (mode 9) to the next, full-hp enemy. The second forces an
 * attack phase on the fifth enemy and follows the bonus round (mode 16), its gold, its end (mode
 * 17) and the return to play. The third kills an enemy inside a bonus round and expects a new
 * bonus enemy without leaving play. Fields are read by reflection, wrapped by get so lambdas can
 * use them.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.data.FontLoader;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Job 6: a kill, the star reward, the next enemy; every fifth enemy the bonus round. */
public class KillJobsTest {

    private GameDriver driver;
    private GameMain game;

    @Before
    public void play() {
        // A new GameMain resets the enemy, which in bonus mode needs a bonus order.
        GameMain.bonusMode = false;
        driver = GameDriver.boot();
        game = GamePlayState.gameCore;
        driver.tutorialsSeen();
    }

    private void startAt(int enemy) {
        GameMain.enemyIndex = enemy;
        assertTrue(driver.play());
        Enemy active = game.getActiveEnemy();
        active.damage(1 - active.getHp());
    }

    @Test
    public void aKillScoresTheStarAndBringsTheNextEnemyThroughTheReadyScreen() throws Exception {
        startAt(3);
        // Every spawn is one shrinking target, tapped once its ring is small enough to score.
        FontLoader.arcWeightA[3] = 100;
        Field layers = GameMain.class.getDeclaredField("layers");
        layers.setAccessible(true);
        Field health = Critter.class.getDeclaredField("health");
        health.setAccessible(true);
        // driver.until returns false when the condition never held within the frame limit, so each
        // wait fails the assertion instead of hanging.
        assertTrue(driver.until(() -> !((List<?>) get(layers, game)).isEmpty(), 120));
        Critter target = (Critter) ((List<?>) layers.get(game)).get(0);
        // The ring is first awaited at its full 256, then awaited shrinking to 120 or less before
        // the tap.
        assertTrue(driver.until(() -> (float) get(health, target) == 256, 30));
        assertTrue(driver.until(() -> (float) get(health, target) <= 120, 300));
        driver.tap(target.getValue(), target.getIndex());
        assertTrue(driver.until(() -> game.levelEnded, 30));
        // Read after the kill, so the later difference is the reward alone.
        int score = GameMain.getScore();

        assertTrue(driver.until(() -> GameMain.mode == 9, 300));
        // The first entry of rewardScores is the star reward expected here.
        assertEquals(score + GameMain.rewardScores[0], GameMain.getScore());
        assertEquals(4, GameMain.enemyIndex);
        assertTrue(driver.until(() -> GameMain.mode == 1, 300));
        assertFalse(game.getActiveEnemy().isDead());
        // A zero tolerance requires the new enemy to start exactly at full hp.
        assertEquals(game.getActiveEnemy().getMaxHp(), game.getActiveEnemy().getHp(), 0);
    }

    @Test
    public void theFifthKillInAStreakAttackOpensABonusRoundThatPaysGoldAndGoesOn() throws Exception {
        startAt(4);
        // Sets the streak and starts the attack phase directly instead of earning fifty good taps.
        GameMain.streak = 50;
        game.startAttackPhase();
        // stateTimer is static, hence the null owner in every get and set below.
        Field timer = GameMain.class.getDeclaredField("stateTimer");
        timer.setAccessible(true);
        driver.tap(75, 591);
        driver.frames(30);
        assertTrue(game.getActiveEnemy().isDead());
        // The kill waits for the attack timer (cut short here), then the star, then the bonus.
        assertEquals(1, GameMain.mode);
        // Cutting the timer to 0.1 s ends the attack phase within a few frames.
        timer.setFloat(null, 0.1f);
        assertTrue(driver.until(() -> GameMain.mode == 16, 400));
        assertTrue("the bonus is a 20 s attack phase", GameMain.bonusMode && GameMain.inAttackPhase);
        // Entering the bonus resets the timer to 20.
        assertEquals(20, timer.getFloat(null), 0);
        assertTrue(driver.until(() -> GameMain.mode == 1, 200));

        int coins = GameMain.getCoins();
        Field gold = GameMain.class.getDeclaredField("bonusGold");
        gold.setAccessible(true);
        // Forty tap pairs on the two points the attack-phase tests use.
        for (int i = 0; i < 40; i++) {
            driver.tap(75, 591).tap(405, 591);
        }
        driver.frames(120);
        // Cut short again, so the bonus ends and mode 17 follows within 30 frames.
        timer.setFloat(null, 0.1f);
        assertTrue(driver.until(() -> GameMain.mode == 17, 30));
        assertTrue("teeth drop in the bonus", gold.getInt(null) > 0);
        // Teeth still falling when the bonus ends land in the coins, not in the gold.
        assertTrue(GameMain.getCoins() >= coins + gold.getInt(null));

        driver.frames(80);
        driver.tap(395, 517);
        assertTrue(driver.until(() -> GameMain.mode == 9, 120));
        assertTrue(driver.until(() -> GameMain.mode == 1, 300));
        // The index has moved from 4 to 5, and leaving the bonus clears bonusMode.
        assertEquals(5, GameMain.enemyIndex);
        assertFalse(GameMain.bonusMode);
    }

    @Test
    public void aBonusKillBringsTheNextBonusEnemy() {
        startAt(4);
        // Opens the bonus directly, without the kill that normally leads there.
        GameMain.requestState(16);
        assertTrue(driver.until(() -> GameMain.mode == 16, 2));
        assertTrue(driver.until(() -> GameMain.mode == 1, 300));
        Enemy first = game.getActiveEnemy();
        first.damage(1 - first.getHp());
        driver.tap(405, 591);
        // Identity comparison: any new Enemy instance counts, even one of the same kind.
        assertTrue(driver.until(() -> game.getActiveEnemy() != first, 400));
        assertEquals(1, GameMain.mode);
        assertTrue(GameMain.bonusMode && GameMain.inAttackPhase);
        assertFalse(game.getActiveEnemy().isDead());
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError, so the lambdas passed to
     * driver.until can read fields.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
