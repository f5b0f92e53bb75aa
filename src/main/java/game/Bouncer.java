/*
 * Animates one collectible that waits out a delay, is thrown from (startX, 547), bounces on a
 * floor at y 754 and then flies in an arc to (targetX, targetY). update advances the motion by one
 * step per call. draw shows the current position and draws nothing while the delay runs or after
 * isFinished turns true. Kind 0 draws a hit-texture frame and any other kind draws an item-texture
 * frame.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.belrinix.dialog.SpriteSheet;

public final class Bouncer {

  private int imgId, kind;
  private float px, py, vx, vy, delay;
  /**
   * state is 0 when thrown, 1 while bouncing, 2 while flying to the target and 3 once finished. at
   * counts flight steps in state 2, and frame wraps from 0 to 24.
   */
  private int tx, ty, state, frame, at;
  private int ground;
  private boolean landed;

  public Bouncer(int kind, int imgId, int startX, int targetX, int targetY,
                 float velocityX, float velocityY, float delay) {
    this.imgId = imgId;
    this.px = startX;
    this.py = 547;
    this.ground = 754;
    this.tx = targetX;
    this.ty = targetY;
    this.vx = velocityX;
    this.vy = velocityY;
    this.state = 0;
    this.delay = delay;
    this.kind = kind;
  }

  public Bouncer() {
  }

  public final int getImageId() {
    return this.imgId;
  }

  public void draw(NumberRenderer g) {
    float scale = 1.5f;
    if (this.isFinished() || this.delay > 0) {
      return;
    }

    if (kind == 0) {
      SpriteSheet image = Assets.hitTexture.getFrame(GameMain.iconFor(this.imgId));
      // Only images 102 and 103 keep the 1.5 scale; every other hit-texture image is drawn at its
      // own size.
      if (this.imgId != 102 && this.imgId != 103)
        scale = 1;

      g.drawSprite(image, this.px, this.py , image.getWidth()*scale, image.getHeight()*scale, 3, 0);
    } else {
      g.drawImage(Assets.itemTexture.getFrame(imgId),px,py,3);
    }

  }

  public final boolean isFinished() {
    return this.state >= 3;
  }

  public void update() {
    if (this.delay > 0) {
      // delay is in seconds and counts down by frame time; the call that ends it still returns
      // without moving.
      this.delay -= Gdx.graphics.getDeltaTime();
      return;
    }
    this.frame++;
    this.frame %= 25;
    switch (this.state) {
      case 0:   // throw
      case 1:   // jump
        this.px += this.vx;
        // Gravity adds 0.5 to vy on each call, so it grows per frame, not per second.
        this.vy += 0.5f;
        this.py += this.vy;
        if (this.py >= this.ground) {
          this.py = this.ground;
          // Each bounce reverses vy and keeps 60 percent of it; for example, landing at 10 leaves
          // -6.
          this.vy = -this.vy * 0.6f;
          this.state = 1;
          // the landing sound plays only on the first bounce
          if (!landed) {
            AudioManager.playSound(7);
            landed = true;
          }
          // Once a rebound falls under 3 (landing at 4.5 gives -2.7), bouncing stops and the new
          // velocities cover the distance to the target in 35 steps.
          if (Math.abs(this.vy) < 3) {
            this.state = 2;
            this.vx = (this.tx - this.px) / 35f;
            this.vy = (this.ty - this.py) / 35f;
            this.at = 0;
          }
        }
        break;
      case 2: // fly to target
        this.px += this.vx;
        this.py += this.vy;
        // A 6 px lift for 18 steps and a 6 px drop for the last 17 bend the straight path into an
        // arc.
        if (this.at < 18)
          this.py -= 6;
        else
          this.py += 6;
        this.at++;
        if (this.at >= 35) {
          this.state = 3;
        }
        break;
    }
  }

  /**
   * This is true only for kind 1 after the first 18 flight steps. It stays true once finished,
   * because at holds at 35.
   */
  public boolean isLanding() {
    return (this.kind == 1 && this.state >= 2 && this.at > 18);
  }
}
