/*
 * Drives a booted game through a round to the result panel (GameMain.mode 2) and checks what the
 * panel's list and buttons do. Each test gets a fresh GameDriver, reaches play with every tutorial
 * marked seen, then empties the player's bar so the game moves on to mode 2. The static helpers
 * play, toResult and field, and the START coordinates, are reused by the shop and upgrade tests.
 * All coordinates are in the 480x854 space that GameDriver sets up.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.belrinix.bridge.LocalLeaderboard;
import com.belrinix.dialog.GCanvas;
import com.belrinix.scroll.ScrollPanel;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** The result panel (mode 2) after a round, and its buttons. */
public class ResultJobsTest {

    /** Where the landed panel puts its buttons. */
    static final int[] START = {360, 334}, NAME = {360, 434}, RANK = {90, 754}, NEXT = {390, 774};

    /**
     * Rebuilt by boot before every test, so each test starts from the cover screen (state 1).
     */
    private GameDriver d;

    @Before
    public void boot() {
        d = GameDriver.boot();
    }

    /** Starts a round with the tutorials seen, up to play (mode 1). */
    static void play(GameDriver d) {
        assertTrue(d.tutorialsSeen().play());
    }

    /** Empties the bar; the death countdown runs out and the result panel bounces in. */
    static void toResult(GameDriver d) {
        GameMain game = GamePlayState.gameCore;
        // A negative amount lowers the bar (see RoleTest), so passing minus the current hp drops
        // it to exactly 0.
        game.player.damage(-game.player.getHp());
        // Allows up to 600 frames, ten seconds at the fixed 1/60 s step, for the switch to mode 2.
        // The 100 frames after it let the bouncing panel settle before a test taps a button.
        assertTrue(d.until(() -> GameMain.mode == 2, 600));
        d.frames(100);
    }

    /** The pause menu (817) and a tap outside it bring the panel back. */
    private void reopen() {
        // A cancelled name dialog slides the panel out while mode stays 2. This round trip through
        // mode 10 brings the panel back, so NAME can be tapped again.
        d.tap(270, 32);
        assertTrue(d.until(() -> GameMain.mode == 10, 5));
        d.frames(30).tap(240, 600);
        assertTrue(d.until(() -> GameMain.mode == 2, 5));
        d.frames(100);
    }

    @Test
    public void theItemsAreSoldIntoTheScoreAndListedInAScrollingList() throws Exception {
        play(d);
        GameMain game = GamePlayState.gameCore;
        int bonus = 0;
        // Item slots 0, 2, 4, 6 and 8 get 1 to 5 units. The expected bonus adds each slot's
        // getValue times its count; for example, slot 4 with 3 units adds three times its value.
        for (int i = 0; i < 5; i++) {
            game.items[i * 2].add(i + 1);
            bonus += game.items[i * 2].getValue() * (i + 1);
        }
        toResult(d);
        assertTrue(bonus > 0);
        // The test expects the final score to be only the sold items. With the preferences cleared
        // by boot, any positive score must also set the new-record flag.
        assertEquals(bonus, GameMain.getScore());
        assertTrue("new-record badge", GameMain.newRecord);

        // Five rows of 60 px in a 200 px list: it scrolls with the finger, up to its last row.
        ScrollPanel list = game.achievements.introView.listDialog;
        // GCanvas keeps its InputMultiplexer in a private static field named input, so the owner
        // is null. Feeding it directly allows a drag that stays pressed, which GameDriver.tap
        // cannot do because it always lifts after one frame.
        InputMultiplexer chain = field(GCanvas.class, null, "input");
        chain.touchDown(240, 650, 0, 0);
        chain.touchDragged(240, 620, 0);
        // A drag 30 px up from the press moves the offset by 30, one to one.
        assertEquals(30, (float) field(ScrollPanel.class, list, "offset"), 0.01f);
        chain.touchDragged(240, 200, 0);
        // The further drag to y 200 asks for 450 px in all, but the offset stops at 100: five rows
        // of 60 (300) minus the 200 px view.
        assertEquals(100, (float) field(ScrollPanel.class, list, "offset"), 0.01f);
        chain.touchUp(240, 200, 0, 0);
    }

    @Test
    public void theNameIsAskedSavedAndLeadsToTheRanking() {
        // The ranking reached after a saved name reads from GCanvas.iap, here a leaderboard kept
        // in the local preferences.
        GCanvas.iap = new LocalLeaderboard();
        play(d);
        toResult(d);
        String[] answer = {null};
        // The one-element array lets each step choose the answer after the anonymous class is
        // built. Null cancels the dialog; any other value is entered as the name.
        Gdx.input = new MockInput() {
            @Override
            public void getTextInput(TextInputListener listener, String title, String text,
                    String hint) {
                if (answer[0] == null) {
                    listener.canceled();
                } else {
                    listener.input(answer[0]);
                }
            }
        };
        // Cancelled: the panel has slid out, nothing is saved.
        d.tap(NAME[0], NAME[1]).frames(40);
        // After a cancel, the mode stays 2, userName stays null, and the userName preferences that
        // boot cleared still have no name key.
        assertEquals(2, GameMain.mode);
        assertNull(GameMain.userName);
        assertFalse(Gdx.app.getPreferences("userName").contains("name"));

        reopen();
        answer[0] = "Bob";
        d.tap(NAME[0], NAME[1]);
        // With a name entered, the game reaches mode 4 within 40 frames and keeps the name both in
        // GameMain and in the userName preferences.
        assertTrue(d.until(() -> GameMain.mode == 4, 40));
        assertEquals("Bob", GameMain.userName);
        assertEquals("Bob", Gdx.app.getPreferences("userName").getString("name"));
    }

    @Test
    public void startOpensTheUpgradeViewRankTheGalleryAndNextTheModeSelect() {
        play(d);
        toResult(d);
        d.tap(START[0], START[1]);
        // START sets GameScreen.started during the same tap. The tap at (90, 180) is the upgrade
        // view's back button, which clears it again.
        assertTrue(GameScreen.started);
        d.frames(2).tap(90, 180);
        assertFalse("its back button shows the scores again", GameScreen.started);

        d.frames(2).tap(RANK[0], RANK[1]);
        // RANK reaches mode 7 within 40 frames. The BACK key then returns to the panel in mode 2.
        assertTrue(d.until(() -> GameMain.mode == 7, 40));
        d.frames(100).key(com.badlogic.gdx.Input.Keys.BACK);
        assertTrue(d.until(() -> GameMain.mode == 2, 60));
        d.frames(100).tap(NEXT[0], NEXT[1]);
        // NEXT leads to the mode select, which is mode 11 together with GamePlayState state 3; it
        // is given up to 200 frames.
        assertTrue(d.until(() -> GameMain.mode == 11 && GamePlayState.currentState == 3, 200));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
