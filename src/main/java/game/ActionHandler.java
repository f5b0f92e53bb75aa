/*
 * Applies one player action to an enemy, chosen by hitType: 0 and 1 deal damage and change the
 * enemy's combo, and 2 only raises the combo. Damage comes from computeDamage on this role's
 * attack, or is a flat 1 while GameMain.bonusMode is set.
 */
package game;

public final class ActionHandler extends Role {
	public final void handle(Enemy enemy, boolean guarding, int hitType, int comboRank) {
		enemy.setGuarding(guarding);
		switch (hitType) {
		case 0:
			resetAttack();
			// Case 0 does nothing when the enemy is guarding and already hit, or is unguarded and
			// dying.
			if (!((guarding && enemy.isHit()) || (!guarding && enemy.isDying()))) {
				enemy.setState(1);
				enemy.addCombo(1);
				if (GameMain.bonusMode)
					enemy.damage(-1);
				else
					enemy.damage(-computeDamage(hitType, comboRank));
				enemy.rollAttack();
			}
			break;

		case 1:
			// Case 1 clears that flag instead, so it always lands, but it lowers the enemy's combo
			// by two.
			if (guarding) {
				if (enemy.isHit())
					enemy.setHit(false);
			} else {
				if (enemy.isDying())
					enemy.setDying(false);
			}

			enemy.setState(1);
			enemy.addCombo(-2);
			if (GameMain.bonusMode)
				enemy.damage(-1);
			else
				enemy.damage(-computeDamage(hitType, comboRank));
			enemy.rollAttack();
			break;

		case 2:
			resetAttack();
			enemy.addCombo(2);
			break;
		}
	}

	/**
	 * Example: attack 10, streak 20, event 1, rank 2 gives 12.5 + 2 + 5 = 19.5; rank -1 adds
	 * nothing.
	 */
	public final float computeDamage(int hitType, int comboRank) {
		float total = ((hitType == 1) ? 1.25F : 1.0F) * getAttack();
		total += getAttack() * GameMain.getStreak() * 0.01F;
		total += (comboRank == -1) ? 0 : (comboRank * 0.25F * getAttack());

		return total;
	}
}
