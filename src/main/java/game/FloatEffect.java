/*
 * Shows a signed number that waits 0.2 s, then drifts 60 units down the y axis over 0.8 s with
 * exp10In easing while fading out during its last 0.3 s, and finally sets finished. The owner
 * calls update each frame to advance the actor by the frame delta, draws until isFinished is true,
 * then calls dispose; update must not follow dispose, since the actor is then null.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.SpriteSheet;

public final class FloatEffect {
    private int x;
    private int y;
    private int value;
    private Actor actor;
    boolean finished;

    public FloatEffect(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
        
        actor = new Actor();
        actor.setPosition(x, y);
        actor.setColor(1f, 1f, 1f, 1f);
        actor.setScale(0.7f);
        actor.addAction(
                Actions.sequence(
                        Actions.delay(0.2f, 
                                Actions.parallel(
                                        Actions.moveBy(0f, -60f, 0.8f, Interpolation.exp10In), 
                                        Actions.delay(0.5f, Actions.alpha(0f, 0.3f)))),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                finished = true;
                                return true;
                            }
                        })
                        );
        // Clearing finished after addAction is still in time, because the actions run only when
        // update calls act.
        finished = false;
        
    }
    
    public final boolean isFinished() {
        return finished;
    }

    public final void draw(NumberRenderer renderer) {
        if (!finished) {
            SpriteSheet numberImage = Assets.hitTexture.select(54);
            numberImage.setAlpha(actor.getColor().a);
            // Anchor 3 centres the number on the actor in both axes; 12 frames leave the last two
            // for the plus and minus signs, and the gap of -7 makes digits overlap.
            renderer.drawNumber(null, actor.getScaleX(), numberImage, value, 
                    actor.getX(), actor.getY(), 3, true, 12, -7);
        }
    }

    public final void update() {
        float delta = Gdx.graphics.getDeltaTime();
        
        actor.act(delta);
    }
    
    public final void dispose() {
        if (actor != null) {
            actor.clear();
            actor = null;
        }
    }
        
    
}
