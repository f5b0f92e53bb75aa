/*
 * Action step that hands its game to GameMain.finishBonusIntro once, at the point an action
 * sequence reaches it.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FinishBonusIntroStep extends Action {

    final GameMain game;

    FinishBonusIntroStep(GameMain game) {
        this.game = game;
    }

    @Override
    public final boolean act(float deltaTime) {
        // Returning true ends the action after this single call.
        GameMain.finishBonusIntro(game);
        return true;
    }
}
