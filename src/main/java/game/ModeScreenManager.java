/*
 * Drives the screens chosen by GameMain.mode: enterMode builds the screen for the current mode,
 * render draws it every frame, and update starts its exit. Modes 2, 4, 6, 7 and 8 each put one
 * view on the shared GCanvas.stage, slide it in with a bounce, and then call its start method.
 * Mode 11 is drawn directly, and it handles its own card taps inside render through TouchRegions.
 * The card choices live in selected, levelTypes, unlocked and selectedIndex, which saveState
 * writes out.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.res.ResourcePack;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.MessageDialog;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.TouchRegions;
import com.belrinix.ui.Button;

public final class ModeScreenManager {
    public GameLevelScene rankView;
    public HelpView helpView;
    public Button playButton;
    public Button level1Button, level2Button;
    public Button piece5Button, piece6Button;
    public Button level3Button, level4Button;
    LevelSelectScene optionView;
    GameScreen introView;
    LevelSelectScreen enemyView;
    /**
     * Y of the first header row in mode 11; enterMode sets it to 147 when the extra row is shown
     * and to 277 otherwise.
     */
    private int baseY = 277;
    /**
     * Index of the chosen second-row card; render changes it only to an unlocked card.
     */
    public int selectedIndex = 0;
    /**
     * Which second-row cards are playable; only entry 0 starts true, and locked cards show frame
     * 75 and answer taps with a message.
     */
    public boolean[] unlocked = new boolean[3];
    /**
     * Type of each first-row card: 0 is a toggleable card with icon 74, 1-4 add a button under the
     * card, and 5 and 6 add a button plus an image from gameMain.saveImages. The constructor sets
     * {0, 3, 4}.
     */
    public int[] levelTypes;
    /**
     * Tick state of the first-row cards; entry 0 starts ticked.
     */
    public boolean[] selected;
    private GameMain gameMain;

    public ModeScreenManager(GameMain gameMain) {
        this.unlocked[0] = true;
        this.levelTypes = new int[3];
        this.levelTypes[1] = 3;
        this.levelTypes[2] = 4;
        this.selected = new boolean[3];
        this.selected[0] = true;
        this.gameMain = gameMain;
    }

    public final void update() {
        // Starts the exit of the view that enterMode created for the same mode, so enterMode must
        // have run for that mode first; mode 11 starts a fade instead, and other modes do nothing.
        Gdx.app.log("U", "GameMain.mode = " + GameMain.mode);

        switch (GameMain.mode) {
            case 4:
                rankView.fadeOutAndExit();
                Gdx.app.log("U", "MODE_RANK ------------- back");
                return;
            case 6:
                helpView.fadeOutAndExit();
                return;
            case 7:
                enemyView.exitAnimation();
                return;
            case 8:
                optionView.fadeOutAndExit();
                return;
            case 11:
                FadeTransition.start(1, 1);
                return;
        }
    }

    public final void enterMode() {
        switch (GameMain.mode) {
            case 2:
                this.gameMain.loadFaces();
                this.gameMain.setHudVisible(true);
                GCanvas.stage.clear();
                // The mode 2 view is built once and reused, while modes 4, 6, 7 and 8 build a new
                // view on every entry.
                if (this.introView == null) {
                    this.introView = new GameScreen(this.gameMain);
                }
                // After a run has ended, the panel is opened and GameScreen.started is cleared before
                // the view is shown again.
                if (GameMain.runOver) {
                    this.introView.openPanel();
                    GameScreen.started = false;
                }
                this.introView.clearActions();
                this.introView.setPosition(240.0f, 0.0f);
                this.introView.setOrigin(200.0f, 300.0f);
                // Slides the view from y 0 to 774 over 1.5 s with a bounce. The Action at the end
                // returns true, so it runs once, calling onEnter only after the slide ends.
                this.introView.addAction(Actions.sequence(Actions.moveTo(240.0f, 774.0f, 1.5f, Interpolation.bounceOut), new Action() {
                    @Override
                    public final boolean act(float delta) {
                        ModeScreenManager.this.introView.onEnter();
                        return true;
                    }
                }));
                GCanvas.stage.addActor(this.introView);
                AudioManager.playSound(10);
                return;
            case 4:
                showRankView(false);
                AudioManager.playSound(10);
                return;
            case 6:
                showHelpView(false);
                AudioManager.playSound(10);
                return;
            case 7:
                GCanvas.stage.clear();
                this.enemyView = new LevelSelectScreen(this.gameMain);
                this.enemyView.clearActions();
                this.enemyView.setPosition(240.0f, 0.0f);
                this.enemyView.setOrigin(200.0f, 300.0f);
                // Slides to (250, 804) instead of the (240, 774) the other views use.
                this.enemyView.addAction(Actions.sequence(Actions.moveTo(250.0f, 804.0f, 1.5f, Interpolation.bounceOut), new Action() {
                    @Override
                    public final boolean act(float delta) {
                        ModeScreenManager.this.enemyView.activate();
                        return true;
                    }
                }));
                GCanvas.stage.addActor(this.enemyView);
                // Loads the texture on the first entry and keeps it for later ones.
                if (Assets.bombTexture == null) {
                    Assets.bombTexture = ResourcePack.load("enemy");
                }
                AudioManager.playSound(10);
                return;
            case 8:
                // This mode hides the HUD, and render calls drawBubble in place of drawHud.
                this.gameMain.setHudVisible(false);
                GCanvas.stage.clear();
                this.optionView = new LevelSelectScene(this.gameMain);
                this.optionView.clearActions();
                this.optionView.setPosition(240.0f, 0.0f);
                this.optionView.setOrigin(200.0f, 300.0f);
                this.optionView.addAction(Actions.sequence(Actions.moveTo(240.0f, 774.0f, 1.5f, Interpolation.bounceOut), new Action() {
                    @Override
                    public final boolean act(float delta) {
                        ModeScreenManager.this.optionView.begin();
                        return true;
                    }
                }));
                GCanvas.stage.addActor(this.optionView);
                AudioManager.playSound(10);
                return;
            case 11:
                final int buttonY;
                this.gameMain.setHudVisible(true);
                // With the extra row, baseY is 147 and buttonY is 727; without it they are 277 and
                // 577. Either way the button sits 300 below the header of the row render draws
                // last (427 or 277).
                if (isMaxScoreReached()) {
                    this.baseY = 147;
                } else {
                    this.baseY = 277;
                }
                if (isMaxScoreReached()) {
                    buttonY = this.baseY + 300 + 280;
                } else {
                    buttonY = this.baseY + 300;
                }
                SpriteSheet frame = Assets.hitTexture.selectFrame(68);
                // The touch rectangle's corner is the centre minus half the frame size, so the
                // touch area is centred on (240, buttonY).
                this.playButton = new Button(904, frame,
                        240,
                        buttonY,
                        240 - (frame.width() / 2),
                        buttonY - (frame.height() / 2),
                        frame.width(),
                        frame.height(), this.gameMain.activity);
                // These buttons get no position here; render places each one it shows under its
                // card on every frame.
                this.level1Button = new Button(905, this.gameMain.activity);
                this.level2Button = new Button(906, this.gameMain.activity);
                this.piece5Button = new Button(907, this.gameMain.activity);
                this.piece6Button = new Button(908, this.gameMain.activity);
                this.level3Button = new Button(909, this.gameMain.activity);
                this.level4Button = new Button(910, this.gameMain.activity);
                this.gameMain.clearAll();
                this.gameMain.setButtonsVisible(false);
                this.gameMain.loadFaces();
                // Effect 13 starts only from a score of 100, while isMaxScoreReached also accepts
                // effectShown[13].
                if (GameMain.getScore() >= 100) {
                    TransitionEffects.startEffect(13);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void render(NumberRenderer r) {
        switch (GameMain.mode) {
            case 2:
                this.gameMain.drawHud(r);
                GameMain.drawCounter(r);
                // This mode draws the stage before calling act, while the other modes act first,
                // so the frame drawn here lags the action update by one step.
                GCanvas.stage.draw();
                GCanvas.stage.act();
                this.gameMain.drawTopBar(r);
                return;
            case 4:
                this.gameMain.drawHud(r);
                GameMain.drawCounter(r);
                GCanvas.stage.act();
                GCanvas.stage.draw();
                this.gameMain.drawTopBar(r);
                return;
            case 6:
                this.gameMain.drawHud(r);
                GCanvas.stage.act();
                GCanvas.stage.draw();
                this.gameMain.drawTopBar(r);
                return;
            case 7:
                this.gameMain.drawHud(r);
                GameMain.drawCounter(r);
                GCanvas.stage.act();
                GCanvas.stage.draw();
                this.gameMain.drawTopBar(r);
                return;
            case 8:
                this.gameMain.drawBubble(r);
                GameMain.drawCounter(r);
                GCanvas.stage.act();
                GCanvas.stage.draw();
                this.gameMain.drawTopBar(r);
                return;
            case 11:
                // Starts at baseY and moves 280 down when the extra row is drawn, so the second
                // row goes below it.
                int baseYRef = this.baseY;
                this.gameMain.drawBubble(r);
                this.gameMain.drawTopBar(r);
                if (isMaxScoreReached()) {
                    Assets.hitTexture.selectFrame(81);
                    r.drawSprite(Assets.hitTexture.image, 240.0f, (float) baseYRef, 17);
                    Assets.slapTexture.selectFrame(5);
                    r.drawSprite(Assets.slapTexture.image, 240.0f, (float) (baseYRef - 30), 17);
                    // Cards sit 110 apart at x 120, 230 and 340, and 110 below their header.
                    for (int i = 0; i < this.levelTypes.length; i++) {
                        int modeX = (i * 110) + 120;
                        int modeY = baseYRef + 110;
                        boolean isSelected = this.selected[i];
                        Assets.hitTexture.selectFrame(66);
                        int cardWidth = Assets.hitTexture.image.width();
                        GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, modeX, modeY, 3);
                        SpriteSheet modeIcon = null;
                        int mode = this.levelTypes[i];
                        switch (mode) {
                            case 0:
                                modeIcon = Assets.hitTexture.selectFrame(74);
                                break;
                            case 1:
                                // Types 1-4 place their button 75 below the card centre, with a
                                // 96x46 touch area centred on it, and never show a tick.
                                this.level1Button.setPosition(modeX, modeY + 75);
                                this.level1Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.level1Button.render(GCanvas.sceneRoot);
                                modeIcon = Assets.hitTexture.selectFrame(65);
                                isSelected = false;
                                break;
                            case 2:
                                this.level2Button.setPosition(modeX, modeY + 75);
                                this.level2Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.level2Button.render(GCanvas.sceneRoot);
                                modeIcon = Assets.hitTexture.selectFrame(64);
                                isSelected = false;
                                break;
                            case 3:
                                this.level3Button.setPosition(modeX, modeY + 75);
                                this.level3Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.level3Button.render(GCanvas.sceneRoot);
                                modeIcon = Assets.hitTexture.selectFrame(75);
                                isSelected = false;
                                break;
                            case 4:
                                this.level4Button.setPosition(modeX, modeY + 75);
                                this.level4Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.level4Button.render(GCanvas.sceneRoot);
                                modeIcon = Assets.hitTexture.selectFrame(75);
                                isSelected = false;
                                break;
                            case 5:
                                this.piece5Button.setPosition(modeX, modeY + 75);
                                this.piece5Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.piece5Button.render(GCanvas.sceneRoot);
                                modeIcon = this.gameMain.saveImages[i - 1];
                                Assets.hitTexture.selectFrame(65);
                                GCanvas.sceneRoot.drawSpriteScaled(Assets.hitTexture.image, modeX + 48 + 10, modeY + 50, 50.0f, 50.0f, 40, 0);
                                break;
                            case 6:
                                this.piece6Button.setPosition(modeX, modeY + 75);
                                this.piece6Button.setTouchArea(modeX - 48, (modeY + 75) - 23, 96, 46);
                                this.piece6Button.render(GCanvas.sceneRoot);
                                modeIcon = this.gameMain.saveImages[i - 1];
                                Assets.hitTexture.selectFrame(64);
                                GCanvas.sceneRoot.drawSpriteScaled(Assets.hitTexture.image, modeX + 48 + 10, modeY + 50, 50.0f, 50.0f, 40, 0);
                                break;
                        }
                        if (mode == 5 || mode == 6) {
                            // Scales the image by (cardWidth - 4) / 338 on both axes; for example,
                            // a card 100 wide gives a scale of about 0.284.
                            float friendScale = (((float) cardWidth) - 4.0f) / 338.0f;
                            // Multiply blending applies to this icon only; alpha blending is set
                            // back right after.
                            GCanvas.sceneRoot.useMultiplyBlend();
                            GCanvas.sceneRoot.drawSpriteScaled(modeIcon, modeX, modeY, modeIcon.width() * friendScale, modeIcon.height() * friendScale, 3, 0);
                            GCanvas.sceneRoot.useAlphaBlend();
                        } else {
                            GCanvas.sceneRoot.drawSprite(modeIcon, modeX, modeY, 3);
                        }
                        if (mode != 3 && mode != 4 && mode != 1 && mode != 2) {
                            Assets.hitTexture.selectFrame(77);
                            GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, modeX + 42, modeY - 50, 3);
                        }
                        if (isSelected) {
                            Assets.hitTexture.selectFrame(63);
                            GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, modeX + 50, modeY - 55, 3);
                        }
                        // Region codes 256-258 belong to cards 0-2; the x is recomputed the same
                        // way as modeX.
                        TouchRegions.addRegion(i + 256, (i * 110) + 120 - 50, modeY - 70, 100, 120);
                    }
                    int tappedCode = TouchRegions.releaseCode;
                    // Any code outside 256-258 is treated as type 1, which the next test rejects,
                    // so only taps on these cards can toggle.
                    int tappedType = tappedCode >= 256 && tappedCode < 259 ? this.levelTypes[tappedCode - 256] : 1;
                    // Only the cards that draw the badge (types 0, 5 and 6) take a tick.
                    if (tappedType == 0 || tappedType >= 5) {
                        int idx = tappedCode - 256;
                        // With selected {true, false, false}, tapping card 0 finds one ticked
                        // entry and leaves it on; tapping a card that is off always turns it on.
                        if (this.selected[idx]) {
                            // at least one entry must stay selected
                            int selectedCount = 0;
                            for (int k = 0; k < this.selected.length; k++) {
                                if (this.selected[k]) {
                                    selectedCount++;
                                }
                            }
                            if (selectedCount != 1) {
                                selected[idx] = !selected[idx];
                            }
                        } else {
                            this.selected[idx] = !this.selected[idx];
                        }
                    }
                    baseYRef += 280;
                }
                int rowY = baseYRef;
                Assets.hitTexture.selectFrame(81);
                r.drawSprite(Assets.hitTexture.image, 240.0f, (float) rowY, 17);
                Assets.slapTexture.selectFrame(4);
                r.drawSprite(Assets.slapTexture.image, 240.0f, (float) (rowY - 30), 17);
                for (int i = 0; i < this.levelTypes.length; i++) {
                    int cardLeft = (i * 110) + 120;
                    int cardTop = rowY + 110;
                    // A local flag for this single-choice row that shadows the selected array.
                    boolean selected = this.selectedIndex == i;
                    int icon = i + 71;
                    Assets.hitTexture.selectFrame(66);
                    GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, cardLeft, cardTop, 3);
                    // Locked cards show frame 75 in place of 71 + i and get no badge or tick.
                    if (!unlocked[i]) {
                        icon = 75;
                    }
                    Assets.hitTexture.selectFrame(icon);
                    GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, cardLeft, cardTop, 3);
                    if (unlocked[i]) {
                        Assets.hitTexture.selectFrame(76);
                        GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, cardLeft + 42, cardTop - 50, 3);
                        if (selected) {
                            Assets.hitTexture.selectFrame(63);
                            GCanvas.sceneRoot.drawSprite(Assets.hitTexture.image, cardLeft + 50, cardTop - 55, 3);
                        }
                    }
                    // While a transition effect runs (currentEffect 0 or more), these cards
                    // register no tap regions.
                    if (TransitionEffects.currentEffect < 0) {
                        TouchRegions.addRegion(i + 272, (i * 110) + 120 - 50, (rowY + 110) - 70, 100, 120);
                    }
                }
                Assets.slapTexture.selectFrame(3);
                GCanvas.sceneRoot.drawSprite(Assets.slapTexture.image, 230.0f, (float) (rowY + 110 + 70), 3);
                // Taps are ignored while a message dialog is up. Tapping an unlocked card makes it
                // the single choice; tapping a locked one shows the Unlock_Tip text.
                if (!MessageDialog.isActive() && TouchRegions.releaseCode >= 272 && TouchRegions.releaseCode < 275) {
                    int tapped = TouchRegions.releaseCode - 272;
                    if (this.unlocked[tapped]) {
                        this.selectedIndex = tapped;
                    } else {
                        MessageDialog.showText(GamePlayState.localize("Unlock_Tip"), -1);
                    }
                }
                this.playButton.render(r);
                return;
            default:
                return;
        }
    }

    /**
     * Replaces all stage content with a new GameLevelScene, slides it in like the views in
     * enterMode, and calls begin when the slide ends.
     */
    public final void showRankView(boolean fadeIn) {
        GCanvas.stage.clear();
        this.rankView = new GameLevelScene(this.gameMain, fadeIn);
        this.rankView.clearActions();
        this.rankView.setPosition(240.0f, 0.0f);
        this.rankView.setOrigin(200.0f, 300.0f);
        this.rankView.addAction(Actions.sequence(Actions.moveTo(240.0f, 774.0f, 1.5f, Interpolation.bounceOut), new Action() {
            @Override
            public final boolean act(float delta) {
                ModeScreenManager.this.rankView.begin();
                return true;
            }
        }));
        GCanvas.stage.addActor(this.rankView);
    }

    public final void showHelpView(boolean fadeIn) {
        // Both help textures are loaded on first use and kept.
        if (Assets.backgroundTexture == null) {
            Assets.backgroundTexture = ResourcePack.load(GamePlayState.getHelpKey());
        }
        if (Assets.ropeTexture == null) {
            Assets.ropeTexture = ResourcePack.load("help_pub");
        }
        GCanvas.stage.clear();
        this.helpView = new HelpView(this.gameMain, fadeIn);
        this.helpView.clearActions();
        this.helpView.setPosition(240.0f, 0.0f);
        this.helpView.setOrigin(200.0f, 300.0f);
        this.helpView.addAction(Actions.sequence(Actions.moveTo(240.0f, 774.0f, 1.5f, Interpolation.bounceOut), new Action() {
            @Override
            public final boolean act(float delta) {
                ModeScreenManager.this.helpView.begin();
                return true;
            }
        }));
        GCanvas.stage.addActor(this.helpView);
    }

    /**
     * True from a score of 100, or once effect 13 is marked shown; it decides whether mode 11 adds
     * the extra card row and where baseY and the play button sit.
     */
    private static boolean isMaxScoreReached() {
        if (GameMain.getScore() >= 100) {
            return true;
        }
        if (TransitionEffects.effectShown[13]) {
            return true;
        }
        return false;
    }

    /**
     * Writes each array element by element, passing the value (booleans as 1 or 0), a fixed number
     * per array (545, 465, 641, 625) and the element index.
     */
    public final void saveState() {
        for (int i = 0; i < this.selected.length; i++) {
            SaveData.writeValue(this.selected[i] ? 1 : 0, 545, i);
        }
        for (int i = 0; i < this.levelTypes.length; i++) {
            SaveData.writeValue(this.levelTypes[i], 465, i);
        }
        for (int i = 0; i < this.unlocked.length; i++) {
            SaveData.writeValue(this.unlocked[i] ? 1 : 0, 641, i);
        }
        SaveData.writeValue(this.selectedIndex, 625, 0);
    }
}
