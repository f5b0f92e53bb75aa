package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class GameMain$7 extends Action {

    final GameMain this$0;

    GameMain$7(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        this$0.pressCount = this$0.pressCount + 1;
        // pressCount grows every run, but sound 16 plays only when it first becomes 1.
        if (this$0.pressCount < 2) {
            AudioManager.playSound(16);
        }
        return true;
    }
}
