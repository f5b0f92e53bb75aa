/*
 * Action step that starts the star effect and plays sound 14. Outside bonus mode it also adds the
 * current game level's reward score and shows it as a floating number on the side chosen by
 * starRight.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StarRewardStep extends Action {

    final GameMain game;

    StarRewardStep(GameMain game) {
        this.game = game;
    }

    @Override
    public final boolean act(float deltaTime) {
        game.starEffect.start();
        AudioManager.playSound(14);
        if (!GameMain.bonusMode) {
            // rewardScores is indexed by gameLevel. The popup goes to x 380 when the left side
            // disappeared, else 100.
            int score = GameMain.rewardScores[GameMain.gameLevel];
            GameMain.addScore(score);
            GameMain.spawnFloat(game, game.starRight ? 380 : 100, score);
        }
        return true;
    }
}
