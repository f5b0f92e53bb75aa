/*
 * Action step for one landed hit. It shows a fading hand on the chosen side and asks GameMain for
 * splash and loot. Outside bonus mode it adds score; it then passes the hit to the player and
 * drains by the streak. Finally it ends the level when the enemy is dead, or starts the attack
 * phase on every 50th streak.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.RandomUtil;

/**
 * Applies one hit of kind 0 or 1 to enemy from the left or right side.
 */
final class HitStep extends Action {

    final GameMain game;
    private final boolean isLeft;
    private final int kind;
    /**
     * Passed on to computeDamage and handle together with the kind.
     */
    private final int slot;
    private final Enemy enemy;

    HitStep(GameMain game, boolean flag, Enemy enemy, int kind, int state) {
        this.game = game;
        isLeft = flag;
        this.enemy = enemy;
        this.kind = kind;
        slot = state;
    }

    @Override
    public final boolean act(float deltaTime) {
        // && binds before ||, so kind 1 always shows the effect. Kind 0 shows it only when the
        // enemy is not hit (left) or not dying (right).
        if (isLeft && (!enemy.isHit() && kind == 0 || kind == 1)) {
            Actor actor = game.leftHand;
            // Alpha is 0.7 for kind 0 and 1 for kind 1.
            actor.setColor(1.0F, 1.0F, 1.0F, kind != 1 ? 0.7F : 1.0F);
            actor.setPosition(155, 490);
            // The hand stays visible for 0.2 s, then fades out over 0.3 s; the setColor above
            // restores its alpha on every hit.
            actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
            game.stage.addActor(actor);
            if (kind == 1) {
                GameMain.spawnSplash(game, true);
            }
            // Splash and loot are requested only inside a shown branch, so a kind 0 hit on a hit
            // enemy (left) or a dying enemy (right) gives neither.
            GameMain.dropLoot(game, kind, true);
        } else if (!isLeft && (!enemy.isDying() && kind == 0 || kind == 1)) {
            Actor actor = game.rightHand;
            actor.setColor(1.0F, 1.0F, 1.0F, kind != 1 ? 0.7F : 1.0F);
            actor.setPosition(335, 490);
            actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
            game.stage.addActor(actor);
            if (kind == 1) {
                GameMain.spawnSplash(game, false);
            }
            GameMain.dropLoot(game, kind, false);
        }
        // Any kind other than 0 or 1 skips score, handle and drain but still reaches the death and
        // streak checks below.
        switch (kind) {
            default:
                break;

            // The (int) cast drops any fraction of the damage, so a damage of 12.9 scores 12.
            case 0:
            	// Score is computed before handle changes the player. Bonus mode adds no
            	// score here.
            	if (!GameMain.bonusMode)
            		GameMain.addScore((int) game.player.computeDamage(0, this.slot));
            	game.player.handle(enemy, isLeft, 0, this.slot);
                // Scales with combo, at 0.02 per combo for kind 0 and 0.0375 for kind 1. Combo 10
                // gives 0.2 and 0.375.
                GameMain.drain(game, 0.02F * GameMain.getStreak());
                break;

            case 1:
            	if (!GameMain.bonusMode)
            		GameMain.addScore((int) game.player.computeDamage(1, this.slot));
            	game.player.handle(enemy, isLeft, 1, this.slot);
                GameMain.drain(game, 0.0375F * GameMain.getStreak());
                // Shake and flash happen for kind 1 only.
                GameMain.startShake();
                GameMain.startFlash();
                // 10% chance to play one of three sounds
                if (RandomUtil.nextInt(1, 100) <= 10) {
                    // i of 0 plays sound 2, 1 plays 11, anything else plays 12.
                    int i = RandomUtil.nextInt(0, 2);
                    AudioManager.playSound(i == 0 ? 2 : i != 1 ? 12 : 11);
                }
                break;
        }
        
        if (enemy.isDead()) {
            // leftDisappear keeps its earlier side while locked.
            if (!game.levelEnded) {
                game.starRight = isLeft;
            }
            Gdx.app.error("GameMain", "isLeftDisappear = " + game.starRight);
            // Outside bonus mode, a kill during the attack phase does not end the level here.
            if (!GameMain.inAttackPhase || GameMain.bonusMode) {
                game.endCurLevel();
            }
        } else if (GameMain.streak > 0 && GameMain.streak % 50 == 0) {
            game.startAttackPhase();
        }
        return true;
    }
}
