package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class GameMain$5 extends Action {

    final GameMain this$0;

    GameMain$5(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        this$0.timer.start();
        AudioManager.playSound(14);
        if (!GameMain.isEndless) {
            // rewardScores is indexed by gameLevel. The popup goes to x 380 when the left side
            // disappeared, else 100.
            int score = GameMain.rewardScores[GameMain.gameLevel];
            GameMain.addScore(score);
            GameMain.access$2000(this$0, this$0.leftDisappear ? 380 : 100, score);
        }
        return true;
    }
}
