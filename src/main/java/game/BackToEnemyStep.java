/*
 * Action step that calls nextEnemy(false) on the game once, when a sequence reaches it, then
 * reports itself finished.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class BackToEnemyStep extends Action {

    final GameMain game;

    BackToEnemyStep(GameMain game) {
        this.game = game;
    }

    @Override
    public final boolean act(float deltaTime) {
        // One-shot step that clears the round-over flag when its turn in a sequence comes.
        game.nextEnemy(false);
        return true;
    }
}
