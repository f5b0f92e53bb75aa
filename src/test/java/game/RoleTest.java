/*
 * Checks Role on its own. init sets the maximum and the attack. damage with a negative amount
 * drains the bar and a positive one refills it. The weak and dead flags follow the hp that is
 * left.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The player's bar, as GameMain drives it through ActionHandler's Role members. */
public class RoleTest {

    @Test
    public void initSetsUpAFullBarThatDrainsToWeakThenDead() {
        Role player = new Role();
        // Without init the max stays 0 and the ratio is NaN.
        assertTrue(Float.isNaN(player.hpRatio()));
        player.init(10);
        assertEquals(1f, player.hpRatio(), 0f);
        assertEquals(10f, player.getAttack(), 0f);

        // init(10) gives a full bar of 100 and an attack of 10. At 40 hp the bar is not yet weak;
        // 100 − 60 − 15 = 25 is weak but not dead.
        player.damage(-60);
        assertFalse(player.isWeak());
        player.damage(-15);
        assertEquals(25f, player.getHp(), 0f);
        assertTrue(player.isWeak());
        assertFalse(player.isDead());

        player.damage(-30);
        assertEquals(0f, player.getHp(), 0f);
        assertTrue(player.isDead());
    }

    @Test
    public void refillsStopAtTheMaxAndResetHpFillsTheBar() {
        Role player = new Role();
        player.init(10);
        player.damage(-50);
        // 50 + 80 would be 130, but hp stops at the maximum of 100.
        player.damage(80);
        assertEquals(100f, player.getHp(), 0f);
        player.damage(-90);
        player.resetHp();
        assertEquals(1f, player.hpRatio(), 0f);
    }
}
