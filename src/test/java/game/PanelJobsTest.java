/*
 * Each test opens a panel through taps and keys and leaves it the same way. The @Before step
 * installs a LocalLeaderboard as GCanvas.iap, so ranking submissions go to local preferences.
 * openResult brings up the result screen directly by requesting states. The gallery test scrolls
 * by feeding drag events to the canvas's private static input processor, and another test checks
 * icon locking through maxEnemyReached. The rank tests answer the name prompt with a MockInput and
 * wait for the board. The help tests track the private page field while paging with buttons and
 * swipes.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.belrinix.bridge.LocalLeaderboard;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.SpriteSheet;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/**
 * The panels over the cover and the result: the enemy gallery (mode 7), the ranking (mode 4 and
 * state 10) and the help (state 6 and mode 6), each opened and left through the game's own input.
 */
public class PanelJobsTest {

    private GameDriver driver;
    private ModeScreenManager panels;

    @Before
    public void boot() {
        driver = GameDriver.boot();
        // Set before any test submits, so every score goes to the local board, whose preferences
        // file is checked later.
        GCanvas.iap = new LocalLeaderboard();
        panels = GamePlayState.gameCore.achievements;
        // The tutorials have been seen, so none holds the panels' buttons.
        driver.tutorialsSeen();
    }

    /** The result panel (mode 2) after a won level, slid in to its place. */
    private void openResult() {
        // Order matters: game state 3 first, then the won flag, then result mode 2.
        GamePlayState.requestState(3);
        GameMain.runOver = true;
        GameMain.requestState(2);
        // 120 frames let the panel finish sliding in.
        driver.frames(120);
        assertEquals(2, GameMain.mode);
    }

    @Test
    public void galleryOpensFromTheResultScrollsAndGoesBack() throws Exception {
        openResult();
        driver.tap(90, 754);
        assertTrue("rank button (902) opens the gallery", driver.until(() -> GameMain.mode == 7, 60));
        driver.frames(120);

        // A drag upwards through the canvas's input chain scrolls the grid.
        Field field = GCanvas.class.getDeclaredField("input");
        field.setAccessible(true);
        // The field is static, so it is read with a null owner.
        InputProcessor input = (InputProcessor) field.get(null);
        input.touchDown(240, 700, 0, 0);
        // Ten 20 px steps from 680 to 500 with one frame each, after a press at 700: a 200 px drag
        // upward. The assert below asks for at least 150.
        for (int y = 680; y >= 500; y -= 20) {
            input.touchDragged(240, y, 0);
            driver.frames(1);
        }
        input.touchUp(240, 500, 0, 0);
        assertTrue(offset(panels.enemyView.panel) >= 150);

        driver.tap(420, 148);
        assertTrue("the back button returns to the result", driver.until(() -> GameMain.mode == 2, 60));
    }

    @Test
    public void galleryLocksTheIconsBeyondTheFurthestEnemyReached() {
        GamePlayState.requestState(3);
        GameMain.requestState(7);
        driver.frames(100);
        // The 29th icon (index 28) is drawn last: the locked frame until the enemy at index 28
        // is reached, then its enemy (spawn order 17, frame 16).
        SpriteSheet locked = Assets.bombTexture.select(27);
        SpriteSheet enemy = Assets.bombTexture.select(16);
        // 27 is one short of icon index 28, so it stays locked; 28 unlocks it.
        GameMain.maxEnemyReached = 27;
        driver.frames(1);
        assertSame(locked, Assets.bombTexture.current);
        GameMain.maxEnemyReached = 28;
        driver.frames(1);
        assertSame(enemy, Assets.bombTexture.current);
    }

    @Test
    public void rankFromTheCoverAsksTheNameAndShowsTheRankedBoard() {
        // Any text prompt is answered at once with "ann", so the name dialog completes without a
        // person.
        Gdx.input = new MockInput() {
            @Override
            public void getTextInput(TextInputListener listener, String title, String text, String hint) {
                listener.input("ann");
            }
        };
        // Two seeded scores make a three-row board around the player's 120.
        GCanvas.iap.submitScore("bob", 500);
        GCanvas.iap.submitScore("cid", 50);
        GameMain.addScore(120);
        driver.frames(120);
        driver.tap(82, 751);
        assertTrue(driver.until(() -> GamePlayState.currentState == 10, 60));
        // The entered name is stored under key "name" in the "userName" preferences.
        assertEquals("ann", Gdx.app.getPreferences("userName").getString("name"));

        // Submit, wait, ask for the ranking, wait: the board stands after two 1.5 s waits.
        assertTrue(driver.until(() -> panels.rankView.board != null, 400));
        assertEquals(120, Gdx.app.getPreferences("leaderboard").getInteger("ann"));
        assertEquals(3, GameLevelScene.rowCount);
        // Rows run from the highest score: bob 500, ann 120, cid 50.
        assertArrayEquals(new String[] {"bob", "ann", "cid"}, GCanvas.iap.getNames());

        driver.key(Input.Keys.BACK);
        // Back from the ranking state returns to the cover, state 1.
        assertTrue(driver.until(() -> GamePlayState.currentState == 1, 60));
    }

    @Test
    public void rankFromTheResultGoesBackToTheResult() {
        // With a name already set, the name button goes straight to the ranking without prompting.
        GameMain.userName = "ann";
        openResult();
        driver.tap(360, 434);
        assertTrue("name button (901) with a name opens the ranking",
                driver.until(() -> GameMain.mode == 4, 60));
        assertTrue(driver.until(() -> panels.rankView.board != null, 400));
        assertArrayEquals(new String[] {"ann"}, GCanvas.iap.getNames());
        // The back button sends the ranking opened from the result back to mode 2.
        driver.tap(440, 125);
        assertTrue(driver.until(() -> GameMain.mode == 2, 60));
    }

    @Test
    public void helpFromTheCoverPagesByButtonsAndSwipes() throws Exception {
        driver.frames(120);
        driver.tap(416, 410);
        assertTrue(driver.until(() -> GamePlayState.currentState == 6, 60));
        driver.frames(100);
        HelpView help = panels.helpView;
        // The left button on page 0 leaves the page at 0.
        driver.tap(40, 427);
        assertEquals("no page before the first", 0, page(help));
        driver.tap(440, 427);
        assertEquals(1, page(help));
        // A leftward swipe (340 to 140) moves forward a page, and the rightward one moves back.
        swipe(340, 140);
        assertEquals(2, page(help));
        swipe(140, 340);
        assertEquals(1, page(help));
        // From page 1, ten taps would reach 11, but the page stops at 7.
        for (int i = 0; i < 10; i++) {
            driver.tap(440, 427);
        }
        assertEquals("no page after the last", 7, page(help));

        driver.tap(440, 125);
        assertTrue(driver.until(() -> GamePlayState.currentState == 1, 60));
    }

    @Test
    public void helpFromThePauseGoesBackToThePlay() {
        GamePlayState.requestState(3);
        GameMain.requestState(1);
        driver.frames(5);
        // Back in play opens the pause menu at once, without a frame in between.
        driver.key(Input.Keys.BACK);
        assertEquals("Back pauses", 10, GameMain.mode);
        // Time for the pause buttons to grow in before the help button is tapped.
        driver.frames(30);
        driver.tap(270, 92);
        assertTrue("help (804)", driver.until(() -> GameMain.mode == 6, 60));
        driver.frames(100);
        swipe(340, 140);
        assertEquals(1, page(panels.helpView));
        // Back from help opened by the pause returns straight to play, mode 1, not to the pause.
        driver.key(Input.Keys.BACK);
        assertTrue(driver.until(() -> GameMain.mode == 1, 60));
    }

    /** A horizontal swipe at mid height: press, move, lift. */
    private void swipe(int fromX, int toX) {
        driver.canvas.touchDown(fromX, 500, 0, 0);
        driver.canvas.touchDragged((fromX + toX) / 2, 500, 0);
        driver.canvas.touchUp(toX, 500, 0, 0);
        driver.frames(1);
    }

    /**
     * Checked reflection failures become AssertionErrors, so callers need no throws clause.
     */
    private static int page(HelpView help) {
        try {
            Field field = HelpView.class.getDeclaredField("page");
            field.setAccessible(true);
            return field.getInt(help);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks the field up on the panel's runtime class, which works only if that class declares
     * offset itself, since getDeclaredField skips inherited fields.
     */
    private static float offset(Object panel) throws Exception {
        Field field = panel.getClass().getDeclaredField("offset");
        field.setAccessible(true);
        return field.getFloat(panel);
    }
}
