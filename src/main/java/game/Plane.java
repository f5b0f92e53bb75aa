package game;

import com.badlogic.gdx.Gdx;

import com.belrinix.dialog.RandomUtil;

public final class Plane {
	private int x;
	private int y;
	private int speed, delay;
	private float elapsed;

	public Plane() {
		reset();
	}

	private void reset() {
		x = -100;
		y = RandomUtil.randomRange(100, 300);
		speed = 3;

		delay = RandomUtil.randomRange(30, 120);
		elapsed = 0;
		Gdx.app.log("Plane", "delay : " + delay + "s");
	}

	public final void update() {
		x += speed;
		y--;

		// Past x = 1440 the plane waits delay seconds before resetting; y keeps falling
		// every update and can go negative.
		if (x >= 1080 + 360) {
			elapsed += Gdx.graphics.getDeltaTime();
			if (elapsed > delay)
				reset();
		}
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
}
