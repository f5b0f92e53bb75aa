/*
 * Action step with two paths. In bonus mode it requests state 17 outside the attack phase, or
 * resets the bonus enemy inside it. Otherwise it calls nextEnemy(true) and may then request state
 * 16.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class NextEnemyStep extends Action {

    final GameMain game;

    NextEnemyStep(GameMain game) {
        this.game = game;
    }

    @Override
    public final boolean act(float deltaTime) {
        boolean isReviveAvailable = false;
        
        if (GameMain.bonusMode) {
            if (!GameMain.inAttackPhase) {
                GameMain.requestState(17);
            } else {
                game.resetBonusEnemy(false);
            }
        } else {
            // The index test comes after this call, so it sees the enemyIndex that nextEnemy
            // leaves.
            game.nextEnemy(true);
            // Screen 16 is offered only when enemyIndex is a positive multiple of 5, such as 5 or
            // 10. Index 0 never qualifies.
            isReviveAvailable = GameMain.enemyIndex > 0 && GameMain.enemyIndex % 5 == 0;
            
            if (isReviveAvailable) {
                GameMain.requestState(16);
            }
        }
        return true;
    }
}
