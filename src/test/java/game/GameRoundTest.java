/*
 * Boots the game the way the desktop start does and plays one round through the canvas's own touch
 * input. It overwrites the current level's weight row in the static FontLoader table so every
 * spawn is a single shrinking target. It lets one target expire and checks the miss penalty, then
 * taps the next inside the perfect band and checks the streak, the enemy's hp and the score. The
 * private target list and ring size are read by reflection. The overwritten weight is put back in
 * a finally block because the table is static and outlives this test within the JVM.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinix.dialog.GCanvas;
import game.data.FontLoader;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/**
 * Boots the game as the desktop start does (GCanvas on the headless backend) and plays a round
 * through its own input path.
 */
public class GameRoundTest {

    private GameDriver driver;
    private GCanvas canvas;

    @Before
    public void boot() {
        driver = GameDriver.boot();
        canvas = driver.canvas;
    }

    @Test
    public void aMissDrainsTheBarAndAPerfectTapHurtsTheEnemy() throws Exception {
        GameMain game = GamePlayState.gameCore;
        // The tutorials have been seen, so none holds up the play mode.
        driver.tutorialsSeen();
        // One row per enemy per difficulty: for example enemyIndex 3 at gameLevel 1 selects row 3
        // + Enemy.maxNum.
        int row = GameMain.enemyIndex + GameMain.gameLevel * Enemy.maxNum;
        // Kept so the finally block can restore the shared static entry even when an assertion
        // fails.
        int weight = FontLoader.arcWeightA[row];
        // Every spawn is then one shrinking target (arc kind 0).
        FontLoader.arcWeightA[row] = 100;
        try {
            assertTrue("ready/go leads to play", driver.play());

            // The first target is left alone until it has shrunk away.
            int misses = GameMain.getMissCount();
            float hpBefore = game.player.getHp();
            // The hp is sampled before each frame, so when the miss count moves, hpBefore holds
            // the value from just before the frame that counted the miss. The difference then
            // measures that miss alone. The 600-frame cap keeps a target that never expires from
            // hanging the test.
            for (int i = 0; i < 600 && GameMain.getMissCount() == misses; i++) {
                hpBefore = game.player.getHp();
                canvas.render();
            }
            assertEquals(misses + 1, GameMain.getMissCount());
            assertTrue("a miss takes a share of the bar, not a frame's drain",
                    hpBefore - game.player.getHp() >= 0.2f * game.player.getMaxHp());
            // A miss resets the streak to zero.
            assertEquals(0, GameMain.getStreak());

            // The next target is tapped while its ring is in the perfect 52..68 band.
            Critter target = nextTarget(game);
            // First waits for the ring to reach its full 256, then up to 300 frames for it to
            // shrink into the band's upper edge.
            for (int i = 0; i < 30 && health(target) < 256; i++) {
                canvas.render();
            }
            for (int i = 0; i < 300 && health(target) > 68; i++) {
                canvas.render();
            }
            assertTrue(health(target) >= 52 && health(target) <= 68);
            int score = GameMain.getScore();
            float enemyHp = game.getActiveEnemy().getHp();
            // The test treats getValue and getIndex as the target's x and y and multiplies them by
            // the canvas scale to get the pixel position the touch handler expects.
            int x = Math.round(target.getValue() * GCanvas.scaleX);
            int y = Math.round(target.getIndex() * GCanvas.scaleY);
            canvas.touchDown(x, y, 0, 0);
            canvas.touchUp(x, y, 0, 0);
            // The status is checked straight after touchUp, so the tap is judged synchronously,
            // before any further frame.
            assertEquals("perfect", 2, target.getStatus());
            assertEquals(1, GameMain.getStreak());
            // The hand reaches the enemy 0.12 s later; then the hit lands and scores.
            for (int i = 0; i < 30; i++) {
                canvas.render();
            }
            // Thirty frames at 60 a second cover the 0.12 s delay with room to spare.
            assertTrue(game.getActiveEnemy().getHp() < enemyHp);
            assertTrue(GameMain.getScore() > score);
        } finally {
            FontLoader.arcWeightA[row] = weight;
        }
    }

    /** Renders until the game has spawned a target; the layer list is private to GameMain. */
    private Critter nextTarget(GameMain game) throws Exception {
        Field field = GameMain.class.getDeclaredField("layers");
        field.setAccessible(true);
        List<?> layers = (List<?>) field.get(game);
        for (int i = 0; i < 120 && layers.isEmpty(); i++) {
            canvas.render();
        }
        // Exactly one layer is expected because the forced weight makes each spawn a single
        // target.
        assertEquals(1, layers.size());
        return (Critter) layers.get(0);
    }

    /** The ring size that decides a perfect tap; Critter keeps it private. */
    private static float health(Critter critter) throws Exception {
        Field field = Critter.class.getDeclaredField("health");
        field.setAccessible(true);
        return field.getFloat(critter);
    }
}
