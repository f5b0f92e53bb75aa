/*
 * Checks the result panel's upgrade view. The level button spends FontLoader.upgradeCosts one
 * level at a time up to 35, a first result shows upgrade tutorials 10 to 12, and too few coins
 * lead to the shop, whose close returns to the upgrade. boot resets the level and coins, which are
 * static and survive GameDriver.boot, then starts a round, so each test begins in play.
 */
package game;

import static game.ResultJobsTest.START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinix.dialog.MessageDialog;
import game.data.FontLoader;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** The upgrade view of the result panel: its level button, the shop it offers, the top level. */
public class UpgradeJobsTest {

    private static final int[] LEVEL_UP = {355, 405};

    private GameDriver d;

    @Before
    public void boot() throws Exception {
        d = GameDriver.boot();
        // A new player (the statics outlive a boot): level 0 and the 100 starting teeth.
        Field level = GameMain.class.getDeclaredField("level");
        level.setAccessible(true);
        level.setInt(null, 0);
        // addCoins takes a change, not a total, so adding 100 minus the current count leaves
        // exactly 100; for example, 340 coins get −240.
        GameMain.addCoins(100 - GameMain.getCoins());
        ResultJobsTest.play(d);
    }

    @Test
    public void theFirstResultGuidesToTheLevelButtonWhichSpendsTeethUpToTheTopLevel() {
        // A first result with 20 teeth or more shows the upgrade tutorials 10, 11 and 12.
        TransitionEffects.effectShown[10] = TransitionEffects.effectShown[11] = false;
        TransitionEffects.effectShown[12] = false;
        ResultJobsTest.toResult(d);
        assertEquals(10, TransitionEffects.currentEffect);
        // Each step moves the tutorial on. The tap at (240, 620) goes from 10 to 11, START goes to
        // 12, and the level button ends it (−1) while also buying level 1.
        d.frames(60).tap(240, 620);
        assertEquals(11, TransitionEffects.currentEffect);
        d.tap(START[0], START[1]);
        assertEquals(12, TransitionEffects.currentEffect);
        d.tap(LEVEL_UP[0], LEVEL_UP[1]);
        assertEquals(-1, TransitionEffects.currentEffect);
        assertEquals(1, GameMain.getLevel());
        assertEquals(100 - FontLoader.upgradeCosts[0], GameMain.getCoins());

        // The stream sums indices 1 to 34, the costs of levels 1 to 34, plus 5. So 34 more taps
        // reach level 35 and leave exactly 5 coins.
        GameMain.addCoins(Arrays.stream(FontLoader.upgradeCosts, 1, 35).sum() + 5 - GameMain.getCoins());
        for (int i = 1; i < 35; i++) {
            d.tap(LEVEL_UP[0], LEVEL_UP[1]);
        }
        assertEquals(35, GameMain.getLevel());
        assertEquals(5, GameMain.getCoins());
        // The top level: the panel still draws its cost label; the button only says so.
        d.frames(2).tap(LEVEL_UP[0], LEVEL_UP[1]);
        // At level 35 there is no cost left to index (35 costs). The tap opens a message dialog
        // with id −1 and changes neither the level nor the coins.
        assertTrue(MessageDialog.isActive());
        assertEquals(-1, MessageDialog.getDialogId());
        assertEquals(35, GameMain.getLevel());
        assertEquals(5, GameMain.getCoins());
    }

    @Test
    public void tooFewTeethOfferTheShopWhoseBackReturnsToTheUpgrade() {
        ResultJobsTest.toResult(d);
        d.tap(START[0], START[1]);
        // The coins are emptied after START so the level button cannot pay. It then opens dialog
        // 4, whose button at (150, 475) leads to the shop.
        GameMain.addCoins(-GameMain.getCoins());
        d.tap(LEVEL_UP[0], LEVEL_UP[1]).frames(30);
        assertEquals(0, GameMain.getLevel());
        assertEquals(4, MessageDialog.getDialogId());
        d.tap(150, 475);
        assertTrue(d.until(() -> GameMain.mode == 8, 60));
        // (380, 380) is the second pack (230 + 150), worth 1250 coins, as in ShopJobsTest.
        d.frames(100).tap(380, 380);
        assertEquals(1250, GameMain.getCoins());
        d.tap(440, 118);
        // Closing the shop returns here to mode 2, not to mode 11 as it does from the mode select.
        // The upgrade then succeeds with the new coins.
        assertTrue(d.until(() -> GameMain.mode == 2, 60));
        d.frames(100).tap(LEVEL_UP[0], LEVEL_UP[1]);
        assertEquals(1, GameMain.getLevel());
        assertEquals(1250 - FontLoader.upgradeCosts[0], GameMain.getCoins());
    }
}
