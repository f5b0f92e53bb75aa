/*
 * A timed press target at (px, py). Its ring size value2 grows by 85 per update until capped at
 * 256 after four updates, then shrinks by the speed passed to update. A touch within 128 px scores
 * according to the ring size, and each scoring step reports to GameMain.handleHit. The target
 * finishes when a press is held longer than tp, when a touch lands while the ring is above 128, or
 * when the ring shrinks to 10 or below.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.belrinix.dialog.SpriteSheet;

public final class TimingBar implements GameLayer {

	private int kind = -1, combo;
	private float size, timer, value2;
	private boolean finished, pressed;
	private float ts, tp, holdTime, tsAnim;
	private int px, py;
	private int animStart, score;

	private GameMain onScoreListener;

	public TimingBar(int tx, int ty, float ts, GameMain scoreListener) {
		this.px = tx;
		this.py = ty;
		this.size = ts;
		this.combo = 0;
		this.value2 = 0;
		this.finished = false;
		this.animStart = 0;
		this.timer = 0;
		this.ts = 0;
		this.kind = -1;
		this.tp = 1.0F;
		this.onScoreListener = scoreListener;
	}

	@Override
	public final int getKind() {
		return kind;
	}

	@Override
	public final int getValue() {
		return px;
	}

	@Override
	public final int getIndex() {
		return py;
	}

	/**
	 * combo is 0 when untouched, 1 for a touch with the ring at 128 or below, 2 for a touch within
	 * 52 to 68, and -1 for a miss.
	 */
	@Override
	public final int getStatus() {
		return combo;
	}

	/**
	 * Also sets size to 15, which later reset calls pass to update as the shrink speed.
	 */
	private void markMissed() {
		combo = -1;
		size = 15;
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		update(size);
	}

	@Override
	public void update(float speed) {
		switch (animStart) {
		case 0:
			this.value2 += 85;
			if (this.value2 > 256) {
				this.value2 = 256;
				this.animStart = 1;
			}
			break;
		case 1:
			// ts counts seconds, and the shrink waits until it reaches timer.
			this.ts += Gdx.graphics.getDeltaTime();
			if (this.ts < this.timer)
				break;
			// While held, another report goes out every third of tp (each 0.33 s when tp is 1.0)
			// until the hold passes tp.
			if (this.pressed) {
				this.holdTime += Gdx.graphics.getDeltaTime();
				if (this.holdTime > this.tp) {
					finish();
					break;
				}
				this.tsAnim += Gdx.graphics.getDeltaTime();
				if (this.tsAnim >= this.tp / 3.0F) {
					registerMiss();
					this.tsAnim = 0;
				}
			} else {
				this.value2 -= speed;
				// Shrinking to 10 with fewer than three reports counts as a miss and is reported
				// before finishing.
				if (this.value2 <= 10) {
					if (score < 3) {
						markMissed();
						if (!finished) {
							this.onScoreListener.handleHit(this);
						}
					}
					finish();
				}
			}
		}
	}

	/**
	 * score caps this target's reports at three, and each increment notifies the listener.
	 */
	private void registerMiss() {
		if (score < 3) {
			score++;
			this.onScoreListener.handleHit(this);
		}
	}

	@Override
	public void render(NumberRenderer g) {

		if (!finished) {
			SpriteSheet img;
			img = Assets.hitTexture.getFrame(4);
			img.setAlpha(0.8f);
			g.drawSprite(img, this.px, this.py, 60, 60, 3, 0);

			// zone
			img = Assets.hitTexture.getFrame(1);
			// Red inside the 52 to 68 window, green up to 128 and another colour above 128; the
			// sprite is drawn value2 px square.
			if (this.value2 >= 52 && this.value2 <= 68) {
				img.setColor(255, 0, 0, 255);
			}
			else if (this.value2 <= 128) {
				img.setColor(0, 255, 0, 255);

			} else {
				img.setColorCode(0xffea);
			}
			img.setAlpha(160);

			g.drawSprite(img, this.px, this.py, this.value2, this.value2, 3, 0);
		}
	}

	@Override
	public void onTouchDown(int px, int py) {
		if (!finished && this.combo != -1) {

			if (px < this.px - 128 || px > this.px + 128 || py < this.py - 128 || py > this.py + 128) {
				return;
			} else {
				// A touch at 128 or below scores 2 inside the 52 to 68 window, or 1 otherwise, and
				// starts the hold. A touch above 128 is a miss and finishes at once.
				if (this.value2 <= 128) {
					if (this.value2 >= 52 && this.value2 <= 68){
						combo = 2;
						registerMiss();
					}
					else {
						combo = 1;
						registerMiss();
					}
					pressed = true;

				} else {
					markMissed();
					finish();
					onScoreListener.handleHit(this);
				}
			}
		}
	}

	/**
	 * A release clears the hold only inside the target's box, and dragging out of the box also
	 * clears it.
	 */
	@Override
	public void onTouchUp(int px, int py) {
		if (px < this.px - 128 || px > this.px + 128 || py < this.py - 128 || py > this.py + 128) {
			return;
		}
		pressed = false;
	}

	@Override
	public void onTouchDrag(int px, int py) {
		if (px < this.px - 128 || px > this.px + 128 || py < this.py - 128 || py > this.py + 128) {
			pressed = false;
		}
	}

	private void finish() {
		if (!finished) {
			finished = true;
		}
	}

	@Override
	public void dispose() {
		onScoreListener = null;
	}

}
