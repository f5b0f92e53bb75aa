/*
 * Action step that counts its runs in the game's readyStep and plays sound 16 only while the
 * counter, after the increment, is below 2.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ReadyGoStep extends Action {

    final GameMain game;

    ReadyGoStep(GameMain game) {
        this.game = game;
    }

    @Override
    public final boolean act(float deltaTime) {
        game.readyStep = game.readyStep + 1;
        // pressCount grows every run, but sound 16 plays only when it first becomes 1.
        if (game.readyStep < 2) {
            AudioManager.playSound(16);
        }
        return true;
    }
}
