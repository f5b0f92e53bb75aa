/*
 * Tests saving progress to preferences and loading it back. The first test changes coins, level,
 * high score, furthest enemy, a power-up count, the mode selections, a tutorial flag and the
 * sound. It then lets canvas.pause write the save, puts the statics back to defaults as a new
 * process would have them, and restarts. Every changed value must come back. The second test
 * writes a hand-made save string whose eighth field does not parse. Fields before it are expected
 * to load, and the rest stay at their defaults.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import testsupport.GameDriver;

/** Job 18: progress goes into the preferences when the app pauses and comes back on a restart. */
public class ProgressJobsTest {

    @Test
    public void progressSurvivesARestart() throws Exception {
        GameDriver driver = GameDriver.boot();
        GameMain game = GamePlayState.gameCore;
        GameMain.addCoins(900);
        // upgradeLevel spends coins, so the coin count is read only after it.
        assertTrue(game.upgradeLevel());
        int coins = GameMain.getCoins();
        GameMain.addScore(70000);
        GameMain.maxEnemyReached = 7;
        game.powerUps[2].setCount(3);
        game.achievements.selected[2] = true;
        game.achievements.unlocked[1] = true;
        game.achievements.selectedIndex = 1;
        TransitionEffects.effectShown[19] = true;
        // A tap on the cover turns the sound off, as the next assert confirms.
        driver.frames(120).tap(69, 368).frames(20);
        assertFalse(AudioManager.isMusicEnabled());
        // Pausing the canvas is what writes the save.
        driver.canvas.pause();

        // A new process starts from the defaults.
        GamePlayState.toggleSound();
        GameMain.addCoins(-coins);
        // level and highScore are private statics, set through reflection.
        setStatic("level", 0);
        setStatic("highScore", 0);
        GameMain.maxEnemyReached = 1;
        Arrays.fill(TransitionEffects.effectShown, false);
        GameDriver.restart();
        game = GamePlayState.gameCore;

        assertEquals(coins, GameMain.getCoins());
        assertEquals(1, GameMain.getLevel());
        assertEquals(70000, getStatic("highScore"));
        assertEquals(7, GameMain.maxEnemyReached);
        assertEquals(3, game.powerUps[2].getCount());
        // Index 0 comes back ticked alongside the index 2 set above.
        assertArrayEquals(new boolean[] {true, false, true}, game.achievements.selected);
        assertArrayEquals(new boolean[] {true, true, false}, game.achievements.unlocked);
        assertEquals(1, game.achievements.selectedIndex);
        assertTrue(TransitionEffects.effectShown[19]);
        // A flag never set stays false after the reload.
        assertFalse(TransitionEffects.effectShown[18]);
        assertFalse("the sound stays off", AudioManager.isMusicEnabled());
        assertFalse(GamePlayState.soundEnabled);
    }

    @Test
    public void aBrokenSaveIsReadAsFarAsItParses() {
        GameDriver.boot();
        // A fresh boot finds no save.
        assertFalse("a first start has no save", GamePlayState.hasSave);
        // Flag, music, sound, coins 300 (44 + 1 * 256), then a broken field.
        Preferences prefs = Gdx.app.getPreferences("slap_v1");
        prefs.putString("v", "1,1,1,44,1,0,0,x,5");
        prefs.flush();
        GameDriver.restart();
        assertTrue(GamePlayState.hasSave);
        // The fields before the broken one still load.
        assertEquals(300, GameMain.getCoins());
        // The level, which follows the broken field, reads 0.
        assertEquals(0, GameMain.getLevel());
    }

    /**
     * Both helpers work on static fields of GameMain, hence the null owner.
     */
    private static void setStatic(String name, int value) throws Exception {
        Field field = GameMain.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }

    private static int getStatic(String name) throws Exception {
        Field field = GameMain.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
    }
}
