/*
 * Runs an endless loop of one sprite crossing the screen from x 560 to x -80 at y 327 after a
 * random delay. A second actor toggles the sprite's image on a parallel timeline. update advances
 * both actors by frame time and, once the crossing ends, set starts a new cycle with fresh random
 * values. draw shows number-texture frame 2 while showingNew is set and frame 1 otherwise.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.RandomUtil;
import com.belrinix.dialog.SpriteSheet;

public final class TimedBanner {

  private final int py_base;
  private float doubleScheduleString;

  boolean finished, showingNew;
  private int delayTick, count, framesans;
  private Actor sprite;
  private Actor none;

  private final float DUST_RATE;


  public TimedBanner() {
    py_base = 327;
    DUST_RATE = 0.2F;
    sprite = new Actor();
    none = new Actor();
    set();
  }
  
private void set(){	   
  finished = false;
  
  // Both values are whole seconds: delayTick is the start delay and count is the crossing time.
  delayTick = RandomUtil.randomInt(2, 10);
  count = RandomUtil.randomInt(6, 10);
  
  sprite.setPosition(560, 327);
  sprite.addAction(Actions.delay((float) delayTick, (Action) Actions.sequence(Actions.moveTo(-80, 327, count), new Action() {
	@Override
	public boolean act(float delta) {
		finished = true;
		return true;
	}
  })));

  // balloon dust
  showingNew = false;
  framesans = RandomUtil.randomInt(2,5);

  // Gap in seconds before each toggle; for example, count 8 with 4 toggles gives 2 s.
  doubleScheduleString = (float) count / framesans;
  none.addAction(Actions.delay((float) delayTick, (Action) getBalloonDustAction()));

}

public final void draw(NumberRenderer g) {
  if (!finished) {
	SpriteSheet iconImage = Assets.numberTexture.getFrame((showingNew) ? 2  : 1);
	g.drawImage(iconImage, sprite.getX(),  sprite.getY(), 3);
  }
}

private Action getBalloonDustAction() {
    // Each repeat waits the gap, sets showingNew and plays sound 6, then clears showingNew after
    // DUST_RATE, 0.2 s.
    Action rp = Actions.repeat(framesans, Actions.sequence(Actions.delay(doubleScheduleString, new Action() {
        @Override
        public boolean act(float delta) {
            showingNew = true;
            AudioManager.playSound(6);
            return true;
        }
    }), Actions.delay(DUST_RATE, new Action() {
        @Override
        public boolean act(float delta) {
            showingNew = false;
            return true;
        }
    })));
    return rp;
}

public final  void update() {
	  sprite.act(Gdx.graphics.getDeltaTime());
	  none.act(Gdx.graphics.getDeltaTime());
	  if (finished) {
		  set();
	  }
}



}
