/*
 * Shows four priced slots and a back button over a plate background. Everything is laid out from
 * the actor's position, so the whole screen moves when the actor is animated. The constructor cuts
 * one sheet into four equal strips, one per slot button, with ids 1 to 4, while the back button
 * has id 0. Clicking a slot passes that slot's levelPrices entry to GameMain.addCoins. The back
 * button slides the scene off and then requests the state held in GameMain.shopReturnMode.
 */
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

public final class LevelSelectScene extends AlignedImage implements ButtonListener {
    private GameMain game;
    private Button[] slots;
    private Button backButton;
    private boolean running;
    private final int slotCount = 4;

    public LevelSelectScene(GameMain gameMain) {
        super();
        running = false;
        game = gameMain;
        slots = new Button[slotCount];
        SpriteSheet spritesheet = Assets.comboTexture.select(0);
        int i = spritesheet.getWidth();
        // Strip height is the sheet height divided by 4. With a 400 px sheet, slot k reads from y
        // k * 100 and gets id k + 1.
        int j = spritesheet.getHeight() / slotCount;
        for (int k = 0; k < slotCount; k++) {
            slots[k] = new Button(k + 1, spritesheet, k * j, i, j, 0, 0, 0, 0, 0, 0, this);
        }
        SpriteSheet exitTex = Assets.hitTexture.select(25);
        backButton = new Button(0, exitTex, 0, 0, 0, 0, 0, 0, this);
    }

    public final void begin() {
        running = true;
    }

    @Override
    public final void draw(Batch spritebatch, float f) {
        GCanvas.sceneRoot.begin();
        float f1 = getX();
        float f2 = getY();

        // Background
        SpriteSheet spritesheet = Assets.plateTexture.select(3);
        int i = spritesheet.getWidth();
        int j = spritesheet.getHeight();
        float f3 = getScaleX() * i;
        float f4 = j * getScaleY();
        GCanvas.sceneRoot.drawStretched(spritesheet, f1, 0f + f2, f3, f4, 33, 0);

        // Top plate
        SpriteSheet topPlate = Assets.plateTexture.select(1);
        GCanvas.sceneRoot.drawImage(topPlate, f1, f2 - 30.0F + 0.0F, 33);

        // Every lower element is placed from this base, 664 px under the actor's y.
        float startY = f2 - 664.0F;

        // Title bar
        SpriteSheet titleTex = Assets.comboTexture.select(2);
        GCanvas.sceneRoot.drawImage(titleTex, f1, startY - 5.0F, 17);

        // Back button
        int by = (int) (8.0F + startY);
        int bx = (int) (200.0F + f1);
        backButton.setLocation(bx, by);
        backButton.setTouchBounds(bx - 40, by - 40, 80, 80);
        backButton.draw(GCanvas.sceneRoot);

        // Slot buttons and price labels
        for (int k = 0; k < slotCount; k++) {
            Button button = slots[k];
            // Slots are 150 px apart: slot 0 is at startY + 120 and slot 3 at startY + 570.
            float slotY = 120.0F + startY + k * 150;

            GCanvas.sceneRoot.drawImage(Assets.hitTexture.select(87), f1 - 150.0F, slotY, 3);
            // The price sits 57 px right of its image, which is drawn at f1 - 150.
            GCanvas.sceneRoot.drawNumber(null, 1.0F, Assets.hitTexture.select(85), GameMain.levelPrices[k], f1 - 93.0F, slotY, 6, false, 10, -5);

            // slot button
            button.setPosition(140.0F + f1, slotY);
            button.update();
            button.draw(GCanvas.sceneRoot);
        }

        // Separator lines
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        for (int j1 = 0; j1 < 3; j1++) {
            // Three lines sit halfway between the four slots, 75 px below each of the first three.
            GCanvas.sceneRoot.drawImage(Assets.hitTexture.select(80), f1, 120.0F + startY + 75.0F + j1 * 150, 3);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);

        // Icons for slots 2 to 4, one frame each
        GCanvas.sceneRoot.setBatchMode(true);
        GCanvas.sceneRoot.batch.begin();
        SpriteSheet arrowTex = Assets.comboTexture.select(1);
        int la = arrowTex.getWidth();
        int lb = arrowTex.getHeight() / 3;
        // Slot 0 gets no icon. Slot l1 uses strip l1 - 1 of a sheet cut in three, drawn 30 px
        // below the slot's y.
        for (int l1 = 1; l1 < slotCount; l1++) {
            GCanvas.sceneRoot.drawRegion(arrowTex, f1 - 150.0F, 120.0F + startY + l1 * 150 + 30.0F, 0, (l1 - 1) * lb, la, lb, 3);
        }
        GCanvas.sceneRoot.batch.end();
        GCanvas.sceneRoot.setBatchMode(false);

        GCanvas.sceneRoot.end();
    }

    @Override
    public final void drawButton(int id, float x, float y, float scale) {
    }

    public final void fadeOutAndExit() {
        Action action = new Action() {
            @Override
            public final boolean act(float f) {
                // The next state comes from shopReturnMode. For state 2, runOver is cleared first.
                int state = GameMain.shopReturnMode;
                if (state == 2) {
                    GameMain.runOver = false;
                }
                GameMain.requestState(state);
                return true;
            }
        };
        clearActions();
        float f1 = getX();
        addAction(Actions.sequence(Actions.moveTo(f1, -50f, 0.5f, Interpolation.linear), action));
        running = false;
    }

    @Override
    public final void onButtonClicked(int i) {
        switch (i) {
            case 0 -> fadeOutAndExit();
        }
        // Ids 1 to 4 map to levelPrices indices 0 to 3. Id 0 fails this test, so the back button
        // adds nothing.
        if (i > 0 && i < 5) {
            int j = GameMain.levelPrices[i - 1];
            GameMain.addCoins(j);
        }
    }
}
