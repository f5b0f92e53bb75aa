/*
 * Drives the game's top-level states. It keeps a fixed table of up to five registered StateHandler
 * subsystems and passes every lifecycle call, frame tick, render pass and input event to them in
 * registration order. State changes are deferred: requestState only records a pending number, and
 * the next updateState swaps it in, calls leaveState on the subsystems, runs entry setup for the
 * new state and then calls their updateState. The class also maps dialog confirmations, fade
 * completions and button ids onto GameMain requests. In state 1 it builds the animated scene2d
 * cover, whose touch regions lead to play, help, rank and the sound switch.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.data.ResourceData;
import com.belrinix.ui.ButtonListener;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.DialogCallback;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.Localization;
import com.belrinix.dialog.MathUtil;
import com.belrinix.dialog.MessageDialog;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.StateHandler;
import com.belrinix.dialog.SystemEvents;
import com.belrinix.dialog.SystemListener;
import com.belrinix.dialog.TouchRegions;
import com.belrinix.res.ResourcePack;
import game.data.FontLoader;

import java.util.Locale;

public final class GamePlayState implements ButtonListener, StateHandler, DialogCallback, SystemListener, FadeListener {
   public static TextureFont tipPanel;
   public static TextureFont levelPanel;
   public static GameMain gameCore;
   /**
    * Incremented once per tick and reset to 0 on reaching 2147483646, so it stays below
    * Integer.MAX_VALUE and never turns negative.
    */
   public static int frameCount;
   /**
    * After each touch handler runs, exactly one of touchDown, touchUp and touchDragged is true,
    * matching the event just handled.
    */
   public static boolean touchDragged;
   public static boolean touchUp;
   public static boolean touchDown;
   /**
    * Stored in logical coordinates: the raw screen pixel divided by GCanvas.scaleX or scaleY, not
    * the raw value.
    */
   public static int touchDownX;
   public static int touchDownY;
   public static int touchDraggedX;
   public static int touchDraggedY;
   public static int touchUpX;
   public static int touchUpY;
   /**
    * The active state number. This class reacts to 1 (cover), 3 (scenes owned by GameMain), 6
    * (help view) and 10 (rank view).
    */
   public static int currentState;
   public static ResourceData resourceData;
   public static TextureFont aboutPanel;
   public static TextureFont showGPanel;
   public static TextureFont itemPanel;
   public static TextureFont namePanel;
   /**
    * Indexed by languageIndex; the positions match the branches in init, e.g. index 2 is "zh_TW".
    */
   public static final String[] languages = new String[]{"en_UK", "zh_CN", "zh_TW", "pt_BR", "DE", "FR", "JA", "KR"};
   public static boolean audioMuted = false;
   public static boolean inputLocked = false;
   public static boolean soundEnabled = true;
   /**
    * Whether a save has been read or written; GameMain keeps it with the save data.
    */
   public static boolean hasSave;
   /**
    * The music setting kept in the save data.
    */
   public static boolean musicOn = true;
   public static int languageIndex = 0;
   /**
    * -1 means no change is pending; requestState writes it and the next updateState consumes it
    * once.
    */
   public static int pendingState = -1;
   public static int previousState = -1;
   /**
    * Fixed capacity of five, filled front to back by registerHandler; every loop over it skips
    * null slots.
    */
   public static StateHandler[] subsystems = new StateHandler[5];
   /**
    * When false, the next state swap only changes the state numbers and skips leaveState, entry
    * setup and subsystem updateState, then sets the flag back to true.
    */
   public static boolean stateReady = true;
   public static final int[] wobbleSteps = new int[]{0, 1, 2, 1};
   public static final int[] pulseSteps = new int[]{0, 1, 2, 3, 2, 1};
   public static String languageCode = "";
   public static int[] breatheSteps = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2, 1};
   private MenuScreen introScreen;
   private Enemy enemyView;
   private Actor mascotActor;
   private Actor startButtonActor;
   private Actor[] slotActors;
   /**
    * Set by an action that runs 1.5 s after the cover is built; until then renderGameplay adds no
    * touch regions, so taps during the intro do nothing.
    */
   boolean introReady;
   Stage stage;
   private TimedBanner effects;
   /**
    * Once true, renderGameplay also draws the bonus title sprite; kept when returning from help or
    * rank so the cover does not replay.
    */
   boolean coverShown;
   /**
    * Parallel per-slot arrays indexed 0..2; the click action treats slot 0 as the sound switch,
    * slot 1 as help and slot 2 as rank.
    */
   private final int[] slotX = new int[]{125, 370, 130};
   private final int[] slotY = new int[]{454, 504, 654};
   private final int[] slotIconIds = new int[]{10, 11, 11};
   private final int[] slotAlphas = new int[]{40, 36, 24};
   private final int[] slotFlags;
   /**
    * Each slot's badge is drawn at the slot position plus badgeOffset times the slot scale, then
    * shifted by half the badge size toward the side given by badgeSign.
    */
   private final int[] badgeIconIds;
   private final int[] badgeOffsetX;
   private final int[] badgeOffsetY;
   private final int[] badgeSignX;
   private final int[] badgeSignY;
   /**
    * Easing with overshoot tension 1, used for the mascot's entry move so it swings past its
    * target before settling.
    */
   private Interpolation swingOut;

   public GamePlayState() {
      this.slotFlags = new int[]{0, 0, 3};
      this.badgeIconIds = new int[]{9, 7, 8};
      this.badgeOffsetX = new int[]{-56, 48, -48};
      this.badgeOffsetY = new int[]{-86, -97, 97};
      this.badgeSignX = new int[]{1, -1, 1};
      this.badgeSignY = new int[]{1, 1, -1};
      this.swingOut = new Interpolation.SwingOut(1.0F);
   }

   public static String localize(String key) {
      return Localization.getInstance().getString(key);
   }

   /**
    * Acts on the id of the dialog that was confirmed. Id 1 exits the app. Ids 3, 4 and 5 set a
    * return mode and open state 8. Id 6 revives, and id 7 stores and saves flag 2. Ids 2 and 99
    * start the fade that onFadeFinished handles.
    */
   @Override
   public final void onConfirm() {
      switch(MessageDialog.getDialogId()) {
      case 1:
         Gdx.app.exit();
         break;
      case 2:
         FadeTransition.start(1, 1);
         break;
      case 3:
         GameMain.shopReturnMode = 3;
         GameMain.requestState(8);
         break;
      case 4:
         GameMain.shopReturnMode = 2;
         GameMain.requestState(8);
         break;
      case 5:
         GameMain.shopReturnMode = 11;
         GameMain.requestState(8);
         break;
      case 6:
         gameCore.reviveNow();
         break;
      case 7:
         gameCore.achievements.levelTypes[2] = 2;
         gameCore.achievements.saveState();
         break;
      case 99:
         FadeTransition.start(1, 1);
      }

   }

   /**
    * Only dialog 99 reacts to cancel, with the same fade as confirming it, so that dialog leads on
    * whichever button is pressed.
    */
   @Override
   public final void onCancel() {
      switch(MessageDialog.getDialogId()) {
      case 99:
         FadeTransition.start(1, 1);
      default:
      }
   }

   /**
    * Draws the shop-style buttons. Each pair first draws base sprite 67, then its own icon on top
    * at the same spot: sprite 70 for 905/906 and sprite 78 for 907/908.
    */
   @Override
   public final void drawButton(int id, float x, float y, float scale) {
      switch(id) {
      case 905:
      case 906:
         Assets.hitTexture.getSprite(67);
         GCanvas.sceneRoot.drawScaled(Assets.hitTexture.current, x, y, Assets.hitTexture.current.getWidth() * scale, Assets.hitTexture.current.getHeight() * scale, 3, 0);
         Assets.hitTexture.getSprite(70);
         GCanvas.sceneRoot.drawScaled(Assets.hitTexture.current, x, y, Assets.hitTexture.current.getWidth() * scale, Assets.hitTexture.current.getHeight() * scale, 3, 0);
         return;
      case 907:
      case 908:
         Assets.hitTexture.getSprite(67);
         GCanvas.sceneRoot.drawScaled(Assets.hitTexture.current, x, y, Assets.hitTexture.current.getWidth() * scale, Assets.hitTexture.current.getHeight() * scale, 3, 0);
         Assets.hitTexture.getSprite(78);
         GCanvas.sceneRoot.drawScaled(Assets.hitTexture.current, x, y, Assets.hitTexture.current.getWidth() * scale, Assets.hitTexture.current.getHeight() * scale, 3, 0);
         return;
      case 909:
      case 910:
         Assets.hitTexture.getSprite(67);
         GCanvas.sceneRoot.drawScaled(Assets.hitTexture.current, x, y, Assets.hitTexture.current.getWidth() * scale, Assets.hitTexture.current.getHeight() * scale, 3, 0);
         // 910 adds sprite 50 at 60% size; 909 draws the number 100, the price onButtonClicked
         // checks before buying.
         if(id == 910) {
            SpriteSheet sprite = Assets.hitTexture.getSprite(50);
            GCanvas.sceneRoot.drawScaled(sprite, x, y, sprite.getWidth() * 0.6F * scale, sprite.getHeight() * 0.6F * scale, 3, 0);
         } else {
            GCanvas.sceneRoot.drawNumber(Assets.hitTexture.getSprite(86), 0.75F * scale, Assets.hitTexture.getSprite(56), id == 909?100:1000, x, y, 3, false, 10, -4);
         }
      default:
      }
   }

   /**
    * The music-enabled state acts as the one switch for both music and sound effects; soundEnabled
    * mirrors the result for other readers.
    */
   public static void toggleSound() {
      if(AudioManager.isMusicEnabled()) {
         AudioManager.pauseMusic();
         AudioManager.stopAllSounds();
         soundEnabled = false;
      } else {
         AudioManager.resumeMusic();
         AudioManager.enableSounds();
         soundEnabled = true;
      }

   }

   /**
    * While a transition effect is running (currentEffect >= 0), only effect 14 with button 909 and
    * effect 15 with button 905 do anything, and the normal button table is skipped.
    */
   @Override
   public final void onButtonClicked(int buttonId) {
      if(TransitionEffects.currentEffect >= 0) {
         if(TransitionEffects.currentEffect == 14) {
            if(buttonId == 909) {
               // Coins are spent and the flag is saved only when at least 100 are held. Only then
               // does the effect move on to 15, which points at the bought slot; else it ends.
               if(GameMain.getCoins() >= 100) {
                  GameMain.addCoins(-100);
                  gameCore.achievements.levelTypes[1] = 1;
                  TouchRegions.clearHits();
                  gameCore.achievements.saveState();
               }

               // The effect is cleared first either way. Effect 15 then starts whenever the flag
               // is 1, which also covers a flag saved by an earlier purchase when coins are now
               // short. Example: 150 coins gives 50 coins left and effect 15; 80 coins with the
               // flag still 0 just ends the effect.
               TransitionEffects.startEffect(-1);
               if(gameCore.achievements.levelTypes[1] == 1) {
                  TransitionEffects.startEffect(15);
               }
            }
         } else if(TransitionEffects.currentEffect == 15 && buttonId == 905) {
            gameCore.selectedSlot = 0;
            GameMain.requestState(12);
            TransitionEffects.startEffect(-1);
         }
      } else {
         switch(buttonId) {
         case 803:
            toggleSound();
            break;
         case 804:
            GameMain.requestState(6);
            break;
         case 805:
            MessageDialog.showDialog(2, Localization.getInstance().getString("Return_Confirm"), -1);
            break;
         case 806:
            GameMain.shopReturnMode = GameMain.mode;
            GameMain.requestState(8);
            break;
         case 812:
         case 813:
         case 814:
            // The three item buttons map to itemOrder by offset, e.g. 813 - 812 = 1 activates
            // itemOrder[1].
            gameCore.activatePowerUp(GameMain.itemOrder[buttonId - 812]);
            break;
         case 816:
            GameMain.showReliveTip();
            break;
         case 817:
            GameMain.requestState(10);
            break;
         case 818:
            Gdx.app.log("GSPlay", "capture ...............................");
            gameCore.takePicture();
            break;
         case 819:
            gameCore.waitForPicture();
            break;
         case 820:
            GameMain.abortPhoto();
            break;
         case 821:
            GameMain.releaseCamera();
            break;
         case 822:
            GameMain.requestState(12);
            break;
         case 823:
            gameCore.savePhoto();
            break;
         case 824:
            GameMain.openFaceMenu();
            break;
         case 825:
            gameCore.acceptFace();
            break;
         case 826:
            GameMain.openCamera();
            break;
         case 827:
            gameCore.closeBonusResult();
            break;
         case 904:
            // Starting the chosen level: the selected index becomes the level, then faces, state
            // and level are reset in that order.
            GameMain.gameLevel = gameCore.achievements.selectedIndex;
            gameCore.enableFaces();
            gameCore.resetState();
            gameCore.resetLevel();
            break;
         case 905:
         case 907:
            gameCore.selectedSlot = 0;
            GameMain.requestState(12);
            break;
         case 906:
         case 908:
            gameCore.selectedSlot = 1;
            GameMain.requestState(12);
            break;
         case 910:
            MessageDialog.showDialog(7, Localization.getInstance().getString("Face2_Tip"), -1);
         }
      }

   }

   @Override
   public final void onFadeFinished() {
      // The fade's mode picks how its target is applied. In mode 0 this class goes to state 3 and
      // GameMain goes to the target. In mode 1 this class goes straight to the target.
      switch(FadeTransition.getTargetY()) {
      case 0:
         requestState(3);
         GameMain.requestState(FadeTransition.getTargetX());
         break;
      case 1:
         requestState(FadeTransition.getTargetX());
         break;
      // Mode 2 handles only targets 9 and 11; 9 also resets the game state and faces first, and
      // any other target is ignored.
      case 2:
         if(FadeTransition.getTargetX() == 9) {
            gameCore.resetState();
            gameCore.enableFaces();
            requestState(3);
            GameMain.requestState(9);
         } else if(FadeTransition.getTargetX() == 11) {
            requestState(3);
            GameMain.requestState(FadeTransition.getTargetX());
         }
      default:
      }

   }

   @Override
   public final void render(NumberRenderer renderer) {
      // Clears the full 480x854 logical screen with opaque black before any layer is drawn.
      renderer.drawColored(0, 0, 480, 854, 0, 255);

      // Subsystems draw before the state-specific layers, so the cover, help and rank views sit on
      // top of them.
      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].render(renderer);
         }
      }

      switch(currentState) {
      case 1:
         this.renderGameplay(renderer);
         break;
      // Help and rank reuse the cover from state 1 as their backdrop and then run the shared
      // GCanvas stage on top.
      case 6:
         this.renderGameplay(renderer);
         GCanvas.stage.act();
         GCanvas.stage.draw();
         break;
      case 10:
         this.renderGameplay(renderer);
         GCanvas.stage.act();
         GCanvas.stage.draw();
      }

      // The dim layer (alpha 60) goes under the dialog, and the fade is drawn last so it covers
      // everything, the dialog included.
      if(MessageDialog.isActive()) {
         renderer.drawColored(0, 0, 480, 854, 0, 60);
      }

      MessageDialog.render(renderer);
      FadeTransition.render(renderer);
   }

   /**
    * Applies at most one pending state per call, so several requests between frames collapse into
    * the last one.
    */
   @Override
   public final void updateState() {
      if(pendingState >= 0) {
         TouchRegions.clearHits();
         GCanvas.resetFrameAccumulator();
         previousState = currentState;
         currentState = pendingState;
         pendingState = -1;
         if(!stateReady) {
            stateReady = true;
         } else {
            // Subsystems leave in reverse order here and are re-entered in forward order at the
            // end, after this class's own setup for the new state.
            this.leaveState();

            switch(currentState) {
            case 1:
               if(previousState == 4) {
                  Gdx.app.error("GSPlay", "ccccccccccccccccccccccccccccccccccccc");
               }

               if(this.introScreen != null) {
                  this.introScreen.release();
                  this.introScreen = null;
               }

               // Entering the cover clears the shared GCanvas stage that help and rank draw with,
               // while this class's own cover stage is kept.
               MessageDialog.init(this);
               AudioManager.playBgm();
               GCanvas.stage.clear();
               // 从帮助或排行界面返回时保留封面
               if(previousState != 6 && previousState != 10) {
                  this.coverShown = false;
                  this.effects = new TimedBanner();
                  this.introReady = false;
                  // The cover stage is created once with the shared sprite batch and a stretched
                  // 480x854 viewport, then cleared and refilled on every fresh cover.
                  if(this.stage == null) {
                     this.stage = new Stage(new StretchViewport(480.0F, 854.0F), GCanvas.sceneRoot.batch);
                  }

                  this.stage.clear();
                  this.startButtonActor = new Actor();
                  this.startButtonActor.setScale(1.0F);
                  Action readyAction = new Action() {
                     @Override
                     public final boolean act(float delta) {
                        GamePlayState.this.introReady = true;
                        return true;
                     }
                  };
                  // After 1.5 s the start button first marks the intro ready, then pulses between
                  // 90% and 100% scale, one second each way, forever.
                  this.startButtonActor.addAction(Actions.delay(1.5F, Actions.sequence(readyAction, Actions.forever(Actions.sequence(Actions.scaleTo(0.9F, 0.9F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F))))));
                  this.stage.addActor(this.startButtonActor);
                  this.slotActors = new Actor[this.slotX.length];

                  for(int i = 0; i < this.slotActors.length; ++i) {
                     this.slotActors[i] = new Actor();
                     this.slotActors[i].setPosition((float)this.slotX[i], (float)this.slotY[i]);
                     this.slotActors[i].setScale(0.0F);
                     // Slots start at scale 0 and pop in one after another at 1.0 s, 1.2 s and 1.4
                     // s, each growing for 0.3 s before it begins the same pulse.
                     this.slotActors[i].addAction(Actions.delay((float)i * 0.2F + 1.0F, Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F), Actions.forever(Actions.sequence(Actions.scaleTo(0.9F, 0.9F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F))))));
                     this.stage.addActor(this.slotActors[i]);
                  }

                  // The shown enemy is one above a value from MathUtil.random over
                  // 0..maxEnemyReached, so it depends on progress.
                  int enemyId = MathUtil.random(0, GameMain.maxEnemyReached) + 1;
                  Gdx.app.log("GSPlay", "initCover : enemy id = " + enemyId);
                  this.enemyView = new Enemy(enemyId);
                  this.mascotActor = new Actor();
                  // The start point uses 15 radians: sin is about 0.650 and cos about -0.760, so
                  // the mascot starts near (710, 1321), off the 480x854 screen.
                  this.mascotActor.setPosition(255.0F + Math.abs(700.0F * (float)Math.sin(15.0D)), 789.0F + Math.abs(700.0F * (float)Math.cos(15.0D)));
                  Gdx.app.log("GSPlay", "" + (float)Math.tan(15.0D));
                  // The mascot then swings into (255, 789) over 0.7 s; renderGameplay reads its
                  // position each frame to place the enemy and start button.
                  this.mascotActor.addAction(Actions.delay(0.0F, Actions.moveTo(255.0F, 789.0F, 0.7F, this.swingOut)));
                  this.stage.addActor(this.mascotActor);
                  SpriteSheet titleSprite = Assets.bonusTexture.getSprite(1);
                  AlignedImage titleImage = titleSprite.image;
                  titleImage.setPosition(240.0F, -350.0F);
                  titleImage.setScale(1.0F);
                  titleImage.setAlignmentCenter();
                  titleImage.setOrigin(titleSprite.getWidth() / 2, titleSprite.getHeight() / 2);
                  // The title drops from y = -350 to 162 over 1.3 s after a 0.3 s wait, bouncing
                  // at the end.
                  titleImage.addAction(Actions.delay(0.3F, Actions.moveTo(240.0F, 162.0F, 1.3F, Interpolation.bounceOut)));
                  this.stage.addActor(titleImage);
                  SpriteSheet headSprite = Assets.numberTexture.getSprite(6);
                  AlignedImage headImage = headSprite.image;
                  headImage.setPosition(114.0F, 77.0F);
                  // The head image starts invisible at scale 0; after 1.5 s it grows to 2x in 0.2
                  // s, runs the cover action, then shrinks to 1x.
                  headImage.setScale(0.0F);
                  headImage.setAlignmentCenter();
                  headImage.setOrigin(headSprite.getWidth() / 2, headSprite.getHeight() / 2);
                  // Runs once at the peak of the head's growth: it turns on the bonus title in
                  // renderGameplay, adds a second copy of the head at 70% opacity and plays two
                  // sounds.
                  Action coverAction = new Action() {
                     @Override
                     public final boolean act(float delta) {
                        GamePlayState.this.coverShown = true;
                        SpriteSheet titleSpriteSheet = Assets.numberTexture.getSprite(5);
                        AlignedImage titleAlignedImage = titleSpriteSheet.image;
                        titleAlignedImage.setPosition(114.0F, 77.0F);
                        titleAlignedImage.setScale(1.0F);
                        titleAlignedImage.setAlignmentCenter();
                        titleAlignedImage.setColor(1.0F, 1.0F, 1.0F, 0.7F);
                        titleAlignedImage.setOrigin(titleSpriteSheet.getWidth() / 2, titleSpriteSheet.getHeight() / 2);
                        GamePlayState.this.stage.addActor(titleAlignedImage);
                        AudioManager.playSound(17);
                        AudioManager.playSound(18);
                        return true;
                     }
                  };
                  headImage.addAction(Actions.delay(1.5F, Actions.sequence(new Action() {
                     @Override
                     public final boolean act(float delta) {
                        return true;
                     }
                  }, Actions.scaleTo(2.0F, 2.0F, 0.2F), coverAction, Actions.scaleTo(1.0F, 1.0F, 0.2F))));
                  this.stage.addActor(headImage);
               }
               break;
            case 6:
               gameCore.achievements.showHelpView(true);
               AudioManager.playSound(10);
               break;
            case 8:
               AudioManager.playSound(1);
               break;
            case 9:
               AudioManager.playSound(1);
               break;
            case 10:
               gameCore.achievements.showRankView(true);
               AudioManager.playSound(10);
            }

            // Runs for every entered state, including ones with no case above.
            for(int i = 0; i < subsystems.length; i++) {
               if(subsystems[i] != null) {
                  subsystems[i].updateState();
               }
            }
         }
      }
   }

   @Override
   public final void leaveState() {
      // Reverse order, so the last registered handler leaves first.
      for(int i = subsystems.length - 1; i >= 0; --i) {
         if(subsystems[i] != null) {
            subsystems[i].leaveState();
         }
      }

   }

   /**
    * 初始化语言、资源和各个处理器
    */
   @Override
   public final void init() {
      String languageStr = Locale.getDefault().toString();    // 获取当前应用的语言环境
      Gdx.app.log("GSPlay", "languageStr = " + languageStr);
      // The raw locale string is kept before matching; matching is by substring on the lower-cased
      // form, and order matters: "pt_BR" stops at the pt branch with 3, and "zh_HK" gives 2.
      languageCode = languageStr;
      Gdx.app.setLogLevel(3);
      String lowerStr = languageStr.toLowerCase();          // 转换成小写
      Gdx.app.log("GSPlay", "languageStr toLowerCase = " + lowerStr);
      if(lowerStr.contains("zh")) {
         if(!lowerStr.contains("tw") && !lowerStr.contains("hk")) {
            languageIndex = 1;
         } else {
            languageIndex = 2;
         }
      } else if(lowerStr.contains("pt")) {
         languageIndex = 3;
      } else if(lowerStr.contains("de")) {
         languageIndex = 4;
      } else if(lowerStr.contains("fr")) {
         languageIndex = 5;
      } else if(lowerStr.contains("ja")) {
         languageIndex = 6;
      } else if(lowerStr.contains("ko")) {
         languageIndex = 7;
      } else {
         languageIndex = 0;
      }

      // 固定使用简体中文
      languageIndex = 1;

      // Whatever the locale match chose, index 1 ("zh_CN") is what reaches setLanguage here and
      // the language-based loads in loadStep.
      Localization.setLanguage(languages[languageIndex]);   // 语言更新

      Assets.loadEffects();
      if(Assets.hitTexture == null) {
         Assets.hitTexture = ResourcePack.load("ui");
      }

      // The four data tables are read from entries 1, 2, 3 and 0 of the "raw" pack; any exception
      // is printed and init goes on.
      Assets.cloudTexture = ResourcePack.load("raw");

      try {
         FontLoader.loadArcWeights(Assets.cloudTexture.getData(1));
         FontLoader.loadUpgrades(Assets.cloudTexture.getData(2));
         FontLoader.loadPowerUps(Assets.cloudTexture.getData(3));
         FontLoader.loadEnemies(Assets.cloudTexture.getData(0));
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The data pack is disposed right after ResourceData is built from it.
      ResourcePack dataPack = ResourcePack.load("rdata");
      resourceData = new ResourceData(dataPack);
      dataPack.dispose();
      // GameMain goes into the first slot, so it gets every event before the help and menu
      // handlers registered after it.
      registerHandler(gameCore = new GameMain(this));
      // These two requests are overwritten by requestState(2) at the end; only state 2 is still
      // pending when init returns, while GameMain's own request stays.
      requestState(3);
      GameMain.requestState(GameMain.getTargetScene());
      resourceData.bind(gameCore);
      registerHandler(new HelpScreen());
      registerHandler(new MenuScreen(this));
      aboutPanel = new TextureFont("about");
      showGPanel = new TextureFont("SHOWG");
      itemPanel = new TextureFont("item");
      namePanel = new TextureFont("name");
      tipPanel = new TextureFont("tip");
      levelPanel = new TextureFont("LV");
      Assets.loadSounds();
      requestState(2);
   }

   /**
    * Fills the first empty slot; with all five taken, the handler is not stored and only an error
    * is logged.
    */
   private static void registerHandler(StateHandler handler) {
      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] == null) {
            subsystems[i] = handler;
            return;
         }
      }

      Gdx.app.error("GSPlay", "注册Player失败：已超过最大限制");
   }

   @Override
   public final void dispose() {
      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].dispose();
         }
      }

   }

   /**
    * Shared pack and sprite resources are paused before the subsystems, and resumed before them in
    * resume.
    */
   @Override
   public final void pause() {
      ResourcePack.pauseAll();
      SpriteSheet.pauseAll();

      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].pause();
         }
      }

   }

   @Override
   public final void resume() {
      ResourcePack.resumeAll();
      SpriteSheet.resumeAll();

      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].resume();
         }
      }

      System.out.println("GSPlay._resume............");
   }

   /**
    * Returns true without forwarding while a fade runs or the debug flag is set; otherwise it
    * forwards the event and returns false.
    */
   @Override
   public final boolean onTouchDown(int x, int y) {
      if(!FadeTransition.isActive()) {
         if(GameMain.debugFlag) {
            return true;
         } else {
            // TouchRegions gets the raw screen point, while subsystems and the stored fields get
            // the scaled point: on a 1080-wide screen scaleX is 2.25, so x = 540 becomes 240.
            TouchRegions.onTouchDown(x, y);
            int touchX = (int)((float)x / GCanvas.scaleX);    // 将touch到的坐标转换为程序中的坐标
            int touchY = (int)((float)y / GCanvas.scaleY);

            for(int i = 0; i < subsystems.length; ++i) {
               if(subsystems[i] != null) {
                  subsystems[i].onTouchDown(touchX, touchY);
               }
            }

            touchDownX = touchX;
            touchDownY = touchY;
            touchUp = false;
            touchDragged = false;
            touchDown = true;
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final boolean onTouchUp(int x, int y) {
      if(!FadeTransition.isActive()) {
         if(GameMain.debugFlag) {
            return true;
         } else {
            TouchRegions.setTouchPoint(x, y);
            int touchX = (int)((float)x / GCanvas.scaleX);
            int touchY = (int)((float)y / GCanvas.scaleY);

            for(int i = 0; i < subsystems.length; i++) {
               if(subsystems[i] != null) {
                  subsystems[i].onTouchUp(touchX, touchY);
               }
            }

            touchUpX = touchX;
            touchUpY = touchY;
            touchUp = true;
            touchDown = false;
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final boolean onTouchDragged(int x, int y) {
      if(!FadeTransition.isActive()) {
         if(GameMain.debugFlag) {
            return true;
         } else {
            // A drag is passed to TouchRegions.releaseAt with the raw point, the same
            // raw-versus-scaled split as touch down.
            TouchRegions.releaseAt(x, y);
            int touchX = (int)((float)x / GCanvas.scaleX);
            int touchY = (int)((float)y / GCanvas.scaleY);

            for(int i = 0; i < subsystems.length; i++) {
               if(subsystems[i] != null) {
                  subsystems[i].onTouchDragged(touchX, touchY);
               }
            }

            touchDraggedX = touchX;
            touchDraggedY = touchY;
            touchDown = false;
            touchUp = false;
            touchDragged = true;
            // Swipe paging only applies in the help state, or in state 3 when GameMain.mode is 6;
            // every other state returns right after storing the point.
            switch(currentState) {
            case 3:
               if(GameMain.mode == 6) {
                  break;
               }

               return false;
            case 6:
               break;
            default:
               return false;
            }

            // 横向滑动翻页
            if(touchDraggedX > touchDownX + 20) {
               // The drag is compared with the touch-down point using a 20-unit dead zone: down at
               // x = 200 and drag to 225 sends 801, drag to 175 sends 802, anything in between
               // does nothing.
               gameCore.achievements.helpView.onButtonClicked(801);
            } else if(touchDraggedX < touchDownX - 20) {
               gameCore.achievements.helpView.onButtonClicked(802);
            }

            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final boolean onKeyDown(int keyCode) {
      if(!FadeTransition.isActive()) {
         if(GameMain.debugFlag) {
            return true;
         } else {
            // The key goes to TouchRegions and all subsystems before the back-key handling below.
            TouchRegions.press(keyCode);

            for(int i = 0; i < subsystems.length; i++) {
               if(subsystems[i] != null) {
                  subsystems[i].onKeyDown(keyCode);
               }
            }

            switch(keyCode) {
            // Every key path returns true.
            case Input.Keys.BACK:
            case GCanvas.OLD_ESCAPE:
               switch(currentState) {
               // Back on the cover asks to exit with dialog 1, which onConfirm turns into
               // Gdx.app.exit.
               case 1:
                  MessageDialog.showDialog(1, Localization.getInstance().getString("Exit_Confirm"), -1);
                  break;
               case 3:
                  gameCore.resumeState();
                  break;
               case 6:
                  gameCore.achievements.helpView.onBack();
                  break;
               case 10:
                  gameCore.achievements.rankView.fadeOutAndExit();
               }
            default:
               return true;
            }
         }
      } else {
         return true;
      }
   }

   /**
    * Unlike the other input handlers, key-up is forwarded even while a fade is running or the
    * debug flag is set.
    */
   @Override
   public final boolean onKeyUp(int keyCode) {
      TouchRegions.release(keyCode);

      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].onKeyUp(keyCode);
         }
      }

      return true;
   }

   @Override
   public final void tick() {
      if(++frameCount >= 2147483646) {
         frameCount = 0;
      }

      for(int i = 0; i < subsystems.length; i++) {
         if(subsystems[i] != null) {
            subsystems[i].tick();
         }
      }

   }

   public static void prepareLevel() {
   }

   public static void releaseLevel() {
   }

   /**
    * Stretches sprite 81 of the ui pack over the given box.
    */
   public static void drawOverlay(NumberRenderer renderer, int x, int y, int width, int height) {
      renderer.drawScaled(Assets.hitTexture.getSprite(81), x, y, width, height, 20, 0);
   }

   public static String emptyText() {
      return null;
   }

   /**
    * Only steps 0, 2, 4 and 6 do work; any other step only logs. Step 2 needs init to have
    * registered the subsystems first.
    */
   public final void loadStep(int step) {
      switch(step) {
      case 0:
         Gdx.app.log("GSPlay", "" + Gdx.files.getExternalStoragePath());
         GCanvas.sceneRoot.addInputProcessor(aboutPanel);
         Localization.getInstance();
         String local = Localization.getLanguage();
         Gdx.app.log("GSPlay", "local : " + local);
         break;
      // Initializes each subsystem, then wires this object as the dialog text canvas owner, system
      // listener and fade listener.
      case 2:
         for(int i = 0; i < subsystems.length; ++i) {
            if(subsystems[i] != null) {
               subsystems[i].init();
            }
         }

         MessageDialog.setCanvas(tipPanel);
         SystemEvents.register(this);
         FadeTransition.setListener(this);
         AudioManager.loadSounds();
         break;
      // Each pack is loaded only if still null, so repeating the step does not reload. The cover
      // setup in updateState reads bonusTexture and numberTexture, so this step must run before
      // state 1 is entered.
      case 4:
         if(Assets.plateTexture == null) {
            Assets.plateTexture = ResourcePack.load("bg");
         }

         if(Assets.starTexture == null) {
            Assets.starTexture = ResourcePack.load("effect");
         }

         if(Assets.feverTexture == null) {
            Assets.feverTexture = ResourcePack.load("scores");
         }

         if(Assets.comboTexture == null) {
            Assets.comboTexture = ResourcePack.load("shop");
         }

         if(Assets.numberTexture == null) {
            Assets.numberTexture = ResourcePack.load("cover");
         }

         // Every languageIndex takes the default branch, so the Chinese cover pack is loaded in
         // all cases.
         if(Assets.bonusTexture == null) {
            switch(languageIndex) {
            default:
               Assets.bonusTexture = ResourcePack.load("cov_cn");
            }
         }

         if(Assets.itemTexture == null) {
            Assets.itemTexture = ResourcePack.load("item");
         }

         if(Assets.planeTexture == null) {
            Assets.planeTexture = ResourcePack.load("sel");
         }

         if(Assets.backgroundTexture == null) {
            Assets.backgroundTexture = ResourcePack.load(getHelpKey());
         }

         if(Assets.ropeTexture == null) {
            Assets.ropeTexture = ResourcePack.load("help_pub");
         }

         break;
      // Loads the Chinese language pack for every languageIndex; the pack is replaced each time
      // this step runs.
      case 6:
         switch(languageIndex) {
         default:
            Assets.slapTexture = ResourcePack.load("lan_cn");
         }
         break;
      default:
         break;
      }

      System.out.println("GSPlay._loading()... step = " + step);
   }

   /**
    * Only records the target and re-arms stateReady; nothing changes until the next updateState.
    */
   public static void requestState(int targetState) {
      stateReady = true;
      pendingState = targetState;
   }

   /**
    * Needs the stage, actors, enemy and banner built by the state 1 setup, which is why help and
    * rank, entered from the cover, can call it too.
    */
   private void renderGameplay(NumberRenderer renderer) {
      gameCore.render(renderer);
      if(this.coverShown) {
         renderer.drawSprite(Assets.bonusTexture.getSprite(0), 240.0F, 162.0F, 3);
      }

      this.stage.act();
      this.stage.draw();
      this.effects.update();
      this.effects.draw(renderer);
      // The enemy follows the mascot actor at 80% scale with -15 passed in. The start button sits
      // 65 right and 15 down from it, so at rest it is at (320, 804).
      float mascotX = this.mascotActor.getX();
      float mascotY = this.mascotActor.getY();
      this.enemyView.draw(renderer, mascotX, mascotY, 0.8F, -15, false);
      float titleX = mascotX + 65.0F;
      float titleY = mascotY + 15.0F;
      renderer.drawSprite(Assets.numberTexture.getSprite(0), titleX, titleY, 3);
      SpriteSheet buttonSprite = Assets.numberTexture.getSprite(13);
      float buttonWidth = buttonSprite.getWidth();
      // The start button's size follows the start actor's animated scale, so the pulse and the
      // press shrink to 80% show on screen.
      float scaledWidth = this.startButtonActor.getScaleX() * buttonWidth;
      float buttonHeight = buttonSprite.getHeight();
      renderer.drawScaled(buttonSprite, titleX, titleY, scaledWidth, this.startButtonActor.getScaleY() * buttonHeight, 3, 0);

      for(int i = 0; i < this.slotActors.length; ++i) {
         SpriteSheet slotSprite = Assets.numberTexture.getSprite(this.slotIconIds[i]);
         renderer.drawScaled(slotSprite, this.slotActors[i].getX(), this.slotActors[i].getY(), slotSprite.getWidth() * this.slotActors[i].getScaleX(), slotSprite.getHeight() * this.slotActors[i].getScaleY(), this.slotAlphas[i], this.slotFlags[i]);
         SpriteSheet badgeSprite = Assets.numberTexture.getSprite(this.badgeIconIds[i]);
         // Badge x is slot x + offsetX·scale + scale·signX·width/2. For slot 0 at scale 1 with a
         // 40-wide badge: 125 - 56 + 20 = 89. The y part uses the x scale too, which matches while
         // the slot scales evenly.
         renderer.drawScaled(badgeSprite, this.slotActors[i].getX() + this.badgeOffsetX[i] * this.slotActors[i].getScaleX() + this.slotActors[i].getScaleX() * this.badgeSignX[i] * badgeSprite.getWidth() / 2.0F,
               this.slotActors[i].getY() + this.badgeOffsetY[i] * this.slotActors[i].getScaleY() + this.slotActors[i].getScaleX() * this.badgeSignY[i] * badgeSprite.getHeight() / 2.0F, badgeSprite.getWidth() * this.slotActors[i].getScaleX(),
               badgeSprite.getHeight() * this.slotActors[i].getScaleY(), this.slotAlphas[i], 0);
         // 声音关闭时在声音按钮上叠加标记
         if(i == 0 && !AudioManager.isMusicEnabled()) {
            SpriteSheet muteSprite = Assets.numberTexture.getSprite(12);
            renderer.drawScaled(muteSprite, this.slotActors[i].getX() + this.badgeOffsetX[i] * this.slotActors[i].getScaleX() + this.slotActors[i].getScaleX() * this.badgeSignX[i] * muteSprite.getWidth() / 2.0F,
                  this.slotActors[i].getY() + this.badgeOffsetY[i] * this.slotActors[i].getScaleY() + this.slotActors[i].getScaleX() * this.badgeSignY[i] * muteSprite.getHeight() / 2.0F, muteSprite.getWidth() * this.slotActors[i].getScaleX(),
                  muteSprite.getHeight() * this.slotActors[i].getScaleY(), this.slotAlphas[i], 0);
         }
      }

      // Regions are re-added each frame and only on the cover state once the intro is ready, so
      // help and rank drawn over the cover get no cover taps.
      if(currentState == 1 && this.introReady) {
         // The start region is 270x170 centred on the start button: at rest (320, 804) it spans x
         // 185..455 and y 719..889.
         TouchRegions.addRegion(55, (int)titleX - 135, (int)titleY - 85, 270, 170);

         for(int i = 0; i < this.slotActors.length; ++i) {
            // Each slot region is 130x130, centred on slot position plus badge offset: slot 0 is
            // centred at (69, 368). Its hit code is 100 + the slot index.
            TouchRegions.addRegion(i + 100, (int)(this.slotActors[i].getX() + this.badgeOffsetX[i]) - 65, (int)(this.slotActors[i].getY() + this.badgeOffsetY[i]) - 65, 130, 130);
         }

         if(TouchRegions.hitCode == 55) {
            AudioManager.playSound(5);
            Action action = new Action() {
               @Override
               public final boolean act(float delta) {
                  FadeTransition.start(GameMain.getTargetScene(), 2);
                  return true;
               }
            };
            // The press is shown first: the button shrinks to 80% and back in 0.2 s. Only then
            // does the fade start, toward GameMain's target scene in mode 2.
            this.startButtonActor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), action));
         } else if(TouchRegions.hitCode >= 100 && TouchRegions.hitCode <= this.slotActors.length + 100) {
            final int slotIndex = TouchRegions.hitCode - 100;
            AudioManager.playSound(5);
            Action action = new Action() {
               @Override
               public final boolean act(float delta) {
                  // Runs after the slot's 0.2 s press animation: slot 0 toggles sound, slot 1
                  // opens help (6), and slot 2 opens rank (10).
                  switch(slotIndex) {
                  case 0:
                     GamePlayState.toggleSound();
                     break;
                  case 1:
                     GamePlayState.requestState(6);
                     break;
                  case 2:
                     // Without a stored name the player is asked for one first. The text is stored
                     // in the "userName" preferences under "name" and then rank opens. Cancelling
                     // leaves the cover as it is.
                     if(GameMain.userName == null) {
                        Gdx.input.getTextInput(new Input.TextInputListener() {
                           @Override
                           public final void input(String text) {
                              GameMain.userName = text;
                              Preferences preferences = Gdx.app.getPreferences("userName");
                              preferences.putString("name", text);
                              preferences.flush();
                              GamePlayState.requestState(10);
                           }

                           @Override
                           public final void canceled() {
                           }
                        }, "Please enter your name(Letters and numbers):", "", "");
                     } else {
                        GamePlayState.requestState(10);
                     }
                  }

                  return true;
               }
            };
            this.slotActors[slotIndex].addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), action));
         }

         // A 100x100 corner region at the origin that only plays a sound and logs when hit.
         TouchRegions.addRegion(61, 0, 0, 100, 100);
         if(TouchRegions.hitCode == 61) {
            AudioManager.playSound(22);
            Gdx.app.log("GSPlay", "fallDown");
         }
      }
   }

   /**
    * Every languageIndex falls to the default, so the help pack key is always "help_cn".
    */
   public static String getHelpKey() {
      switch(languageIndex) {
      default:
         return "help_cn";
      }
   }
}
