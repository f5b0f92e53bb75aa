package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class GameMain$1 extends Action {

    final GameMain this$0;

    GameMain$1(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        // Returning true ends the action after this single call.
        GameMain.access$2100(this$0);
        return true;
    }
}
