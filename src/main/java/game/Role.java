/*
 * Base state for a combatant: hp with clamping and a weak flag, an attack value, a combo clamped
 * to 0–5, and a timed state. setState restarts the state timer. updateState, called each frame,
 * returns state 1 to 0 after half a second and then calls the onStateEnd hook that subclasses
 * override.
 */
package game;

import com.badlogic.gdx.Gdx;

public class Role {
	private boolean guarding, weak;
	protected float maxHp, hp;
	protected float maxAttack, attack;
	protected String name;
	private int state;

	protected int combo;
	protected int rank;
	protected boolean dead;

	private float stateTimer;

	/**
	 * init puts hp and attack at their maxima. Later setMaxHp or setMaxAttack calls do not change
	 * them until resetHp, resetAttack or reset.
	 */
	public final void init(int maxAttack) {
		id = 0;
		maxHp = 100;
		this.maxAttack = maxAttack;
		cooldown = 10;
		bonus = 1;

		// update
		hp = maxHp;
		attack = maxAttack;
		combo = 0;
		rank = 1;
		dead = false;
	}

	public final void resetAttack() {
		attack = maxAttack;
	}

	public final void setMaxHp(float asset) {
		maxHp = asset;
	}

	public final void setMaxAttack(float asset) {
		maxAttack = asset;
	}

	public final float getMaxHp() {
		return maxHp;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getCombo() {
		return combo;
	}

	public final void addCombo(int n) {
		combo += n;
		if (combo < 0)
			combo = 0;
		if (combo > 5)
			combo = 5;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
		stateTimer = 0;
	}

	public final boolean isWeak() {
		return weak;
	}

	public final boolean isGuarding() {
		return guarding;
	}

	protected int cooldown, id, bonus;

	public final void setGuarding(boolean guarding) {
		this.guarding = guarding;
	}

	public final float getHp() {
		return hp;
	}

	public final void setHpLow() {
		hp = 30;
	}

	public final void resetHp() {
		hp = maxHp;
	}

	/**
	 * With maxHp at 0 the float division gives NaN or infinity, not an exception.
	 */
	public final float hpRatio() {
		return hp / maxHp;
	}

	/**
	 * A negative delta harms and a positive one heals. For example, maxHp 100, hp 40 and delta -15
	 * give 25, which is at or below 30, so weak is set. Healing never clears weak; only reset or
	 * clearState do.
	 */
	public final void damage(float delta) {
		hp += delta;
		if (hp <= 0) {
			hp = 0;
			dead = true;
		} else if (hp >= maxHp) {
			hp = maxHp;
		} else if (hp <= maxHp * 0.3F) {
			weak = true;
		}
	}

	public final float getAttack() {
		return attack;
	}

	public final int getRank() {
		return rank;
	}

	public final boolean isDead() {
		return dead;
	}

	public void reset() {
		setState(0);
		weak = false;
		resetHp();
		resetAttack();

		dead = false;
		combo = 0;
		Gdx.app.log("Role", "reset : hp = " + hp + " ,initHp = " + maxHp);
	}

	/**
	 * Works like reset but keeps the current hp.
	 */
	public final void clearState() {
		setState(0);
		weak = false;
		resetAttack();

		dead = false;
		combo = 0;
	}

	public final void updateState() {
		switch (state) {
		case 1:
			stateTimer += Gdx.graphics.getDeltaTime();
			if (stateTimer >= 0.5F) {
				setState(0);
				onStateEnd();
			}
			break;

		default:
			break;
		}
	}

	public void onStateEnd() {

	}
}
