package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StepAction5 extends Action {

    final GameMain this$0;

    StepAction5(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        this$0.starEffect.start();
        AudioManager.playSound(14);
        if (!GameMain.bonusMode) {
            // rewardScores is indexed by gameLevel. The popup goes to x 380 when the left side
            // disappeared, else 100.
            int score = GameMain.rewardScores[GameMain.gameLevel];
            GameMain.addScore(score);
            GameMain.spawnFloat(this$0, this$0.starRight ? 380 : 100, score);
        }
        return true;
    }
}
