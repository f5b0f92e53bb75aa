/*
 * Moves a background sprite left by 0.6 on each move call. Once it passes x -100, it respawns at a
 * random x from 550 to 1440 and y from 0 to 200, with a new scale between 0.5 and 1.0 and alpha
 * between 150 and 255.
 */
package game;

import com.belrinix.dialog.RandomUtil;

public final class Drifter {
    private float posX;
    private float posY;
    private float scale;
    private int alpha;
    private float speed;

    public Drifter() {
        reset();
    }

    private void reset() {
        this.posX = RandomUtil.randomInt(550, 1440);
        this.posY = RandomUtil.randomInt(0, 200);
        this.scale = RandomUtil.randomInt(5, 10) / 10.0F;
        this.alpha = RandomUtil.randomInt(150, 255);
        this.speed = -0.6F;
    }

    public final void move() {
        this.posX += this.speed;
        if (this.posX < -100) reset();
    }

    public final float getPosX() {
        return this.posX;
    }

    public final float getPosY() {
        return this.posY;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getAlpha() {
        return this.alpha;
    }
}
