/*
 * Draws the end-of-run panel as an actor in one of two views, chosen by the static flag started.
 * The result view shows score, hit statistics, start and name buttons and a new-record badge. The
 * upgrade view shows a coin button, the level picture, a level gauge and an upgrade button.
 * openPanel must run before draw, because it builds the stage and the scrolling item list that
 * draw positions and renders. The list calls back into drawRows, drawSeparator and drawTitle.
 * Every button reports to onButtonClicked, which switches views, upgrades the level or slides the
 * panel away before changing game state.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.scroll.ScrollPanel;
import com.belrinix.scroll.ScrollListener;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.MessageDialog;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.TouchRegions;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

public final class GameScreen extends AlignedImage implements ScrollListener, ButtonListener {
  /**
   * Because this is static, every instance shares the chosen view until a button click changes it.
   */
  public static boolean started = false;

  /**
   * Holds indices into game.items of the items whose count is above zero, in item order. openPanel
   * rebuilds it, and drawRows uses it for the list rows.
   */
  private int[] activeIndices;
  private boolean ready = false;
  private Button startBtn, nameBtn, rankBtn, helpBtn, levelBtn, coinBtn;
  /**
   * These horizontal offsets are added to the level picture's x position, indexed by the tier of
   * the current level.
   */
  private final int[] levelOffsetsY = {20, 5, 25, 20};
  /**
   * Scale of the level picture for each tier, with the same indexing as levelOffsetsY.
   */
  private final float[] levelScales = {1.0f, 0.85f, 0.85f, 0.8f};
  public ScrollPanel listDialog = null;
  private ScrollListener listener = null;
  private Stage stage;
  private final int width = 482+2;
  /**
   * Passed to ScrollPanel.create, and also used by draw to set the list's screen y.
   */
  private int height = 50 + 150;
  private int listDialogContentHeight = 0;
  private int listDialogItemHeight = 60;

  GameMain game;

  // scale animation of the new record badge
  private Actor flashActor;

  public GameScreen(GameMain game) {
    this.game = game;
    // These ids route clicks in onButtonClicked: 900 to 903 for startBtn, nameBtn, rankBtn and
    // helpBtn, 0 for levelBtn and 1 for coinBtn.
    this.startBtn = new Button(900, Assets.hitTexture.getFrame(16), 0, 0, 0, 0, 0, 0, this);
    this.nameBtn = new Button(901, Assets.hitTexture.getFrame(19), 0, 0, 0, 0, 0, 0, this);
    this.rankBtn = new Button(902, Assets.hitTexture.getFrame(27), 0, 0, 0, 0, 0, 0, this);
    this.helpBtn = new Button(903, Assets.hitTexture.getFrame(17), 0, 0, 0, 0, 0, 0, this);
    this.levelBtn = new Button(0, Assets.hitTexture.getFrame(23), 0, 0, 0, 0, 0, 0, this);
    this.coinBtn = new Button(1, Assets.hitTexture.getFrame(7), 0, 0, 0, 0, 0, 0, this);

    this.levelBtn.setType(1);
    this.rankBtn.setType(2);

    flashActor = new Actor();
  }

  public final void openPanel() {
    // The first pass counts held items to size the array and the second fills it, so activeIndices
    // has no empty slots.
    int count = 0;
    for (int i = 0; i < this.game.items.length; i++) {
      if (this.game.items[i].getCount() > 0) count++;
    }
    this.activeIndices = new int[count];
    int idx = 0;
    for (int i = 0; i < this.game.items.length; i++) {
      if (this.game.items[i].getCount() > 0) {
        this.activeIndices[idx++] = i;
      }
    }

    // The stage is created on the first call and reused by later ones.
    if (stage == null)
      stage = new Stage(new StretchViewport(480.0F, 854.0F), GCanvas.sceneRoot.batch);
    stage.dispose();
    stage.clear();
    GCanvas.addInputProcessor(stage);

    listener = this;
    listDialog = ScrollPanel.create(listDialogItemHeight, width, 370, height, stage, listener);
    // 60 px per row, matching listDialogItemHeight and the row step in drawRows.
    listDialogContentHeight = this.activeIndices.length * 60;
    // For example, three held items give a content height of 180.
    listDialog.setContentHeight(listDialogContentHeight);
    listDialog.prepareLayout();
    listDialog.refreshLayout();
    listDialog.setHeaderBounds(30, 200);
    listDialog.setBodyBounds(30, 50);
  }

  public final void onEnter() {
    // ready gates the new-record badge; onButtonClicked clears it when the panel slides out.
    ready = true;
    if (GameMain.runOver) {
      boolean hp_up = GameMain.newRecord;
      int n = GameMain.getCoins();
      // Only an ended run with 20 or more coins starts effect 10.
      if (n >= 20)
        TransitionEffects.startEffect(10);
    }
  }

  /**
   * Rotation in degrees of the ray burst behind the start button; it rises by one each frame that
   * an upgrade is available.
   */
  private int spin = 0;

  /**
   * Position of the level picture, saved by draw in the upgrade view. onButtonClicked reuses it to
   * spawn the upgrade effect 100 px above the picture.
   */
  private float py,px;
  @Override
  public final void draw(Batch batch, float delta) {
    // Everything below is drawn between this begin and the end call at the bottom; the blended
    // sections open and close their own batch inside it.
    GCanvas.sceneRoot.begin();
    float cx = getX();
    float cy = getY();
    SpriteSheet img = Assets.plateTexture.getFrame(3);
    float imgWidth = img.getWidth();
    float imgHeight = img.getHeight();
    // The background plate follows the actor's scale, so scale actions on this panel resize it.
    float scaledWidth = imgWidth * this.getScaleX();
    float scaledHeight = imgHeight * this.getScaleY();
    GCanvas.sceneRoot.draw(img, cx, cy + 0, scaledWidth, scaledHeight, 33, 0);
    
    GCanvas.sceneRoot.draw(Assets.plateTexture.getFrame(1), cx, cy +-30 + 0, 33);

    int buttonY;
    int buttonX;
    if (started) {
      // Upgrade view; top anchors its layout 664 px above the panel's y.
      float top = cy - 664;
      TouchRegions.clearRegionCodes();

      buttonX = (int)(cx - imgWidth / 2 + 45+35);
      this.coinBtn.setPosition(buttonX, (int)(210 + top - 140));

      this.coinBtn.updateBounds();
      this.coinBtn.draw(GCanvas.sceneRoot);
      py = top + 305;
      img = GameMain.getSheetForLevel(GameMain.getLevel());
      // For example, a level of tier 1 places the picture at cx - 65 with a scale of 0.85.
      px = cx - 70 +levelOffsetsY[GameMain.getTier(GameMain.getLevel())];
      float scaleFactor = levelScales[GameMain.getTier(GameMain.getLevel())];
      GCanvas.sceneRoot.draw(img, px, py, img.getWidth()*scaleFactor, img.getHeight()*scaleFactor, 33, 0);
     
      GCanvas.sceneRoot.draw(Assets.hitTexture.getFrame(12), cx - 70, py, 3);
      GCanvas.sceneRoot.setFont(GamePlayState.levelPanel);
      // Levels are shown counting from 1.
      GCanvas.sceneRoot.drawText("LV." + (GameMain.getLevel() + 1), cx - 70, py, 3);

      img = Assets.hitTexture.getFrame(89);
      GCanvas.sceneRoot.draw(img, 115+cx, py-35, 33);
      img = Assets.hitTexture.getFrame(90);
      // the gauge image is cut into 8 slices; level % 9 of them are drawn from the bottom up
      int p2h = img.getHeight() / 8;
      int c = GameMain.getLevel();
      GCanvas.sceneRoot.setBlending(true);
      GCanvas.sceneRoot.batch.begin();

      // Level 11 draws 11 % 9 = 2 slices. Slice i is cut from the image bottom-up and placed p2h -
      // 9 px above the one before, so neighbouring slices overlap by 9 px.
      for (int i = 0; i < c % 9; i++) {
        GCanvas.sceneRoot.drawRegion(img, 115 + cx, py - 35 - 4 - (p2h - 9) * i, 0, img.getHeight() - (i + 1) * p2h, img.getWidth(), p2h, 33);
      }

      GCanvas.sceneRoot.batch.end();
      GCanvas.sceneRoot.setBlending(false);
      buttonY = (int)(py - 10);
      buttonX = (int)(115 + cx);
      this.levelBtn.setPosition(buttonX, buttonY);

      this.levelBtn.updateBounds();

      this.levelBtn.draw(GCanvas.sceneRoot);
      // The upgrade cost is printed 40 px below the level button.
      GCanvas.sceneRoot.drawNumber(Assets.hitTexture.getFrame(86), 1, Assets.hitTexture.getFrame(56), GameMain.getUpgradeCost(), buttonX, buttonY + 40, 3, false, 10, -6);

      // The effect spawned by an upgrade advances by half of each frame's time.
      Assets.starflySound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime() / 2f * 1);
    } else {
      // Result view; top sits 590 px above the panel's y.
      float top = cy - 590;
      TouchRegions.clearRegionCodes();

      int p = GameMain.getScore();
      String sp = p + "";
      int ks = sp.length();
      float fontHeight = (float) 1;
      // Scores longer than six digits, such as 1234567, are drawn at 0.8 size.
      if (ks > 6) {
        fontHeight = 800 / 1000.0f;
      }
      GCanvas.sceneRoot.drawNumber(null, fontHeight, Assets.hitTexture.getFrame(53), p, cx, top, 17, false, 10, -8);

      buttonX = (int)(cx - 170);
      GCanvas.sceneRoot.setBlending(true);
      GCanvas.sceneRoot.batch.begin();
      GCanvas.sceneRoot.setFont(GamePlayState.showGPanel);
      // Four statistic rows 50 px apart show hits, misses, max streak and hit rate.
      float rowY = top + 110;
      img = Assets.hitTexture.getFrame(40);

      GCanvas.sceneRoot.draw(Assets.hitTexture.icon, buttonX, (int) rowY, 6);
      GCanvas.sceneRoot.drawText(GameMain.getHitCount() + "", (int)(cx - 100), (int) rowY, 6);

      rowY = rowY + 50;
      img = Assets.hitTexture.getFrame(41);
      GCanvas.sceneRoot.draw(Assets.hitTexture.icon, buttonX, (int) rowY, 6);
      GCanvas.sceneRoot.drawText(GameMain.getMissCount() + "", (int)(cx - 100), (int) rowY, 6);
      rowY = rowY + 50;
      img = Assets.hitTexture.getFrame(42);
      GCanvas.sceneRoot.draw(Assets.hitTexture.icon, buttonX, (int) rowY, 6);

      GCanvas.sceneRoot.drawText(GameMain.getMaxStreak() + "", (int)(cx - 100), (int) rowY, 6);
      rowY = rowY + 50;
      img = Assets.hitTexture.getFrame(43);
      GCanvas.sceneRoot.draw(Assets.hitTexture.icon, buttonX, (int) rowY, 6);
      GCanvas.sceneRoot.drawText(GameMain.getHitRate() + "%", (int)(cx - 100), (int) rowY, 6);

      GCanvas.sceneRoot.batch.end();
      GCanvas.sceneRoot.setBlending(false);
      buttonX = (int)(120 + cx);
      // rowY ends at top + 260, so the start button sits at top + 150 and the name button 100 px
      // below it.
      buttonY = (int)(rowY - 110);
      int w = Assets.hitTexture.getFrame(16).getWidth();
      int h = Assets.hitTexture.getFrame(16).getHeight();
      {
        if (GameMain.canUpgrade()) {
          GCanvas.sceneRoot.setBlending(true);
          GCanvas.sceneRoot.batch.begin();
          // Twelve copies of the icon, 30 degrees apart and all turned by spin, rotate about their
          // bottom centre to form a turning burst behind the start button.
          spin++;
          int count = 12;
          Assets.hitTexture.getFrame(48);
          for (int i = 0; i < count; i++) {
            GCanvas.sceneRoot.draw(Assets.hitTexture.icon, buttonX - Assets.hitTexture.icon.getWidth() / 2, buttonY - Assets.hitTexture.icon.getHeight(), Assets.hitTexture.icon.getWidth(), Assets.hitTexture.icon.getHeight(), Assets.hitTexture.icon.getWidth() / 2, Assets.hitTexture.icon.getHeight(), spin + 360 * i / count, false);
          }
          GCanvas.sceneRoot.batch.end();
          GCanvas.sceneRoot.setBlending(false);
        }
        this.startBtn.setPosition(buttonX, buttonY);
        // The touch bounds are centred on the button position and sized from its image.
        this.startBtn.setBounds(buttonX - w / 2, buttonY - h / 2, w, h);
        this.startBtn.draw(GCanvas.sceneRoot);
      }
      buttonY = buttonY + 100;
      int w2 = Assets.hitTexture.getFrame(19).getWidth();
      int h2 = Assets.hitTexture.getFrame(19).getHeight();

      this.nameBtn.setPosition(buttonX, buttonY);
      this.nameBtn.setBounds(buttonX - w2 / 2, buttonY - h2 / 2, w2, h2);
      this.nameBtn.draw(GCanvas.sceneRoot);
      // The badge shows only while ready is true, so it hides as soon as a slide-out click clears
      // ready.
      if (GameMain.newRecord && ready) {
        // record_formed makes this setup run only once. The badge starts at four times its size,
        // shrinks to normal over 0.3 s and then plays sound 17. The actor sits on the stage, so
        // stage.act drives the animation.
        if (!record_formed) {
          flashActor.setScale(4f);
          flashActor.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3F, Interpolation.pow5In), new Action() {
            @Override
            public boolean act(float delta) {
              AudioManager.playSound(17);
              return true;
            }
          }));
          stage.addActor(flashActor);
          record_formed = true;
        }
        img = Assets.hitTexture.getFrame(9);
        // The badge is drawn with the actor's current scale.
        GCanvas.sceneRoot.draw(img, cx + 152, cy - 590 - 23, flashActor.getScaleX() * img.getWidth(), flashActor.getScaleY() * img.getHeight(), 3, 0);
      }
    }
    buttonY = (int) cy - 20;
    buttonX = (int)(cx - 150);
    int w2 = Assets.hitTexture.getFrame(27).getWidth();
    int h2 = Assets.hitTexture.getFrame(27).getHeight();

    this.rankBtn.setPosition(buttonX, buttonY);
    this.rankBtn.setBounds(buttonX - w2 / 2, buttonY - h2 / 2, w2, h2);
    this.rankBtn.draw(GCanvas.sceneRoot);
    buttonY = buttonY + 20;
    buttonX = (int)(150 + cx);
    int w3 = Assets.hitTexture.getFrame(17).getWidth();
    int h3 = Assets.hitTexture.getFrame(17).getHeight();

    this.helpBtn.setPosition(buttonX, buttonY);
    this.helpBtn.setBounds(buttonX - w3 / 2, buttonY - h3 / 2, w3, h3);
    this.helpBtn.draw(GCanvas.sceneRoot);
    img = Assets.hitTexture.getFrame(80);
    GCanvas.sceneRoot.draw(img, (int)cx, (int)cy - 290, 3);
    // Converts to a bottom-up y in the 854-high viewport; for example, a panel y of 600 with
    // height 200 gives 854 - 530 = 324.
    listDialog.setScreenY(854 - (getY() - 270 + height));
    // The stage is drawn before act runs, so changes made by actions this frame appear on the next
    // frame.
    stage.draw();
    stage.act();
    GCanvas.sceneRoot.end();
  }

  /**
   * Set once the badge animation is queued, so later frames do not restart it.
   */
  private boolean record_formed = false;

  /**
   * The list calls this to paint its rows. Row i sits at y + 30 + 60i; rows above -20 are skipped,
   * and the loop stops at the first row below 226, since rows only move down. The first pass draws
   * each item and its count. The second pass, inside a blended batch, draws the row total of value
   * times count; for example, 5 times 3 prints 15. Both passes use the same test, so each total
   * lines up with its row.
   */
  @Override
  public void drawRows(int x, int y, int lastItemIdx) {
    GCanvas.sceneRoot.setFont(GamePlayState.itemPanel);
    int count = activeIndices.length;
    for (int i = 0; i < count; i++) {
      if (y + 30 + i * 60 >= -20) {
        if (y + 30 + i * 60 > 226) {
          break;
        }

        this.game.items[activeIndices[i]].draw(GCanvas.sceneRoot, x + 15 + 25, y + 30 + i * (60));
        GCanvas.sceneRoot.drawText(" x " + this.game.items[activeIndices[i]].getCount() + "", x + 15 + 55, y + 30 + i * (60), 6);
      }
    }

    // prices
    GCanvas.sceneRoot.setBlending(true);
    GCanvas.sceneRoot.batch.begin();
    for (int i = 0; i < count; i++) {
      if (y + 30 + i * 60 >= -20) {
        if (y + 30 + i * 60 > 226) {
          break;
        }

        GCanvas.sceneRoot.drawNumber(null, 0.8f, Assets.hitTexture.getFrame(54), this.game.items[activeIndices[i]].getValue() * this.game.items[activeIndices[i]].getCount(), x + 200 , y + 30 + i * (60), 6, true, 12, -6);
      }
    }
    GCanvas.sceneRoot.batch.end();
    GCanvas.sceneRoot.setBlending(false);
  }

  /**
   * Draws a 2 px vertical line down the middle of the dialog, 10 px shorter than its height.
   */
  @Override
  public void drawSeparator(int dialogX, int dialogY, int dialogWidth, int dialogHeight) {
    GCanvas.sceneRoot.setColor(0x00E9C998);
    GCanvas.sceneRoot.fillRect((dialogWidth / 2 + dialogX) - 1, dialogY , 2
        , dialogHeight - 10);
  }

  /**
   * Stretches image 61 to the title height, keeps its own width and centres it in the title area.
   */
  @Override
  public void drawTitle(int x, int y, int w, int h) {
    SpriteSheet img = Assets.hitTexture.getFrame(61);
    GCanvas.sceneRoot.draw(img, x + w / 2, y + h / 2, img.getWidth(), h, 3, 0);
  }

  @Override
  public final void drawButton(int id, float x, float y, float scale) {
  }

  /**
   * Clicks are ignored while a message dialog is open. While a transition effect runs, only two
   * clicks are accepted: start during effect 11 and the level button during effect 12. Any other
   * click is dropped.
   */
  @Override
  public final void onButtonClicked(final int id) {
    if (MessageDialog.isActive()) return;

    if (TransitionEffects.currentEffect >= 0) {

      if (TransitionEffects.currentEffect == 11) {
        if (id == 900) {
          started = true;
          TouchRegions.clearHits();
          AlignedImage icon = Assets.hitTexture.getFrame(9).overlay;
          icon.setPosition(340, 110);
          icon.setVisible(false);
          // Stopping effect 11 before starting effect 12 chains the two steps.
          TransitionEffects.startEffect(-1);
          TransitionEffects.startEffect(12);
        }
      }

      else if (TransitionEffects.currentEffect == 12) {
        if (id == 0) {

          if (this.game.upgradeLevel()) {
            Assets.starflySound.spawn(px, py - 100);
          }
          Assets.hitTexture.getFrame(28).overlay.setVisible(false);

          // The effect ends whether or not upgradeLevel returned true.
          TransitionEffects.startEffect(-1);

        }
      }
    } else {
      switch (id) {
        case 0:
          // upgradeLevel reports success, and the burst is spawned only then.
          if (this.game.upgradeLevel()) {

            Assets.starflySound.spawn(px, py - 100);
          }

          break;
        case 1:
          // Returns to the result view.
          started = false;
          TouchRegions.clearHits();
          break;

        case 800:
        case 901:
        case 902:
        case 903:
          // slide the panel out, then run the chosen command
          this.clearActions();

          // Running actions are cleared first, so repeated clicks do not stack slides. The command
          // runs only after the 0.5 s move to y -50 ends. Id 800 reaches no command and only
          // slides.
          this.addAction(Actions.sequence(Actions.moveTo(getX(), -50, 0.5f, Interpolation.linear), new Action() {

            @Override

            public boolean act(float delta) {

              switch (id) {
                case 901:
                  // Without a stored name, the player is asked for one. Only a confirmed entry
                  // saves it under preferences userName, key name, and moves to state 4;
                  // cancelling does nothing.
                  if (GameMain.userName == null) {

                    Gdx.input.getTextInput(new TextInputListener() {

                      @Override

                      public void canceled() {

                      }

                      @Override

                      public void input(String text) {

                        GameMain.userName = text;

                        Preferences savePrefs = Gdx.app.getPreferences("userName");

                        savePrefs.putString("name", text);

                        savePrefs.flush();
                        GameMain.requestState(4);

                      }

                    }, "Please enter your name(Letters and numbers):", "", "");

                    break;
                  }

                  // With a name already known, this goes straight to state 4.
                  GameMain.requestState(4);

                  break;
                case 902:

                  GameMain.requestState(7);

                  break;
                case 903:

                  FadeTransition.start(GameMain.getTargetScene(), 2);

                  break;
                default:
                  break;
              }

              return true;

            }

          }));

          // ready is cleared at click time rather than after the slide, so the record badge
          // disappears at once.
          ready = false;

          break;

        case 900:

          // Switches to the upgrade view.
          started = true;

          TouchRegions.clearHits();

          break;
        default:
          break;
      }

    }

  }


}
