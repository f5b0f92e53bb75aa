/*
 * Test harness around GCanvas. boot sets up the headless backend with a fixed 480x854 screen and
 * 1/60 s frames, clears three preference files and seeds MathUtils.random, then restart creates
 * the canvas and renders until the cover. After that, game time moves only when frames, until, tap
 * or key call canvas.render, so each frame counts as exactly 1/60 s.
 */
package testsupport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.StateHandler;
import java.util.function.BooleanSupplier;
import game.GameMain;
import game.GamePlayState;
import game.TransitionEffects;
import java.util.Arrays;

/**
 * Boots the game as the desktop start does (GCanvas on the headless backend, a 480x854 screen at
 * 60 frames a second, no save) and drives it through GCanvas's own input and frame loop.
 */
public final class GameDriver {

    /**
     * A new canvas for each driver; restart calls create on it before the first frame.
     */
    public final GCanvas canvas = new GCanvas();

    /** Boots from a first start and runs the loading frames until the cover (state 1). */
    public static GameDriver boot() {
        Headless.start();
        // Replaced on every boot, so getDeltaTime is always 1/60 s and 60 frames are one second of
        // game time, whatever the machine's speed.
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
        };
        // Clearing and flushing these three files makes a boot behave as a first start. restart
        // alone skips this and keeps what was saved.
        for (String name : new String[] {"slap_v1", "userName", "leaderboard"}) {
            Preferences prefs = Gdx.app.getPreferences(name);
            prefs.clear();
            prefs.flush();
        }
        // The same random draws every run, so a test sees the same spawns and drops.
        MathUtils.random.setSeed(1);
        return restart();
    }

    /** Boots again over the preferences an earlier boot left: a restart of the program. */
    public static GameDriver restart() {
        // No handlers or state left by an earlier boot in this JVM.
        GamePlayState.subsystems = new StateHandler[GamePlayState.subsystems.length];
        GamePlayState.currentState = 0;
        GameDriver driver = new GameDriver();
        driver.canvas.create();
        // Waits at most 60 frames for state 1; whether it was reached is not returned.
        driver.until(() -> GamePlayState.currentState == 1, 60);
        return driver;
    }

    /** Marks every tutorial seen, so none holds up the screens a test goes through. */
    public GameDriver tutorialsSeen() {
        Arrays.fill(TransitionEffects.effectShown, true);
        TransitionEffects.currentEffect = -1;
        return this;
    }

    /** Starts a round: the ready screen (mode 9), then play (mode 1); whether play was reached. */
    public boolean play() {
        // Requests state 3 and mode 9 directly rather than through buttons. Mode 9 must appear
        // within 2 frames, then play within 300, five seconds of game time.
        GamePlayState.requestState(3);
        GameMain.requestState(9);
        return until(() -> GameMain.mode == 9, 2) && until(() -> GameMain.mode == 1, 300);
    }

    /** Runs n frames. */
    public GameDriver frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.render();
        }
        return this;
    }

    /** Runs frames until the condition holds, at most max of them; returns whether it held. */
    public boolean until(BooleanSupplier condition, int max) {
        // The condition is checked before each frame, so a condition that already holds renders
        // nothing. It is checked once more after the loop, so a condition met on the last frame
        // still counts.
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            canvas.render();
        }
        return condition.getAsBoolean();
    }

    /** A tap at (x, y) in the 480x854 space: press, one frame, lift, one frame. */
    public GameDriver tap(int x, int y) {
        // A render between press and lift lets the game see the press in one frame and the lift in
        // the next; key works the same way.
        canvas.touchDown(x, y, 0, 0);
        canvas.render();
        canvas.touchUp(x, y, 0, 0);
        canvas.render();
        return this;
    }

    /** A press and release of a libGDX key (Keys.BACK, Keys.ESCAPE). */
    public GameDriver key(int keycode) {
        canvas.keyDown(keycode);
        canvas.render();
        canvas.keyUp(keycode);
        canvas.render();
        return this;
    }
}
