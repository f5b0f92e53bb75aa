/*
 * Shows an online ranking board. On its first frames, draw shows a spinner and steps a phase
 * machine. It submits the player's high score and waits at least QUESTION_TIME seconds until the
 * submit state is nonzero. It then requests the ranking, waits the same way, and builds a scroll
 * panel on its own Stage sized to the fetched row count. After that, draw positions and draws the
 * panel, which calls back into drawRows, drawSeparator and drawTitle as its ScrollListener. The
 * back button leads to fadeOutAndExit, which slides the scene away and then switches state
 * according to fromMenu.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.scroll.ScrollPanel;
import com.belrinix.scroll.ScrollListener;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

public final class GameLevelScene extends AlignedImage implements ScrollListener, ButtonListener {

    // ---- Entry source ----
    boolean fromMenu;

    // ---- Systems ----
    private GameMain game;
    /**
     * Null until phase 4 of draw creates it; draw only touches it once introPending is false.
     */
    public ScrollPanel board = null;
    /**
     * Created once in phase 4 and reused; it is cleared before the board is rebuilt.
     */
    private Stage stage;
    private ScrollListener listener = null;
    private Button backButton;

    // ---- Board config ----
    private final int boardX = 484;
    private int boardY = 545;
    private int boardPadding = 40;
    /**
     * Static, so it is shared across instances; it sets both the content height and the number of
     * rows drawn.
     */
    public static int rowCount = 50;

    // ---- State ----
    private static final float QUESTION_TIME = 1.5f;
    private float stateTimer;
    /**
     * Step of the fetch sequence in draw, from 0 to 4, reset to 0 after the board is built.
     */
    private int phase;
    /**
     * True while the ranking is being fetched; draw runs the phase machine only in that state.
     */
    private boolean introPending;
    private boolean exiting;
    private float savedY = -1.0F;
    /**
     * Spinner rotation in degrees, kept between 0 and 355.
     */
    private int spinAngle;
    private final float holdDuration = 1.5f;
    private final int baseOffset = 0;

    public GameLevelScene(GameMain game2, boolean mode) {
        super();
        fromMenu = mode;
        game = game2;
        // Id 0 routes clicks on this button to fadeOutAndExit.
        backButton = new Button(0, Assets.hitTexture.select(25), 0, 0, 0, 0, 0, 0, this);
        introPending = true;
        phase = 0;
        introPending = true;
        stateTimer = 0.0f;
    }

    public final void begin() {
        exiting = true;
        savedY = getY();
    }

    @Override
    public final void draw(Batch spritebatch, float f) {
        GCanvas.sceneRoot.begin();
        float f1 = getX();
        float f2 = getY();
        SpriteSheet spritesheet = Assets.plateTexture.select(3);
        int i = spritesheet.getWidth();
        int j = spritesheet.getHeight();
        float f3 = (float) i * getScaleX();
        float f4 = (float) j * getScaleY();
        GCanvas.sceneRoot.drawStretched(spritesheet, f1, 0.0F + f2, f3, f4, 33, 0);
        // The panel offset is f2 - 612, so with getY at 854 it is 242.
        float f5 = f2 - 662.0F + 50.0F;
        SpriteSheet spritesheet1 = Assets.feverTexture.select(2);
        GCanvas.sceneRoot.drawImage(spritesheet1, f1, f5, 3);
        SpriteSheet spritesheet2 = Assets.feverTexture.select(10);
        GCanvas.sceneRoot.drawImage(spritesheet2, f1, f5, 3);
        Button button = backButton;
        // The back button y is f5 - 37, for example 205 when f5 is 242. The touch box is an 80 px
        // square centred on it.
        int k = (int) (f5 + 13.0F - 50.0F);
        int l = (int) (f1 + 200);
        button.setLocation(l, k);
        button.setTouchBounds(l - 40, k - 40, 80, 80);
        backButton.draw(GCanvas.sceneRoot);

        if (!introPending) {
            // Keeps the panel tied to the scene's y. At getY 570 its screen y is 854 - 545 = 309,
            // and it moves opposite to any change in y.
            board.setScreenY(854 - (((getY() - 570) + boardY)));
            stage.draw();
            stage.act();
        } else {
            // Spinner shown while the ranking is being fetched
            SpriteSheet spritesheet3 = Assets.hitTexture.select(49);
            GCanvas.sceneRoot.drawRotated(spritesheet3, 240.0F, f2 - j / 2.0F, (spritesheet3.getWidth() * 1.4F), (spritesheet3.getHeight() * 1.4F), (spritesheet3.getWidth() * 1.4F) / 2, (spritesheet3.getHeight() * 1.4F) / 2, spinAngle, 3, false, false);
            // Turns 5 degrees a frame, a full turn every 72 frames.
            spinAngle += 5;
            spinAngle %= 360;
            switch (phase) {
                case 0 -> {
                    GCanvas.iap.submitScore(GameMain.userName, GameMain.getHighScore());
                    phase = 1;
                }
                case 1 -> {
                    stateTimer += Gdx.graphics.getDeltaTime();
                    // stateTimer counts up from the constructor's 0, so the submit wait lasts at
                    // least 1.5 s even if the reply comes sooner.
                    if ((stateTimer >= QUESTION_TIME) && (GCanvas.iap.getSubmitState() != 0)) {
                        phase = 2;
                    }
                }
                case 2 -> {
                    // Reset so the ranking wait also lasts at least 1.5 s.
                    stateTimer = 0.0f;
                    GCanvas.iap.requestRanking();
                    phase = 3;
                }
                case 3 -> {
                    stateTimer += Gdx.graphics.getDeltaTime();
                    if ((stateTimer >= QUESTION_TIME) && (GCanvas.iap.getRankingState() != 0)) {
                        phase = 4;
                    }
                }
                case 4 -> {
                    // rowCount is static and is replaced by the fetched count. drawRows reads
                    // names and scores up to index rowCount - 1, and always reads the first three
                    // scores.
                    rowCount = GCanvas.iap.getRankCount();
                    if (stage == null) {
                        stage = new Stage(new StretchViewport(480f, 854f), GCanvas.sceneRoot.batch);
                    }
                    stage.clear();
                    // Adds the stage to input handling so the panel can be scrolled; this happens
                    // each time phase 4 runs.
                    GCanvas.addInputProcessor(stage);
                    listener = this;
                    board = ScrollPanel.create(boardPadding, boardX, 420, boardY, stage, listener);
                    // Each row takes 112 px, the same stride drawRows uses, so 50 rows give
                    // 5600.
                    int k1 = rowCount * 112;
                    board.setContentHeight(k1);
                    board.prepareLayout();
                    board.refreshLayout();
                    board.setHeaderBounds(30, 200);
                    board.setBodyBounds(30, 50);
                    // Nothing in this class sets introPending back to true, so the spinner and
                    // phase machine stop for good.
                    introPending = false;
                    phase = 0;
                }
            }
        }
        GCanvas.sceneRoot.end();
    }

    @Override
    public final void drawRows(int i, int j, int k) {
        GCanvas.sceneRoot.setFont(GamePlayState.namePanel);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        for (int l = 0; l < rowCount; l++) {
            GCanvas.sceneRoot.drawImage(Assets.feverTexture.select(1), i, j + 50 + l * 112, 6);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        SpriteSheet spritesheet2 = Assets.feverTexture.select(3);
        for (int l = 0; l < rowCount; l++) {
            // Math.min(l, 3) picks a quarter of the sheet. Rows 0 to 2 each get their own medal
            // frame and every later row shares the fourth. With a 400 px wide sheet, row 5 reads
            // from x 300.
            GCanvas.sceneRoot.drawRegion(spritesheet2, i + 75, j + 50 + l * 112, Math.min(l, 3) * spritesheet2.getWidth() / 4, 0, spritesheet2.getWidth() / 4, spritesheet2.getHeight(), 3);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        for (int l = 0; l < rowCount; l++) {
            int i1 = j + 50 + l * 112;
            // The top three rows show only the medal; from row 3 on, the rank l + 1 is drawn, so
            // row 3 reads 4.
            if (l > 2) {
                GCanvas.sceneRoot.drawNumber(null, 1.0F, Assets.feverTexture.select(8), l + 1, i + 75, i1 + 2, 3, false, 10, -4);
            }
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        for (int l = 0; l < rowCount; l++) {
            GCanvas.sceneRoot.drawString(GCanvas.iap.getNames()[l], i + 145, j + 50 + l * 112 - 5, 36);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        // The first three scores use score sheet 5.
        for (int l = 0; l < 3; l++) {
            GCanvas.sceneRoot.drawNumber(null, 1.0F, Assets.feverTexture.select(5), GCanvas.iap.getScores()[l], i + 145, j + 50 + l * 112 + 2, 20, false, 10, -3);
        }

        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        // Rows from index 3 on draw their scores with sheet 6.
        for (int l = 3; l < rowCount; l++) {
            int i1 = j + 50 + l * 112;
            int scoreTexIndex = (l > 2) ? 6 : 5;
            GCanvas.sceneRoot.drawNumber(null, 1.0F, Assets.feverTexture.select(scoreTexIndex), GCanvas.iap.getScores()[l], i + 145, i1 + 2, 20, false, 10, -3);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);

    }

    @Override
    public final void drawSeparator(int i, int j, int k, int l) {
        GCanvas.sceneRoot.setColor(16773844);
        GCanvas.sceneRoot.fillRect(k / 2 + i - 1, j, 2, l - 10);
    }

    @Override
    public final void drawTitle(int i, int j, int k, int l) {
        // Stretches title frame 0 to the full height l, centred in the given box at its natural
        // width.
        SpriteSheet spritesheet = Assets.feverTexture.select(0);
        GCanvas.sceneRoot.drawStretched(spritesheet, i + k / 2, j + l / 2, spritesheet.getWidth(), l, 3, 0);
    }

    @Override
    public final void drawButton(int id, float x, float y, float scale) {
    }

    /**
     * Clears any running actions, then moves the scene to y -50 in 0.5 s before the callback picks
     * the next state. The callback returns true, so it runs once.
     */
    public final void fadeOutAndExit() {
        Action action = new Action() {
            @Override
            public final boolean act(float f) {
                // Entered from the menu, it requests GamePlayState 1. Otherwise runOver is cleared
                // before GameMain switches to state 2.
                if (fromMenu) {
                    GamePlayState.requestState(1);
                } else {
                    GameMain.runOver = false;
                    GameMain.requestState(2);
                }
                return true;
            }
        };
        clearActions();
        float f1 = getX();
        addAction(Actions.sequence(Actions.moveTo(f1, -50f, 0.5f, Interpolation.linear), action));
        exiting = false;
    }

    @Override
    public final void onButtonClicked(int i) {
        // Only id 0, the back button, is handled.
        switch (i) {
            case 0 -> fadeOutAndExit();
        }
    }
}
