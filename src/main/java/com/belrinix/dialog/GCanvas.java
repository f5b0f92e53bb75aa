/*
 * Holds the static state the rest of the game reaches through this class: renderer, stage, camera,
 * screen scale, bridges and input multiplexer. All of these are set in create(), except dataStore
 * and iap, which the launchers set beforehand. While the root is in the loading state, each frame
 * runs the step equal to the frame counter, and the frame after the last step requests state 1.
 * resetFrameAccumulator starts that count again from step 0.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.bridge.CameraBridge;
import com.belrinix.bridge.Leaderboard;
import game.GamePlayState;
import game.NumberRenderer;

/**
 * The application libGDX runs, and the static hub the game reads. Each frame it runs one loading
 * step while the root is in state 2, then TouchRegions.nextFrame, the root's updateState, tick and
 * render, and TouchRegions.tick. Input goes to the root first, then to the processors added here.
 */
public final class GCanvas implements ApplicationListener, InputProcessor {
    private static final float WIDTH = 480.0F;
    private static final float HEIGHT = 854.0F;
    /** The loading state of GamePlayState, and its last loading step. */
    private static final int LOADING = 2;
    /**
     * Steps 0 to 6 run on the first seven frames after a reset, and the eighth frame requests
     * state 1.
     */
    private static final int LAST_STEP = 6;
    /** libGDX 0.9's Escape code, which the game still tests for. */
    public static final int OLD_ESCAPE = 131;

    /** Draws in the 480x854 top-down space over the one SpriteBatch. */
    public static NumberRenderer sceneRoot;
    /** Shared stage over sceneRoot's batch. */
    public static Stage stage;
    /** Camera over the 480x854 space, y up like the batch's projection. */
    public static OrthographicCamera camera;
    /** Screen size against 480x854. */
    public static float scaleX = 1.0F;
    public static float scaleY = 1.0F;
    public static CameraBridge dataStore;
    public static Leaderboard iap;

    private static InputMultiplexer input;
    /** Frames run since the last state switch; in the loading state it is the step to run. */
    private static int frameAccumulator;

    private GamePlayState root;

    /**
     * input exists only once create() has run, so processors can be added or removed from then on.
     */
    public static void addInputProcessor(InputProcessor processor) {
        input.addProcessor(processor);
    }

    public static void removeInputProcessor(InputProcessor processor) {
        input.removeProcessor(processor);
    }

    public static void resetFrameAccumulator() {
        frameAccumulator = 0;
    }

    @Override
    public void create() {
        // Runs before the stage exists, so only the scale is set here.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera = new OrthographicCamera();
        // yDown is false, so this camera has y growing upwards, unlike the game's top-down drawing
        // space.
        camera.setToOrtho(false, WIDTH, HEIGHT);
        sceneRoot = new NumberRenderer();
        // The stage draws through the renderer's batch, so both share one SpriteBatch.
        stage = new Stage(new StretchViewport(WIDTH, HEIGHT), sceneRoot.batch);
        // This canvas is the multiplexer's first processor, so the root sees each event before any
        // processor added later.
        input = new InputMultiplexer(this);
        Gdx.input.setInputProcessor(input);
        // Catching Back stops the system from acting on it, so it reaches keyDown instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        TouchRegions.reset();
        root = new GamePlayState();
        root.init();
    }

    @Override
    public void resize(int width, int height) {
        // A minimised window reports 0 x 0; the last scale stays.
        if (width > 0 && height > 0) {
            scaleX = width / WIDTH;
            scaleY = height / HEIGHT;
            if (stage != null) {
                stage.getViewport().update(width, height, true);
            }
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The step runs before the counter is incremented, so the first frame after a reset runs
        // step 0.
        if (GamePlayState.currentState == LOADING) {
            if (frameAccumulator <= LAST_STEP) {
                root.loadStep(frameAccumulator);
            } else if (frameAccumulator == LAST_STEP + 1) {
                GamePlayState.requestState(1);
            }
        }
        // Incremented every frame, whatever the state.
        frameAccumulator++;
        // Order per frame: TouchRegions.nextFrame, then the root's state switch, tick and render,
        // and TouchRegions.tick last.
        TouchRegions.nextFrame();
        root.updateState();
        root.tick();
        root.render(sceneRoot);
        TouchRegions.tick();
    }

    /** Saves the game (which also stops a running camera preview) and tells the listeners. */
    @Override
    public void pause() {
        if (GamePlayState.gameCore != null) {
            // Nothing is saved while gameCore is still null.
            GamePlayState.gameCore.save();
        }
        SystemEvents.pause();
    }

    @Override
    public void resume() {
        SystemEvents.resume();
    }

    @Override
    public void dispose() {
        // The root first, then the stage, then the batch that the stage and renderer share.
        root.dispose();
        stage.dispose();
        sceneRoot.batch.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Pointer and button are dropped, so every finger and every mouse button reach the same
        // handler.
        return root.onTouchDown(screenX, screenY);
    }

    // The game's own names are crossed: its onTouchUp is the pointer moving and its
    // onTouchDragged the pointer lifting.
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return root.onTouchUp(screenX, screenY);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return root.onTouchDragged(screenX, screenY);
    }

    /** Back and Escape reach the game as 4 and 131; other keys are not used. */
    @Override
    public boolean keyDown(int keycode) {
        int code = gameKey(keycode);
        // A key with no game code is reported as unhandled and never reaches the root.
        return code >= 0 && root.onKeyDown(code);
    }

    @Override
    public boolean keyUp(int keycode) {
        int code = gameKey(keycode);
        return code >= 0 && root.onKeyUp(code);
    }

    private static int gameKey(int keycode) {
        switch (keycode) {
        case Input.Keys.BACK:
            // Back keeps its own code, 4.
            return Input.Keys.BACK;
        case Input.Keys.ESCAPE:
            return OLD_ESCAPE;
        default:
            return -1;
        }
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
