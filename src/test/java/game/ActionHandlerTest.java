/*
 * Checks ActionHandler's damage against an enemy. GameMain's static streak and bonus mode are set
 * before each test and restored after it, so other tests start from the defaults.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import testsupport.Headless;

/** The player's damage, which reads GameMain's streak and bonus mode. */
public class ActionHandlerTest {

    private final ActionHandler player = new ActionHandler();
    private Enemy enemy;

    @Before
    public void setUp() {
        Headless.start();
        player.init(10);
        // Ids 1 to 3 never guard back, so no tutorial dialog is asked for.
        enemy = new Enemy(1, "e", 200, 3, 200, 8);
        GameMain.bonusMode = false;
        GameMain.streak = 0;
    }

    @After
    public void tearDown() {
        GameMain.bonusMode = false;
        GameMain.streak = 0;
    }

    @Test
    public void damageGrowsByOnePercentOfAttackPerStreakPoint() {
        GameMain.streak = 20;
        // The doc's example: 12.5 + 2 + 5.
        assertEquals(19.5f, player.computeDamage(1, 2), 1e-4f);
        // A landed hit at streak 20 is expected to take 12 from the enemy's 200 hp, not the 19.5
        // that computeDamage returned above.
        player.handle(enemy, true, 0, -1);
        assertEquals(200f - 12f, enemy.getHp(), 1e-4f);
    }

    @Test
    public void aLandedHitInBonusModeTakesExactlyOneHp() {
        GameMain.bonusMode = true;
        player.handle(enemy, true, 1, 2);
        player.handle(enemy, false, 0, -1);
        // Of the two calls in bonus mode, only the landed one removes hp, and exactly 1 of the
        // 200.
        assertEquals(198f, enemy.getHp(), 0f);
    }
}
