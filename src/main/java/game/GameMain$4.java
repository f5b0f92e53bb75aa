package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.RandomUtil;

/**
 * Applies one hit of kind 0 or 1 to enemy from the left or right side.
 */
final class GameMain$4 extends Action {

    final GameMain this$0;
    private final boolean isLeft;
    private final int kind;
    private final int slot;
    private final Enemy enemy;

    GameMain$4(GameMain gamemain, boolean flag, Enemy enemy, int kind, int state) {
        this$0 = gamemain;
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
            Actor actor = this$0.leftEffect;
            // Alpha is 0.7 for kind 0 and 1 for kind 1.
            actor.setColor(1.0F, 1.0F, 1.0F, kind != 1 ? 0.7F : 1.0F);
            actor.setPosition(155, 490);
            actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
            this$0.effectGroup.a(actor);
            if (kind == 1) {
                GameMain.access$3000(this$0, true);
            }
            GameMain.access$2900(this$0, kind, true);
        } else if (!isLeft && (!enemy.isDying() && kind == 0 || kind == 1)) {
            Actor actor = this$0.rightEffect;
            actor.setColor(1.0F, 1.0F, 1.0F, kind != 1 ? 0.7F : 1.0F);
            actor.setPosition(335, 490);
            actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
            this$0.effectGroup.a(actor);
            if (kind == 1) {
                GameMain.access$3000(this$0, false);
            }
            GameMain.access$2900(this$0, kind, false);
        }
        switch (kind) {
            default:
                break;

            case 0:
            	// Score is computed before applyHit changes the spawner. Endless mode adds no
            	// score here.
            	if (!GameMain.isEndless)
            		GameMain.addScore((int) this$0.spawner.scoreFor(0, this.slot));
            	this$0.spawner.applyHit(enemy, isLeft, 0, this.slot);
                // Scales with combo, at 0.02 per combo for kind 0 and 0.0375 for kind 1. Combo 10
                // gives 0.2 and 0.375.
                GameMain.access$2700(this$0, 0.02F * this$0.spawner.getComboCount());
                break;

            case 1:
            	if (!GameMain.isEndless)
            		GameMain.addScore((int) this$0.spawner.scoreFor(1, this.slot));
            	this$0.spawner.applyHit(enemy, isLeft, 1, this.slot);
                GameMain.access$2700(this$0, 0.0375F * this$0.spawner.getComboCount());
                GameMain.addHitCount();
                GameMain.addStreak();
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
            if (!this$0.leftDisappearLocked) {
                this$0.leftDisappear = isLeft;
            }
            Gdx.app.error("GameMain", "isLeftDisappear = " + this$0.leftDisappear);
            if (!GameMain.bonusMode || GameMain.isEndless) {
                this$0.onEnemyDefeated();
            }
        } else if (GameMain.streak > 0 && GameMain.streak % 50 == 0) {
            this$0.onStreakMilestone();
        }
        return true;
    }
}
