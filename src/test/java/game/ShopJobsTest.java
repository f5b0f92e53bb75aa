/*
 * Opens the shop (mode 8) from two places and checks its packs and its ways out. From the mode
 * select, each of the four packs adds its coins at once, and the close button at (440, 118)
 * returns to mode 11. From play, ESCAPE returns to mode 1.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** The shop (mode 8) from the top bar's coin button. */
public class ShopJobsTest {

    private GameDriver d;

    @Before
    public void boot() {
        d = GameDriver.boot();
    }

    /** The top bar's coin button (806); the shop bounces in. */
    private void openShop() {
        d.tap(225, 34);
        assertTrue(d.until(() -> GameMain.mode == 8, 5));
        d.frames(100);
    }

    @Test
    public void theFourPacksCreditTheirTeethAndBackReturnsToTheModeSelect() {
        // After 120 frames on the cover, the tap at (320, 800) leads to the mode select, which is
        // state 3 with mode 11.
        d.frames(120).tap(320, 800);
        assertTrue(d.until(() -> GamePlayState.currentState == 3 && GameMain.mode == 11, 200));
        int coins = GameMain.getCoins();
        d.frames(60);
        openShop();
        int[] packs = {500, 1250, 2000, 3000};
        for (int k = 0; k < 4; k++) {
            // Each pack's button is 150 px below the previous one, from y 230 to 680. Each tap
            // must add exactly that pack's coins, with no confirmation step; coins keeps the
            // running total.
            d.tap(380, 230 + 150 * k);
            assertEquals(coins += packs[k], GameMain.getCoins());
        }
        d.tap(440, 118);
        assertTrue(d.until(() -> GameMain.mode == 11, 60));
    }

    @Test
    public void backKeyInTheShopReturnsToPlay() {
        ResultJobsTest.play(d);
        openShop();
        // A shop opened from play returns to play (mode 1) when closed with the key.
        d.key(Input.Keys.ESCAPE);
        assertTrue(d.until(() -> GameMain.mode == 1, 60));
    }
}
