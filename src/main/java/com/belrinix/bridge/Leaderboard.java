/*
 * The game submits a score or asks for the ranking, then polls getSubmitState or getRankingState
 * until it is non-zero. Only after that does it read the count, the names and the scores.
 */
package com.belrinix.bridge;

/**
 * Score ranking service behind {@code GCanvas.iap}. Submitting and fetching run in the
 * background; the states stay 0 until the answer has arrived.
 */
public interface Leaderboard {

    void submitScore(String name, int score);

    /** 0 while the submitted score has not been answered yet. */
    int getSubmitState();

    /**
     * The answer is signalled by getRankingState and read from the getters below.
     */
    void requestRanking();

    /** 0 while the ranking has not arrived yet. */
    int getRankingState();

    /** Number of ranked entries in getNames and getScores. */
    int getRankCount();

    /** Names of the ranking, best first. */
    String[] getNames();

    /**
     * Scores of the ranking, in the order of getNames. At least three entries: the rank panel
     * always reads the first three.
     */
    int[] getScores();
}
