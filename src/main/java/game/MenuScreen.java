/*
 * State handler that, only while GamePlayState.currentState is 2, draws one spinner frame at the
 * screen centre and advances its angle. The spinner therefore turns as long as render is called
 * each frame.
 */
package game;

import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.StateHandler;

/**
 * Intro handler: draws the loading screen, a turning spinner in the middle of the screen, while
 * the root is in the loading state. Nothing else of the intro is left to it.
 */
public final class MenuScreen implements StateHandler {
    private int spinAngle;

    public MenuScreen(GamePlayState owner) {
    }

    /** Holds nothing to free: the spinner frame belongs to the ui pack. */
    public void release() {
    }

    @Override
    public void render(NumberRenderer renderer) {
        if (GamePlayState.currentState != 2) {
            return;
        }
        // The spinner GameLevelScene shows while it waits, turning 5 degrees a frame.
        SpriteSheet spinner = Assets.hitTexture.select(49);
        float width = spinner.getWidth();
        float height = spinner.getHeight();
        // The pivot is half the frame size, so the spinner turns about its own centre at (240,
        // 427).
        renderer.drawRotated(spinner, 240.0F, 427.0F, width, height, width / 2, height / 2, spinAngle,
                3, false, false);
        spinAngle = (spinAngle + 5) % 360;
    }
}
