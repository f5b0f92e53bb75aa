/*
 * Pops a star with an optional number: the actor scales from 0 up to 1.3 (variant 1) or 1 with a
 * bounce over 0.1 s, holds for 0.5 s, shrinks to 0 over 0.1 s and then sets finished. The owner
 * calls update each frame with the frame delta, draws until isFinished is true, then calls
 * dispose; draw does not check finished, but by then the scale is 0.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.SpriteSheet;

public final class PopupEffect {
    private int number;
    private int variant;

    private Actor actor;
    boolean finished;
    
    public PopupEffect(int x, int y, final int number, final int variant) {
        this.number = number;
        this.variant = variant;
        if (actor == null) {
            actor = new Actor();
        }
        actor.setPosition(x, y);
        actor.setScale(0f);
        actor.setColor(1f, 1f, 1f, 0f);
        actor.clearActions();
        final float startScale = variant == 1 ? 1.3f : 1f;
        actor.addAction(
                Actions.sequence(
                        Actions.scaleTo(startScale, startScale, 0.1f, Interpolation.bounceOut),
                        Actions.delay(0.5f, Actions.scaleTo(0f, 0, 0.1f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                finished = true;
                            }
                        }))
                        );
        finished = false;
    }

    public final void update() {
        float delta = Gdx.graphics.getDeltaTime();
        actor.act(delta);
    }
    
    public final void draw(NumberRenderer renderer) {
        // the star image holds three frames stacked vertically
        SpriteSheet starImage = Assets.starTexture.select(3);
        int starW = starImage.getWidth();
        int starH = starImage.getHeight() / 3;
        float w = starW * actor.getScaleX();
        float h = starH * actor.getScaleY();
        // Variant 1 uses row 0, variant 0 row 1 and any other value row 2.
        renderer.drawRegion(starImage, 0,
                (variant == 1 ? 0 : (variant == 0 ? 1 : 2)) * starH, 
                starW, starH, actor.getX(), actor.getY(), w, h, 3);
        
        // Variant 2 shows only the star; otherwise the number is drawn right of the star's centre
        // from starTexture frame 8 for variant 1 or 9 for others, and it scales with the star.
        if (variant != 2) {
            renderer.drawNumber(null, actor.getScaleX(), Assets.starTexture.select(
                    variant == 1 ? 8 : 9), number,
                    actor.getX() + w / 2 + 5, actor.getY() - 3, 
                    6, false, 10, -2);
        }
    }
    
    public final boolean isFinished() {
        return finished;
    }
    
    public final void dispose() {
        if (actor != null) {
            actor.clear();
            actor = null;
        }
    }
}
