package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StepAction2 extends Action {

    final GameMain this$0;

    StepAction2(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        // One-shot step that clears the round-over flag when its turn in a sequence comes.
        this$0.nextEnemy(false);
        return true;
    }
}
