package game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

/**
 * Help panel, built like the ranking panel: it slides in, pages through the help pictures and
 * slides out again. Page i is frame i of the help_pub pack with frame i + 2 of the localised help
 * pack over it, the pairing the tutorials use. Buttons 801 and 802 (and the root's swipes) turn
 * back and forward; the back button, id 0, leaves.
 */
public final class HelpView extends AlignedImage implements ButtonListener {
    private static final int PAGES = 8;

    private final boolean fromMenu;
    private final Button backButton;
    private final Button previousButton;
    private final Button nextButton;
    private boolean ready;
    private int page;

    public HelpView(GameMain game, boolean fromMenu) {
        super();
        this.fromMenu = fromMenu;
        backButton = new Button(0, Assets.hitTexture.select(25), 0, 0, 0, 0, 0, 0, this);
        previousButton = new Button(801, this);
        nextButton = new Button(802, this);
    }

    /** Called when the slide-in has ended; pages turn only from then on. */
    public void begin() {
        ready = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        GCanvas.sceneRoot.begin();
        float x = getX();
        float y = getY();
        SpriteSheet background = Assets.plateTexture.select(3);
        GCanvas.sceneRoot.drawStretched(background, x, y, background.getWidth() * getScaleX(),
                background.getHeight() * getScaleY(), 33, 0);

        // With y = 774 the page is centred on the screen, where the tutorials draw it.
        float pageY = y - 347.0F;
        GCanvas.sceneRoot.drawImage(Assets.ropeTexture.select(page), x, pageY, 3);
        GCanvas.sceneRoot.drawImage(Assets.backgroundTexture.select(page + 2), x, pageY, 3);

        // Tapping the left or right edge of the page turns it.
        previousButton.setPosition(x - 190.0F, pageY);
        previousButton.setTouchArea((int) x - 240, (int) pageY - 150, 100, 300);
        previousButton.render(GCanvas.sceneRoot);
        nextButton.setPosition(x + 190.0F, pageY);
        nextButton.setTouchArea((int) x + 140, (int) pageY - 150, 100, 300);
        nextButton.render(GCanvas.sceneRoot);

        // Where the ranking panel has its back button.
        int backX = (int) x + 200;
        int backY = (int) y - 649;
        backButton.setPosition(backX, backY);
        backButton.setTouchArea(backX - 40, backY - 40, 80, 80);
        backButton.draw(GCanvas.sceneRoot);
        GCanvas.sceneRoot.end();
    }

    /** The page buttons have no picture of their own. */
    @Override
    public void drawButton(int id, float x, float y, float scale) {
    }

    @Override
    public void onButtonClicked(int id) {
        if (!ready) {
            return;
        }
        switch (id) {
        case 0:
            fadeOutAndExit();
            break;
        case 801:
            page = Math.max(0, page - 1);
            break;
        case 802:
            page = Math.min(PAGES - 1, page + 1);
            break;
        default:
            break;
        }
    }

    /**
     * Slides out, then goes back to the menu or, when opened from the pause menu (the only way in
     * during a game), back to play: mode 2 would need the result panel, which no run has opened.
     */
    public void fadeOutAndExit() {
        Action back = new Action() {
            @Override
            public boolean act(float delta) {
                if (fromMenu) {
                    GamePlayState.requestState(1);
                } else {
                    GameMain.requestState(1);
                }
                return true;
            }
        };
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(getX(), -50.0F, 0.5F, Interpolation.linear), back));
        ready = false;
    }

    public void onBack() {
        fadeOutAndExit();
    }
}
