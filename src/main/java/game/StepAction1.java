package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StepAction1 extends Action {

    final GameMain this$0;

    StepAction1(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        // Returning true ends the action after this single call.
        GameMain.finishBonusIntro(this$0);
        return true;
    }
}
