/*
 * A timed touch target. Its size, kept in health, grows in a few frames, waits duration seconds
 * and then shrinks by the given pace each update. Touching or dragging onto it while its size is
 * in the 52–68 window, or at 128 or below, sets a result state. Shrinking to 10 expires it. Every
 * outcome ends in hit, which reports to the GameMain listener.
 */
package game;

import com.badlogic.gdx.Gdx;

import com.belrinix.dialog.SpriteSheet;

public final class Critter implements GameLayer {
	/**
	 * state is 0 while live, 1 for a plain hit, 2 for a hit inside the 52–68 window, and -1 once
	 * killed or expired.
	 */
	private int x, y, state;
	private float health, pace, elapsed, duration;
	private int phase;
	/**
	 * A slot of -1 means none. A set slot is drawn as slot + 1 and is needed for drag hits.
	 */
	private int slot = -1;
	private boolean dead;
	private GameMain listener;

	public Critter(int x, float pace, GameMain listener) {
		// This constructor uses a fixed y of 527 and no wait before shrinking.
		setup(x, 527, pace, 0);
		this.listener = listener;
	}

	public Critter(int x, int y, float pace, float duration, GameMain listener) {
		setup(x, y, pace, duration);
		this.listener = listener;
	}

	private void setup(int x, int y, float pace, float duration) {
		this.x = x;
		this.y = y;
		this.pace = pace;
		state = 0;
		health = 0;
		dead = false;
		phase = 0;
		this.duration = duration;
		this.elapsed = 0;
		slot = -1;
	}

	@Override
	public final int getKind() {
		return slot;
	}

	public final void setSlot(int slot) {
		this.slot = slot;
	}

	@Override
	public final int getValue() {
		return x;
	}

	@Override
	public final int getIndex() {
		return y;
	}

	@Override
	public final int getStatus() {
		return state;
	}

	/**
	 * A pace of 15 makes later reset calls shrink the critter faster until it expires through hit.
	 */
	public final void kill() {
		state = -1;
		pace = 15;
	}

	@Override
	public final boolean isFinished() {
		return dead;
	}

	@Override
	public final void reset() {
		update(pace);
	}

	/**
	 * Phase 0 adds 85 per call, so the sizes run 85, 170, 255, then 340, which is capped to 256
	 * and moves to phase 1. In phase 1, after elapsed reaches duration, each call subtracts paceY,
	 * and a size of 10 or less expires the critter with state -1.
	 */
	@Override
	public final void update(float paceY) {
		switch (phase) {
		case 0: {
			health += 85;
			if (health > 256) {
				health = 256;
				phase = 1;
			}
		}
			break;

		case 2:
		case 1: {
			elapsed += Gdx.graphics.getDeltaTime();
			if (!(elapsed < duration)) {
				health -= paceY;
				if (health <= 10) {
					state = -1;
					hit();
				}
			}
		}
			break;
		default:
			break;
		}

	}

	private boolean hasSlot() {
		return slot != -1;
	}

	@Override
	public final void render(NumberRenderer r) {
		SpriteSheet sprite;
		if (!dead) {
			boolean flag = hasSlot();
			sprite = Assets.hitTexture.getSprite(flag ? 3 : 2);
			sprite.setAlpha(0.8F);
			r.drawSprite(sprite, x, y, 60F, 60F, 3, 0);
			if (slot >= 0) {
				r.drawNumber(null, 0.8F, Assets.hitTexture.getSprite(85), slot + 1, x, y, 3, false, 10, 0);
			}

			sprite = Assets.hitTexture.getSprite(1);
			// Red marks the scoring window, green the smaller-than-128 range, and larger sizes get
			// a blend mode instead.
			if (health >= 52 && health <= 68) {
				sprite.setColor(255, 0, 0, 255);
			} else if (health <= 128) {
				sprite.setColor(0, 255, 0, 255);
			} else {
				sprite.setBlend(65514);
			}
			sprite.setAlphaLevel(160);
			r.drawSprite(sprite, x, y, health, health, 3, 0);
		}
	}

	/**
	 * This box uses a 64 px half-width, unlike the 128 px and 60 px boxes used by the touch
	 * handlers.
	 */
	public final boolean contains(int tx, int ty) {
		return tx >= (x - 64) && tx <= (x + 64) && ty >= (y - 64) && ty <= (y + 64);
	}

	@Override
	public final void onTouchDown(int tx, int ty) {
		// Within 128 px, a size of 128 or below scores, with the window giving state 2 and
		// anything else state 1. A larger size kills the critter without reporting a hit yet.
		if (!dead && state != -1 && tx >= (x - 128) && tx <= (x + 128) && ty >= (y - 128) && ty <= (y + 128))
			if (health <= 128) {

				if (health >= 52 && health <= 68) {
					state = 2;
					hit();
				} else {
					state = 1;
					hit();
				}
			} else
				kill();
	}

	@Override
	public final void onTouchUp(int tx, int ty) {
		if (!hasSlot()) {
		}
	}

	@Override
	public final void onTouchDrag(int tx, int ty) {
		// Dragging only counts with a slot, within 60 px and at a size of 68 or below.
		if (hasSlot() && !dead && state != -1 && tx >= (x - 60) && tx <= (x + 60) && ty >= (y - 60)
				&& ty <= (y + 60) && health <= 68)
			if (health >= 52 && health <= 68) {
				state = 2;
				hit();
			} else {
				state = 1;
				hit();
			}
	}

	/**
	 * The dead check makes handleHit fire at most once per critter.
	 */
	public final void hit() {
		if (!dead) {
			dead = true;
			listener.handleHit(this);
		}
	}

	@Override
	public final void dispose() {
		listener = null;
	}
}
