package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class GameMain$2 extends Action {

    final GameMain this$0;

    GameMain$2(GameMain gamemain) {
        this$0 = gamemain;
    }

    @Override
    public final boolean act(float deltaTime) {
        // One-shot step that clears the round-over flag when its turn in a sequence comes.
        this$0.setRoundOver(false);
        return true;
    }
}
