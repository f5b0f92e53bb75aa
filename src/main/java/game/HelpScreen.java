package game;

import com.belrinix.dialog.StateHandler;

/**
 * Help handler. The help state is already run elsewhere: entering it opens the HelpView through
 * the session, the root draws the stage it sits on, and back and swipes reach it from the root.
 * So every callback here is empty.
 */
public final class HelpScreen implements StateHandler {

    @Override
    public void render(NumberRenderer renderer) {
    }

    @Override
    public void init() {
    }

    @Override
    public void updateState() {
    }

    @Override
    public void leaveState() {
    }

    @Override
    public void tick() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean onTouchDown(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouchDragged(int x, int y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        return false;
    }
}
