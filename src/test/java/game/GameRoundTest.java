package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.StateHandler;
import game.data.FontLoader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import testsupport.Headless;

/**
 * Boots the game as the desktop start does (GCanvas on the headless backend) and plays a round
 * through its own input path.
 */
public class GameRoundTest {

    private Graphics headlessGraphics;
    private GCanvas canvas;

    @Before
    public void boot() {
        Headless.start();
        headlessGraphics = Gdx.graphics;
        // A 480x854 screen at 60 frames a second, so the scale is 1 and timers and actions run.
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }

            @Override
            public int getWidth() {
                return 480;
            }

            @Override
            public int getHeight() {
                return 854;
            }

            @Override
            public int getBackBufferWidth() {
                return 480;
            }

            @Override
            public int getBackBufferHeight() {
                return 854;
            }
        };
        // A first start: no save, and no handlers or state left by an earlier boot in this JVM.
        Preferences save = Gdx.app.getPreferences("slap_v1");
        save.clear();
        save.flush();
        GamePlayState.subsystems = new StateHandler[GamePlayState.subsystems.length];
        GamePlayState.currentState = 0;
        canvas = new GCanvas();
        canvas.create();
        for (int i = 0; i < 60 && GamePlayState.currentState != 1; i++) {
            canvas.render();
        }
    }

    @After
    public void restoreGraphics() {
        Gdx.graphics = headlessGraphics;
    }

    @Test
    public void loadingStepsReachTheCoverWithTheGameBuilt() {
        assertEquals(1, GamePlayState.currentState);
        assertNotNull(GamePlayState.gameCore);
        // Registered first, so it is dispatched before the help and menu handlers.
        assertSame(GamePlayState.gameCore, GamePlayState.subsystems[0]);
        assertNotNull(GamePlayState.gameCore.enemies[Enemy.maxNum - 1]);
        // Steps 4 and 6 load the packs the play modes draw from.
        assertNotNull(Assets.plateTexture);
        assertNotNull(Assets.slapTexture);
    }

    @Test
    public void aMissDrainsTheBarAndAPerfectTapHurtsTheEnemy() throws Exception {
        GameMain game = GamePlayState.gameCore;
        // The tutorials have been seen, so none holds up the play mode.
        Arrays.fill(TransitionEffects.effectShown, true);
        TransitionEffects.currentEffect = -1;
        int row = GameMain.enemyIndex + GameMain.gameLevel * Enemy.maxNum;
        int weight = FontLoader.arcWeightA[row];
        // Every spawn is then one shrinking target (arc kind 0).
        FontLoader.arcWeightA[row] = 100;
        try {
            GamePlayState.requestState(3);
            GameMain.requestState(9);
            for (int i = 0; i < 300 && GameMain.mode != 1; i++) {
                canvas.render();
            }
            assertEquals("ready/go leads to play", 1, GameMain.mode);

            // The first target is left alone until it has shrunk away.
            int misses = GameMain.getMissCount();
            float hpBefore = game.player.getHp();
            for (int i = 0; i < 600 && GameMain.getMissCount() == misses; i++) {
                hpBefore = game.player.getHp();
                canvas.render();
            }
            assertEquals(misses + 1, GameMain.getMissCount());
            assertTrue("a miss takes a share of the bar, not a frame's drain",
                    hpBefore - game.player.getHp() >= 0.2f * game.player.getMaxHp());
            assertEquals(0, GameMain.getStreak());

            // The next target is tapped while its ring is in the perfect 52..68 band.
            Critter target = nextTarget(game);
            for (int i = 0; i < 30 && health(target) < 256; i++) {
                canvas.render();
            }
            for (int i = 0; i < 300 && health(target) > 68; i++) {
                canvas.render();
            }
            assertTrue(health(target) >= 52 && health(target) <= 68);
            int score = GameMain.getScore();
            float enemyHp = game.getActiveEnemy().getHp();
            int x = Math.round(target.getValue() * GCanvas.scaleX);
            int y = Math.round(target.getIndex() * GCanvas.scaleY);
            canvas.touchDown(x, y, 0, 0);
            canvas.touchUp(x, y, 0, 0);
            assertEquals("perfect", 2, target.getStatus());
            assertEquals(1, GameMain.getStreak());
            // The hand reaches the enemy 0.12 s later; then the hit lands and scores.
            for (int i = 0; i < 30; i++) {
                canvas.render();
            }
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
