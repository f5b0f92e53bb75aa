package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StepAction7 extends Action {

    final GameMain this$0;

    StepAction7(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        this$0.readyStep = this$0.readyStep + 1;
        // pressCount grows every run, but sound 16 plays only when it first becomes 1.
        if (this$0.readyStep < 2) {
            AudioManager.playSound(16);
        }
        return true;
    }
}
