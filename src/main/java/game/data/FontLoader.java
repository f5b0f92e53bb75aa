/*
 * Parses four text tables into static int and String arrays. Each load method first splits the
 * text into token rows with rows. It then takes whole rows as arrays with ints, or one field from
 * every row with column. Each call replaces the arrays it fills, so the last load wins, and the
 * arrays stay null until their loader has run.
 */
package game.data;

import java.util.Arrays;

/**
 * The game's data tables, read from the text entries of the "raw" pack. An entry holds rows of
 * whitespace-separated columns, one row a line; blank lines and lines starting with '#' are
 * skipped.
 */
public final class FontLoader {
    /** Enemy id (1 to Enemy.maxNum) per enemy index. */
    public static int[] enemyIds;
    /** Enemy name per enemy index. */
    public static String[] enemyNames;
    /** Enemy starting hp. */
    public static int[] enemyHps;
    /** Fewest teeth one drop gives (Enemy.getMinTeeth). */
    public static int[] minTeeth;
    /** Base hp, times the game level's difficulty multiplier (Enemy.getBaseHp). */
    public static int[] baseHps;
    /** Most teeth one drop gives (Enemy.getMaxTeeth). */
    public static int[] maxTeeth;

    /** Arc kinds 0 to 5, in the order the weights below pick them. */
    public static int[] arcTable;
    /** ArcGroup variants 2 to 6, in the order the sub weights below pick them. */
    public static int[] arcSubTable;
    /**
     * Percent weights of arc kinds 0 to 4 at index enemyIndex + gameLevel × Enemy.maxNum; kind 5
     * takes the rest of 100.
     */
    public static int[] arcWeightA, arcWeightB, arcWeightC, arcWeightD, arcWeightE;
    /** Percent weights of ArcGroup variants 2 to 5, indexed as above; variant 6 takes the rest. */
    public static int[] arcSubA, arcSubB, arcSubC, arcSubD;

    /** Player attack per upgrade level 0 to 35. */
    public static int[] attackPerLevel;
    /** Coins from upgrade level i to i + 1. */
    public static int[] upgradeCosts;

    /** The power-up columns, one row per power-up 0 to 5. */
    public static int[] powerUpCosts, powerUpValues, powerUpDurations, powerUpIcons, powerUpDelays;

    private FontLoader() {
    }

    /** Entry 0: one enemy a row (id, name, hp, min teeth, base hp, max teeth). */
    public static void loadEnemies(String text) {
        // Each row needs at least six fields. A short row throws ArrayIndexOutOfBoundsException
        // and a non-numeric field throws NumberFormatException; arrays already assigned in this
        // call stay replaced.
        String[][] rows = rows(text);
        enemyIds = column(rows, 0);
        enemyNames = new String[rows.length];
        // Names are single tokens, since rows are split on whitespace.
        for (int i = 0; i < rows.length; i++)
            enemyNames[i] = rows[i][1];
        enemyHps = column(rows, 2);
        minTeeth = column(rows, 3);
        baseHps = column(rows, 4);
        maxTeeth = column(rows, 5);
    }

    /**
     * Entry 1: the arc kinds, the ArcGroup variants, then one row per table index with the five
     * kind weights and the four variant weights.
     */
    public static void loadArcWeights(String text) {
        String[][] rows = rows(text);
        // Needs at least two rows, else rows[0] or rows[1] throws.
        arcTable = ints(rows[0]);
        arcSubTable = ints(rows[1]);
        // Weight rows start at the third row, and each needs nine fields; with only two rows every
        // weight array is empty.
        String[][] weights = Arrays.copyOfRange(rows, 2, rows.length);
        arcWeightA = column(weights, 0);
        arcWeightB = column(weights, 1);
        arcWeightC = column(weights, 2);
        arcWeightD = column(weights, 3);
        arcWeightE = column(weights, 4);
        arcSubA = column(weights, 5);
        arcSubB = column(weights, 6);
        arcSubC = column(weights, 7);
        arcSubD = column(weights, 8);
    }

    /** Entry 2: the attack per upgrade level, then the upgrade costs. */
    public static void loadUpgrades(String text) {
        String[][] rows = rows(text);
        // Only the first two rows are read; any further rows are ignored.
        attackPerLevel = ints(rows[0]);
        upgradeCosts = ints(rows[1]);
    }

    /** Entry 3: one power-up a row (cost, value, duration, icon, delay). */
    public static void loadPowerUps(String text) {
        String[][] rows = rows(text);
        powerUpCosts = column(rows, 0);
        powerUpValues = column(rows, 1);
        powerUpDurations = column(rows, 2);
        powerUpIcons = column(rows, 3);
        powerUpDelays = column(rows, 4);
    }

    private static String[][] rows(String text) {
        // Example: the lines "  # enemies", "" and "1  Rat 30" give one row {1, Rat, 30}. Trimming
        // first means indented comment lines are skipped too.
        return text.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#"))
                .map(l -> l.split("\\s+")).toArray(String[][]::new);
    }

    private static int[] column(String[][] rows, int col) {
        // Zero rows give an empty array rather than an error.
        int[] values = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
            values[i] = Integer.parseInt(rows[i][col]);
        return values;
    }

    /**
     * Parses every token of one row, so the row's length sets the array length.
     */
    private static int[] ints(String[] row) {
        int[] values = new int[row.length];
        for (int i = 0; i < row.length; i++)
            values[i] = Integer.parseInt(row[i]);
        return values;
    }
}
