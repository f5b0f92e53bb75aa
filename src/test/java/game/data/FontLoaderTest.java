/*
 * Loads the four raw pack text entries from the test classpath (/pack/raw/0.txt to 3.txt) into
 * FontLoader's static tables before every test. The tests check the tables' lengths, value ranges
 * and ordering. One test parses a hand-written string; its results of 3 and 2 values show that a
 * load replaces a table rather than adding to it.
 */
package game.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;

/** The raw pack's text entries, as ResourcePack.getData(i) hands them over, fill every table. */
public class FontLoaderTest {

    private static String entry(int i) throws IOException {
        // getResourceAsStream gives null for a missing entry, so a missing file fails with a
        // NullPointerException at readAllBytes. try-with-resources closes the stream either way.
        try (InputStream in = FontLoaderTest.class.getResourceAsStream("/pack/raw/" + i + ".txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Before
    public void load() throws IOException {
        // The order GamePlayState.init uses.
        FontLoader.loadArcWeights(entry(1));
        FontLoader.loadUpgrades(entry(2));
        FontLoader.loadPowerUps(entry(3));
        FontLoader.loadEnemies(entry(0));
    }

    @Test
    public void enemyTablesHoldEveryIdOnceWithSmallTeethAndLargeHp() {
        assertEquals(30, FontLoader.enemyIds.length);
        assertEquals(30, FontLoader.enemyNames.length);
        // 31 slots let ids 1 to 30 index the array directly, leaving slot 0 unused. A repeated id
        // finds its slot already set and fails.
        boolean[] seen = new boolean[31];
        for (int i = 0; i < 30; i++) {
            int id = FontLoader.enemyIds[i];
            // new Enemy(id, ...) reads Enemy.spawnOrder[id - 1].
            assertTrue("id " + id, id >= 1 && id <= 30 && !seen[id]);
            seen[id] = true;
            int min = FontLoader.minTeeth[i], max = FontLoader.maxTeeth[i];
            // For each enemy, the minimum teeth must not exceed the maximum, and both lie between
            // 1 and 49.
            assertTrue(min >= 1 && min <= max && max < 50);
            assertTrue(FontLoader.baseHps[i] >= 100 && FontLoader.enemyHps[i] >= 100);
        }
        // nextEnemy's own example: a base of 200 becomes 1000 at gameLevel 1.
        assertEquals(200, FontLoader.baseHps[0]);
    }

    @Test
    public void arcWeightsCoverThreeLevelsAndLeaveRoomForTheLastKind() {
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5 }, FontLoader.arcTable);
        assertArrayEquals(new int[] { 2, 3, 4, 5, 6 }, FontLoader.arcSubTable);
        int[][] tables = { FontLoader.arcWeightA, FontLoader.arcWeightB, FontLoader.arcWeightC,
                FontLoader.arcWeightD, FontLoader.arcWeightE, FontLoader.arcSubA, FontLoader.arcSubB,
                FontLoader.arcSubC, FontLoader.arcSubD };
        // Each of the nine tables holds 90 values, 30 per level for three levels; n walks every
        // one of them.
        for (int[] t : tables)
            assertEquals(3 * 30, t.length);
        for (int n = 0; n < 90; n++) {
            int kinds = 0, variants = 0;
            for (int k = 0; k < 5; k++)
                kinds += tables[k][n];
            for (int k = 5; k < 9; k++)
                variants += tables[k][n];
            // arcTable lists six kinds but there are only five kind tables, and arcSubTable lists
            // five variants against four variant tables. Keeping each sum at or below 100 leaves
            // the rest of 100 for the last kind or variant.
            assertTrue(kinds <= 100 && variants <= 100);
        }
    }

    @Test
    public void upgradeAndPowerUpTablesHaveTheLengthsTheirReadersIndex() {
        // There are 36 attack values (levels 0 to 35) against 35 costs: cost i pays the step from
        // level i to i + 1, which is why UpgradeJobsTest stops at level 35.
        assertEquals(36, FontLoader.attackPerLevel.length);
        assertEquals(35, FontLoader.upgradeCosts.length);
        // Attack never drops from one level to the next.
        for (int l = 1; l < 36; l++)
            assertTrue(FontLoader.attackPerLevel[l] >= FontLoader.attackPerLevel[l - 1]);
        // The upgrade tutorial opens at 20 coins, which must pay the first upgrade.
        assertTrue(FontLoader.upgradeCosts[0] <= 20);
        int[][] powerUps = { FontLoader.powerUpCosts, FontLoader.powerUpValues,
                FontLoader.powerUpDurations, FontLoader.powerUpIcons, FontLoader.powerUpDelays };
        for (int[] t : powerUps)
            assertEquals(6, t.length);
    }

    @Test
    public void commentAndBlankLinesAreSkipped() {
        // Lines starting with # and empty lines are skipped and leading spaces do not matter. The
        // remaining lines fill the attack table, then the cost table, in order.
        FontLoader.loadUpgrades("# attack\n\n  1 2 3\n# costs\n4 5\n");
        assertArrayEquals(new int[] { 1, 2, 3 }, FontLoader.attackPerLevel);
        assertArrayEquals(new int[] { 4, 5 }, FontLoader.upgradeCosts);
    }
}
