/*
 * Produces a triangle wave between min and max from frame time. Because rising starts false, the
 * value first falls from max. Each update sets the value from the elapsed time in the current
 * half-period and flips direction once elapsed reaches period.
 */
package game;

import com.badlogic.gdx.Gdx;

public final class Oscillator {
	private boolean rising;
	private float min, max, period, value, elapsed;

	public Oscillator(float min, float max, float period) {
		this.min = min;
		this.max = max;
		this.period = period;
	}

	public final void update() {
		if (rising) {
			value = min + (max - min) * elapsed / period;
			if (elapsed >= period) {
				elapsed = 0;
				rising = false;
			}
		} else {
			value = max - (max - min) * elapsed / period;
			if (elapsed >= period) {
				elapsed = 0;
				rising = true;
			}
		}
		elapsed += Gdx.graphics.getDeltaTime();
	}

	public final float getValue() {
		return value;
	}
}
