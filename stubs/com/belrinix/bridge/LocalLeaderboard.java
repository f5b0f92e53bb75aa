/*
 * Answers synchronously: submitScore and requestRanking each set their state to 1 before
 * returning, and requestRanking refills names and scores, padding scores with zeros to at least
 * three entries.
 */
package com.belrinix.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online ranking server (stubs/): a local leaderboard kept in the preferences
 * file "leaderboard". Each name keeps its best submitted score; the ranking lists the 50 best,
 * highest first. Answers arrive at once.
 */
public final class LocalLeaderboard implements Leaderboard {

    private static final int MAX_ROWS = 50;

    private int submitState;
    private int rankingState;
    private String[] names = new String[0];
    private int[] scores = new int[3];

    private static Preferences prefs() {
        return Gdx.app.getPreferences("leaderboard");
    }

    @Override
    public void submitScore(String name, int score) {
        Preferences prefs = prefs();
        if (name != null && score > prefs.getInteger(name, Integer.MIN_VALUE)) {
            prefs.putInteger(name, score);
            prefs.flush();
        }
        submitState = 1;
    }

    @Override
    public int getSubmitState() {
        return submitState;
    }

    @Override
    public void requestRanking() {
        List<Map.Entry<String, ?>> entries = new ArrayList<>(prefs().get().entrySet());
        entries.sort((a, b) -> Integer.compare(score(b), score(a)));
        int count = Math.min(entries.size(), MAX_ROWS);
        names = new String[count];
        scores = new int[Math.max(count, 3)];
        for (int i = 0; i < count; i++) {
            names[i] = entries.get(i).getKey();
            scores[i] = score(entries.get(i));
        }
        rankingState = 1;
    }

    private static int score(Map.Entry<String, ?> entry) {
        return Integer.parseInt(String.valueOf(entry.getValue()));
    }

    @Override
    public int getRankingState() {
        return rankingState;
    }

    @Override
    public int getRankCount() {
        return names.length;
    }

    @Override
    public String[] getNames() {
        return names;
    }

    @Override
    public int[] getScores() {
        return scores;
    }
}
