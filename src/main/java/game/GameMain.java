/*
 * Runs a tap-timing fight screen as a set of numbered modes. requestState stores a pending mode,
 * and render applies it at the next frame, doing exit work for the old mode and entry work for the
 * new one, before drawing the current mode. In play mode, drawCoins calls updateGame, which spawns
 * GameLayer targets from per-level weight tables and drains the player's HP; touches reach those
 * layers, which report back through handleHit to recordHit. Score, coins, mode and screen offsets
 * are static and shared with the helper step classes. save and loadSaveData keep progress in fixed
 * SaveData slots, and modes 12 to 14 capture, crop and store face photos.
 */
package game;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.MessageDialog;
import com.belrinix.dialog.Rng;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.dialog.StateHandler;
import com.belrinix.dialog.TouchRegions;
import com.belrinix.pub.effect.EffectLoader;
import com.belrinix.res.ResourcePack;
import com.belrinix.stats.Tracker;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;

import game.data.FontLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as a GestureListener only in photo crop mode 13, where render adds its detector on entry
 * and removes it on exit, and as the StateHandler whose touch callbacks drive play; its lifecycle
 * callbacks are empty.
 */
public final class GameMain implements GestureListener, StateHandler
{
    /**
     * Photo loaded from faceTmpPath on each entry to mode 13, with the previous one disposed
     * first; savePhoto uses its size to map the on-screen crop box back onto the file's pixels.
     */
    public static SpriteSheet imgCamera;
    /**
     * Counts item bouncers that finished in updateBouncers; on reaching 100 it goes back to 0 and
     * bigComboCount rises by one. It is saved and loaded with the other progress.
     */
    private static int toothCombo;
    /**
     * Number of times toothCombo reached 100; getSelectedTier picks a tier from it and
     * currentLevel returns it.
     */
    private static int bigComboCount;
    /**
     * Counts every recorded hit, misses included, so getHitRate subtracts missCount from it before
     * taking the percentage.
     */
    private static int hitCount;
    private static int missCount;
    /**
     * Seconds left in the attack phase: startAttackPhase sets 20 in bonus mode and 5 otherwise,
     * updateGame counts it down, and drawHud draws it as the width of the timer bar.
     */
    private static float stateTimer;
    /**
     * Coins gained since enterBonus; addCoins adds every amount to it while bonusMode holds, and
     * mode 17 shows the total.
     */
    private static int bonusGold;
    /**
     * Shake state: shaking runs the offsetY swing at the end of render, shakeDown gives its
     * direction, shakeLevel picks the step per frame (2 for level 0, 4 for levels 1 and 2) and
     * shakeTime only accumulates.
     */
    private static boolean shaking;
    private static boolean shakeDown;
    private static float shakeTime;
    private static int shakeLevel;
    /**
     * Flash state: flashAlpha climbs by 51 a frame to 255, then falls back to 0 with flashFadeOut
     * set, and flashColorIndex picks the fill color for the whole screen.
     */
    private static boolean flashing;
    private static int flashColorIndex;
    private static boolean flashFadeOut;
    private static int flashAlpha;
    /**
     * Set by reviveNow and cleared by resetState; while it holds, the next death seen by
     * applyDrain ends the run instead of opening the mode 3 countdown.
     */
    private static boolean reviveRequested;
    /**
     * Enemy slot used outside bonus mode; nextEnemy wraps it to 0 after the last enemy and raises
     * gameLevel at that point.
     */
    static int enemyIndex;
    /**
     * Difficulty round 0 to 2: indexes difficultyMultipliers, picks the background plates in
     * drawBubble and selects the block of arc tables read in updateGame.
     */
    public static int gameLevel;
    public static String userName;
    /**
     * While true, taps go to the two spinner zones instead of the layers, no layers spawn, the
     * timer bar is drawn and hits leave streak unchanged.
     */
    public static boolean inAttackPhase;
    public static boolean bonusMode;
    /**
     * Screen offset added to most HUD and background draws so the whole scene moves together; the
     * shake swing in render drives offsetY.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Current screen mode. Those handled here: 1 play, 3 death countdown, 9 ready intro, 10 option
     * menu, 11 mode select, 12 camera, 13 photo crop, 14 face preview, 15 a three-second screen
     * before the camera, 16 bonus intro, 17 bonus result.
     */
    public static int mode;
    public static int shopReturnMode;
    /**
     * Set when the run ends, either by the expired mode 3 countdown or by a death after reviveNow;
     * nothing in this class clears it.
     */
    public static boolean runOver;
    /**
     * Set by addScore whenever score passes highScore; resetState clears it for the next run.
     */
    public static boolean newRecord;

    public static final int[] levelPrices = new int[] { 500, 1250, 2000, 3000 };
    /**
     * Multiplier on an enemy's base HP by gameLevel; for example base HP 200 becomes 200, 1000 and
     * 2000 at levels 0, 1 and 2.
     */
    public static final float[] difficultyMultipliers = new float[] { 1.0F, 5.0F, 10.0F };
    public static final int[] rewardScores = new int[] { 100, 1000, 10000 };
    public static boolean debugFlag = false;
    /**
     * Starts at 100 and is replaced by the saved value when a save exists; addCoins keeps it at 0
     * or above.
     */
    private static int coins = 100;
    /**
     * Hits in a row outside attack phase; a miss sets it to 0. It also raises spawn speed by 0.02
     * per hit in getSpawnSpeed and the TimingBar speed.
     */
    static int streak = 0;
    /**
     * Upgrade level from 0 to 35: indexes attackPerLevel and upgradeCosts, and level / 9 gives the
     * hand tier, the hit sound and a small cut in the miss penalty.
     */
    private static int level = 0;
    private static int maxStreak = 0;
    private static int highScore = 0;
    /**
     * Highest enemyIndex reached so far; enterBonus shuffles the enemies from 0 through this value
     * into the bonus order.
     */
    public static int maxEnemyReached = 1;
    private static int score = 0;

    /**
     * Power-up index shown in each of the three slots: slot 0 shows power-up 2, slot 1 shows 3 and
     * slot 2 shows 1.
     */
    public static final int[] itemOrder = new int[] { 2, 3, 1 };
    /**
     * nextMode is -1 while no switch is pending; lastMode holds the mode before the latest switch
     * and is where mode 10 returns to.
     */
    public static int nextMode = -1;
    public static int lastMode = -1;
    public static boolean modeChanged = true;
    /**
     * Carries the defeated enemy's position and scale during endCurLevel's fly-away; drawHud reads
     * it while the enemy is dead and render advances it every frame.
     */
    public static AlignedImage endLevelActor = new AlignedImage();

    /**
     * Face slot 0 or 1 for the camera modes; indexes saveImages, picks the face file name and the
     * levelTypes entry at selectedSlot + 1.
     */
    public int selectedSlot;
    public boolean pictureMode;
    /**
     * Velocity of the crop image, damped by 0.98 a frame and added to the camera offset in mode 13
     * while dragging holds.
     */
    float velX;
    float velY;
    Stage stage;
    private Actor leftDoor;
    private Actor rightDoor;
    Actor leftHand;
    Actor rightHand;
    /**
     * Picks where the star effect is drawn and where a defeated enemy flies: x 380 when true, x
     * 100 when false.
     */
    boolean starRight;
    /**
     * Streak at the last attack phase start; startAttackPhase refuses to start again while streak
     * still equals it. Each miss, and each hit outside attack phase, sets it to -1 to reopen the
     * check.
     */
    private int lastShownStreak;
    /**
     * Cleared when an ArcGroup spawns and set by handleHit on each recorded hit, which limits a
     * broken chain to one recorded miss.
     */
    private boolean comboStarted;
    /**
     * Seconds since the last spawn; once it reaches introAlpha a new layer spawns and it goes back
     * to 0.
     */
    private float spawnInterval;
    private int spinAngle;
    private float logoTimer;
    private int frameIndex;
    private float pulseTime;
    ActionHandler player;
    private int loopCount;
    boolean levelEnded;
    private Button menuButton;
    private Button optionButtonA;
    private Button optionButtonB;
    private Button optionButtonC;
    private Button backButton;
    private Plane plane;
    private ProgressBar progressBar;
    private EmitterRecorder bubbleEffect0;
    private EmitterRecorder bubbleEffect1;
    private EmitterRecorder bubbleEffect2;
    EmitterRecorder starEffect;
    private EmitterRecorder lightEffect;
    private EmitterRecorder fireEffect;
    private boolean countdownPulsing;
    private boolean countdownGrowing;
    private boolean countdownSoundStarted;
    private float fadeInTime;
    private boolean dataLoaded;
    private Actor bubbleFlyer;
    /**
     * The mode 9 intro sprite is image 10 while this is 0 and image 7 afterwards.
     */
    int readyStep;
    private Actor[] resultActors;
    private Button previewButton;
    private Button sideButtonA;
    private GestureDetector gestureDetector;
    private float camOffsetX;
    private float camOffsetY;
    private boolean pictureReady;
    private Button photoFrame;
    private Button photoButton;
    private Button photoButtonExtra;
    private Button photoButtonRight;
    private float pulseStep;
    /**
     * Shuffled enemy indices for bonus mode and the current position in them; getActiveEnemy reads
     * enemies[bonusOrder[bonusPos]] while bonusMode holds, so enterBonus must have filled both
     * first.
     */
    private int[] bonusOrder;
    private int bonusPos;
    boolean bonusIntroDone;
    private Button bonusButton;
    private Actor bonusActor;
    /**
     * Vertical offset of a fresh enemy: set to 550 on each reset and lowered by 55 a frame in
     * drawHud, so the drop-in takes 10 frames.
     */
    private int offsetDropY;
    private float blinkTimerA;
    private float blinkTimerB;
    /**
     * Time since the last low-HP warning overlay in mode 1; reset each time the warning sound
     * plays.
     */
    private float warnTimer;
    boolean rankAnimating;
    boolean rankShown;
    int rank;
    /**
     * Boost is power-up 2 and shield is power-up 3; each lasts 20 seconds from activatePowerUp,
     * counts down in updateGame, and drawTopBar shows the whole seconds left.
     */
    private float boostTimer;
    private boolean boostActive;
    private boolean shieldActive;
    private float shieldTimer;
    /**
     * During boost swayDir keeps only its sign, 1 or -1, while swaySpeed holds the magnitude that
     * updateGame puts back when boost ends.
     */
    private int swayDir;
    private int swaySpeed;
    private Button captionButton;
    /**
     * Seconds left in mode 3; starts at 5 on entry and falls only while no dialog is open.
     */
    private float countdown;
    /**
     * Sized by Enemy.maxNum, which is also the stride of the per-level arc tables.
     */
    public Enemy[] enemies = new Enemy[Enemy.maxNum];
    /**
     * Transition effect ids waiting to play; updateGame starts the first one when no layer is
     * active, and that start takes the place of a spawn for that frame.
     */
    private ArrayList<Integer> pendingArcs = new ArrayList<>();
    /**
     * bouncers are item drops that add to toothCombo when they finish; toothDrops are teeth that
     * pay coins when they finish.
     */
    ArrayList<Bouncer> bouncers = new ArrayList<>();
    ArrayList<Bouncer> toothDrops = new ArrayList<>();
    private ArrayList<FloatEffect> floatEffects = new ArrayList<>();
    private ArrayList<PopupEffect> popups = new ArrayList<>();
    public OtherItem[] items = new OtherItem[OtherItem.MAX_NUM];
    /**
     * Six slots; activatePowerUp acts on indices 1 to 3, the slots show 1 to 3 through itemOrder,
     * and save and loadSaveData cover indices 0 to 2.
     */
    public PowerUp[] powerUps = new PowerUp[6];
    private Button[] slotButtons = new Button[3];
    private Drifter[] drifters = new Drifter[3];
    /**
     * Active targets: updated and removed in updateGame, drawn by drawLayers and given touches in
     * play mode outside attack phase.
     */
    private ArrayList<GameLayer> layers = new ArrayList<>();
    /**
     * Hits reported by handleHit since the last entry to mode 9.
     */
    int stepCount = 0;
    /**
     * Spawn delay in seconds: 0.3 normally, 0.6 after an attack phase ends on a living enemy, and
     * back to 0.3 once the next layer spawns.
     */
    private float introAlpha = 0.3F;
    private final int typeNone = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int dualTop = 120;
    private final int dualBottom = 360;
    private final int laneY = 527;
    private float spriteScale = 1.0F;
    /**
     * Rotation in degrees of a defeated enemy, stepped by 15 a frame in drawHud and kept within
     * one turn by the modulo.
     */
    private int swayAngle = 0;
    /**
     * Extra y offset of the hand sprite per tier: tiers 0 and 1 get 0, tier 2 gets 80 and tier 3
     * gets 55.
     */
    private final int[] tierOffsets = new int[] { 0, 0, 80, 55 };
    /**
     * Scales the combo counter; updateBouncers squashes it to 1.2 by 0.7 and springs it back when
     * toothCombo reaches 100.
     */
    private Actor comboActor = new Actor();
    /**
     * Animates the rank icon that drawCoins draws while rankAnimating holds.
     */
    Actor bubbleActor = new Actor();
    /**
     * Scale of the countdown digit: back to 1.0 at each new second, grown by 0.05 a frame up to
     * 1.4, then shrunk back to 1.0.
     */
    private float bottomBlink = 1.0F;
    private boolean facesLoaded = false;
    /**
     * Loaded face image per slot; loadFaces fills them from the external Faces folder and mode 14
     * reloads the selected one.
     */
    public SpriteSheet[] saveImages = new SpriteSheet[2];
    /**
     * Crop image scale in mode 13; zoom sets it from zoomBase, the scale captured at each
     * touchDown.
     */
    private float baseScale = 1.0F;
    /**
     * Camera flow in mode 12: normal on entry, prepare while the camera restarts, preview once
     * ready, then takePicture and waitForPictureReady.
     */
    public Phase cameraPhase = Phase.normal;
    /**
     * While true, mode 13 damps and applies velX and velY; touchDown sets it false.
     */
    boolean dragging = false;
    float zoomBase = 1.0F;
    public GamePlayState activity;
    public ModeScreenManager achievements;

    /**
     * Mode 11 is set before the actors are built. loadSaveData runs last so a saved level
     * re-initializes the player after initActors has set it up from the current level.
     */
    public GameMain(GamePlayState activity) {
        GameMain.mode = 11;
        this.activity = activity;
        achievements = new ModeScreenManager(this);
        initActors();
        loadSaveData();
    }

    public static int getTargetScene() {
        // The mode select, where a new game and the result panel lead.
        return 11;
    }

    /**
     * A type is queued only if it is not the current effect and either is negative or not yet
     * unlocked. The negative test comes first, so effectShown[] never gets a negative index.
     */
    public final void queueArc(int arcType) {
        if (TransitionEffects.currentEffect != arcType && (arcType < 0 || !TransitionEffects.effectShown[arcType])) {
            pendingArcs.add(Integer.valueOf(arcType));
        }
    }

    public final void setHudVisible(boolean visible) {
        backButton.setVisible(visible);
    }

    private void initActors() {
        leftDoor = new Actor();
        rightDoor = new Actor();
        rightHand = new Actor();
        leftHand = new Actor();
        // Hands and doors start at x 960, beyond the 480-wide stage, until recordHit moves one in.
        leftDoor.setPosition(960.0F, 0.0F);
        rightDoor.setPosition(960.0F, 0.0F);
        rightHand.setPosition(960.0F, 0.0F);
        leftHand.setPosition(960.0F, 0.0F);
        // userName stays null when the preferences hold no "name" entry.
        Preferences nameData = Gdx.app.getPreferences("userName");
        if (nameData != null) {
            userName = nameData.getString("name", null);
        }

        // 初始化座敌
        for (int npcIndex = 0; npcIndex < enemies.length; ++npcIndex) {
            // Each FontLoader table is read at the enemy's index, so every table needs at least
            // Enemy.maxNum entries.
            enemies[npcIndex] = new Enemy(
                FontLoader.enemyIds[npcIndex],
                FontLoader.enemyNames[npcIndex],
                FontLoader.enemyHps[npcIndex],
                FontLoader.minTeeth[npcIndex],
                FontLoader.baseHps[npcIndex],
                FontLoader.maxTeeth[npcIndex]
            );
        }

        for (int i = 0; i < drifters.length; ++i) {
            drifters[i] = new Drifter();
        }

        plane = new Plane();
        // The stage uses a 480 by 854 StretchViewport, the size of every full-screen fill in this
        // class, and shares the canvas batch.
        stage = new Stage(new StretchViewport(480.0F, 854.0F), GCanvas.sceneRoot.batch);
        player = new ActionHandler();
        // The player is set up from the current level's attack value; loadSaveData repeats this
        // with the saved level.
        player.init(FontLoader.attackPerLevel[level]);

        // Each power-up reads five FontLoader tables at its index, so each of those tables needs
        // at least six entries.
        for (int i = 0; i < powerUps.length; i++) {
            powerUps[i] = new PowerUp(
                FontLoader.powerUpCosts[i],
                FontLoader.powerUpValues[i],
                FontLoader.powerUpDurations[i],
                FontLoader.powerUpIcons[i],
                FontLoader.powerUpDelays[i]
            );
        }

        for (int i1 = 0; i1 < items.length; ++i1) {
            items[i1] = new OtherItem(i1);
        }

        // Slot buttons get ids 812 to 814 and sit 110 apart from x 210; each icon comes from the
        // power-up its slot shows through itemOrder.
        for (int i2 = 0; i2 < 3; ++i2) {
            slotButtons[i2] = new Button(
                i2 + 812,
                Assets.hitTexture.get(iconFor(itemOrder[i2])),
                i2 * 110 + 210,
                780,
                i2 * 110 + 210 - 40,
                726,
                80,
                108,
                this.activity
            );
        }

        // The three bubble effects start here and drawCoins resets them whenever they complete;
        // the light and fire effects restart in drawBubble and drawHud when they finish.
        bubbleEffect0 = EffectLoader.load("bubble0");
        bubbleEffect0.start();
        bubbleEffect1 = EffectLoader.load("bubble1");
        bubbleEffect1.start();
        bubbleEffect2 = EffectLoader.load("bubble2");
        bubbleEffect2.start();
        starEffect = EffectLoader.load("star");
        lightEffect = EffectLoader.load("light");
        fireEffect = EffectLoader.load("fire");
        backButton = new Button(806, Assets.hitTexture.get(13), 225, 34, 195, 4, 60, 60, this.activity);
        menuButton = new Button(817, Assets.hitTexture.get(18), 270, 32, 240, 0, 60, 64, this.activity);
        progressBar = new ProgressBar();
        // resetState runs last because it needs the player, items, power-ups and enemies built
        // above.
        resetState();
    }

    /**
     * Kinds 1 to 3 are the power-up kinds in itemOrder. 101 to 103 are the tooth image ids from
     * dropLoot. Any other kind returns -1, and callers pass that straight to hitTexture.get.
     */
    public static int iconFor(int kind) {
        int index;
        switch (kind) {
            case 1:
                index = 46;
                break;
            case 2:
                index = 44;
                break;
            case 3:
                index = 45;
                break;
            default:
                index = -1;
                break;
            case 101:
                index = 86;
                break;
            case 102:
                index = 83;
                break;
            case 103:
                index = 84;
        }
        return index;
    }

    public static int getCoins() {
        return coins;
    }

    public static int getStreak() {
        return streak;
    }

    public static int getMaxStreak() {
        return maxStreak;
    }

    public static int getHighScore() {
        return highScore;
    }

    public static int getScore() {
        return score;
    }

    public static int getHitCount() {
        return hitCount;
    }

    public static int getMissCount() {
        return missCount;
    }

    public static int getEnemyIndex() {
        return enemyIndex;
    }

    /**
     * Share of recorded hits that were not misses, in whole percent: 10 hits with 3 misses give
     * (10 - 3) × 100 / 10 = 70. With no hits it returns 0 rather than dividing.
     */
    public static int getHitRate() {
        return hitCount <= 0 ? 0 : (hitCount - missCount) * 100 / hitCount;
    }

    /**
     * Negative amounts are allowed and the score stays at 0 or above; score 50 with amount -80
     * gives 0. Any new best updates highScore and sets newRecord.
     */
    public static void addScore(int amount) {
        score += amount;
        if (score < 0) {
            score = 0;
        }
        if (highScore < score) {
            highScore = score;
            newRecord = true;
        }
    }

    /**
     * Sum of value times count over items with a positive count; added to the score when the mode
     * 3 countdown expires.
     */
    private int calcItemBonus() {
        int total = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].getCount() > 0) {
                total += items[i].getValue() * items[i].getCount();
            }
        }
        return total;
    }

    /**
     * In bonus mode the raw amount also goes into bonusGold, before and apart from the clamp on
     * coins, so a negative amount lowers the bonus total too.
     */
    public static void addCoins(int amount) {
        coins += amount;
        if (coins < 0) {
            coins = 0;
        }
        if (bonusMode) {
            bonusGold += amount;
        }
    }

    /**
     * Two guards apply: an attack phase already running, or a streak unchanged since the last one.
     * Layers are cleared because attack phase taps go to the spinner zones instead.
     */
    public final void startAttackPhase() {
        if (inAttackPhase) {
            return;
        }
        if (streak == lastShownStreak) {
            return;
        }
        lastShownStreak = streak;
        inAttackPhase = true;
        stateTimer = bonusMode ? 20 : 5;
        layers.clear();
        TransitionEffects.startEffect(3);
    }

    /**
     * The number of big combos so far (each one is 100 toothCombo).
     */
    public static int currentLevel() {
        return bigComboCount;
    }

    /**
     * The switch is deferred until the next render in GamePlayState state 3. If several requests
     * arrive before then, only the last one takes effect.
     */
    public static void requestState(int nextState) {
        modeChanged = true;
        nextMode = nextState;
    }

    public static void startShake() {
        shakeLevel = 1;
        shaking = true;
        shakeDown = false;
        shakeTime = 0.0F;
    }

    public static void startFlash() {
        flashing = true;
        flashColorIndex = 0;
        flashFadeOut = false;
        flashAlpha = 0;
    }

    /**
     * computeDamage receives 1 for hit type 1 and 0 for any other type, with the layer kind, which
     * is -1 for spinner taps.
     */
    private int getComboDamage(int hitType, int arcKind) {
        return (int)player.computeDamage(hitType == 1 ? 1 : 0, arcKind);
    }

    /**
     * stepCount is reset on entering mode 9, so arc 1 is queued once per round when it reaches
     * exactly 10. The layer's getValue is used as x and getIndex as y.
     */
    public final void handleHit(GameLayer layer) {
        stepCount += 1;
        if (stepCount == 10) {
            this.queueArc(1);
        }
        // flag is true for a hit on the left half of the screen (x below 240); recordHit uses it
        // to choose which hand animates.
        boolean flag = false;
        if (layer.getValue() < 240) {
            flag = true;
        }
        // Layer status maps to a hit type: -1 is a miss (2), 2 gives type 1, 1 gives type 1 only
        // while the shield is active, and any other status stays type 0.
        int type = 0;
        switch (layer.getStatus()) {
            case -1:
                type = 2;
                break;
            case 0:
            case 3:
            default:
                break;
            case 1:
                if (this.shieldActive) {
                    type = 1;
                }
                break;
            case 2:
                type = 1;
        }
        // A miss from a chain node (kind 0 and up) is recorded only once until spawning an
        // ArcGroup clears comboStarted, so a broken chain costs one miss.
        if (layer.getKind() == -1 || type != 2 || !this.comboStarted) {
            this.comboStarted = true;
            this.recordHit(type, flag, layer.getKind());
        }
        // A miss gets a popup only; other hits also get a damage float 35 above the hit point and,
        // for kinds above 2, a combo effect at the hit.
        if (type == 2) {
            this.addPopup(layer.getValue(), layer.getIndex(), streak, 2);
        } else {
            this.addPopup(layer.getValue(), layer.getIndex(), streak, type);
            this.addFloat(layer.getValue(), layer.getIndex() - 35, this.getComboDamage(type, layer.getKind()));
            if (layer.getKind() > 2) {
                Assets.comboSound.spawn(layer.getValue(), layer.getIndex());
            }
        }
    }

    /**
     * Spawn speed from a level index and the streak, capped at 10 before a random bonus in steps
     * of 0.1 from Rng.nextInt(0, 5). For example index 2 with streak 10 gives 5 + 0.1 + 0.2 = 5.3
     * before the bonus.
     */
    private static float getSpawnSpeed(int i) {
        float n = Math.min(5.0f + i * 0.05f + GameMain.streak * 0.02f, 10.0f);
        return n + 0.1f * Rng.nextInt(0, 5);
    }

    private void drawLayers(NumberRenderer g) {
        for (int i = 0; i < this.layers.size(); ++i) {
            this.layers.get(i).render(g);
        }
        if (Assets.comboSound != null) {
            Assets.comboSound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * The two spinners sit at x 75 and 405, y 591, the centers of the attack-phase tap zones in
     * onTouchDown, and turn in opposite directions by 15 degrees a frame.
     */
    private void drawSpinners(NumberRenderer g) {
        SpriteSheet sprite = Assets.hitTexture.get(6);
        final int w = sprite.getWidth();
        final int h = sprite.getHeight();
        g.draw(sprite, 75.0f, 591.0f, w, h, w / 2, h / 2, this.spinAngle, 3, false, false);
        g.draw(sprite, 405.0f, 591.0f, w, h, w / 2, h / 2, 360 - this.spinAngle, 3, false, false);
        this.spinAngle += 15;
        this.spinAngle %= 360;
        if (Assets.feverSound != null) {
            Assets.feverSound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Drops every layer, popup and float at once without calling dispose on them.
     */
    public final void clearAll() {
        this.layers.clear();
        this.popups.clear();
        this.floatEffects.clear();
    }

    private void addPopup(int x, int y, int score, int type) {
        this.popups.add(new PopupEffect(x, y, score, type));
    }

    /**
     * The index steps back after each removal so the element that slides into the freed place is
     * still visited.
     */
    private void updatePopups() {
        for (int i = 0; i < this.popups.size(); ++i) {
            final PopupEffect popupEffect = this.popups.get(i);
            popupEffect.update();
            if (popupEffect.isFinished()) {
                popupEffect.dispose();
                this.popups.remove(i);
                --i;
            }
        }
    }

    private void drawPopups(NumberRenderer g) {
        // The size is read once, which holds because drawing removes nothing from the list.
        for (int size = this.popups.size(), i = 0; i < size; ++i) {
            this.popups.get(i).draw(g);
        }
    }

    /**
     * Adds a float at y 80, near the top, for callers that supply only an x position.
     */
    static void spawnFloat(GameMain game, int x, int value) {
        game.addFloat(x, 80, value);
    }

    private void addFloat(int x, int y, int value) {
        this.floatEffects.add(new FloatEffect(x, y, value));
    }

    private void updateFloats() {
        for (int i = 0; i < this.floatEffects.size(); ++i) {
            this.floatEffects.get(i).update();
            if (this.floatEffects.get(i).isFinished()) {
                this.floatEffects.get(i).dispose();
                this.floatEffects.remove(i);
                --i;
            }
        }
    }

    private void drawFloats(NumberRenderer g) {
        for (int size = this.floatEffects.size(), i = 0; i < size; ++i) {
            this.floatEffects.get(i).draw(g);
        }
    }

    /**
     * Each frame has two parts. First, a pending nextMode is applied: exit work for the old mode,
     * then entry work for the new one. Then the current mode is drawn. Both parts run only while
     * GamePlayState.currentState is 3, so a request made in any other state waits.
     */
    @Override
    public final void render(NumberRenderer g) {
        if (GamePlayState.currentState == 3 && GameMain.nextMode >= 0) {
            // Touch hits pending from the old mode are cleared before the switch.
            TouchRegions.clearHits();
            GameMain.lastMode = GameMain.mode;
            GameMain.mode = GameMain.nextMode;
            GameMain.nextMode = -1;
            // Exit work: leaving mode 3 stops the countdown loop, and leaving mode 13 removes the
            // gesture detector so pan and zoom stop reaching this object.
            switch (GameMain.lastMode) {

                case 3 -> AudioManager.stopCountdown();

                case 13 -> GCanvas.removeInputProcessor(this.gestureDetector);

                default -> {
                }
            }
            // achievements.enterMode runs on every switch, before the new mode's own entry work.
            if (this.achievements != null) {
                this.achievements.enterMode();
            }
            switch (GameMain.mode) {
                case 1 -> {
                    // Each help texture loads only while its Assets field is null, so later
                    // entries to play reuse it.
                    if (Assets.backgroundTexture == null) {
                        Assets.backgroundTexture = ResourcePack.load(GamePlayState.getHelpKey());
                    }
                    if (Assets.ropeTexture == null) {
                        Assets.ropeTexture = ResourcePack.load("help_pub");
                    }
                    // Enemies 0, 1 and 2 start a transition effect on entry to play, and enemy 5
                    // does too outside bonus mode.
                    if (GameMain.enemyIndex == 0) {
                        TransitionEffects.startEffect(0);
                    }
                    else if (GameMain.enemyIndex == 1) {
                        TransitionEffects.startEffect(4);
                    }
                    else if (GameMain.enemyIndex == 2) {
                        TransitionEffects.startEffect(17);
                    }
                    else if (GameMain.enemyIndex == 5 && !GameMain.bonusMode) {
                        TransitionEffects.startEffect(9);
                    }
                    this.setButtonsVisible(true);
                    this.backButton.setVisible(true);
                    this.menuButton.setVisible(true);
                }
                // Mode 3 entry hides the slot and back buttons and restarts the 5-second
                // countdown; captionButton is built on the first entry and reused afterwards.
                case 3 -> {
                    this.fadeInTime = 0.0f;
                    this.clearAll();
                    this.countdownSoundStarted = false;
                    this.setButtonsVisible(false);
                    this.backButton.setVisible(false);
                    this.countdown = 5.0f;
                    if (this.captionButton == null) {
                        final SpriteSheet sprite1 = Assets.slapTexture.get(0);
                        this.captionButton = new Button(816, sprite1, 240, 587, 240 - sprite1.getWidth() / 2, 587 - sprite1.getHeight() / 2, sprite1.getWidth(), sprite1.getHeight(), this.activity);
                    }
                }
                // stepCount is reset here so that the ten-hit arc can fire again. render switches
                // to play once readyStep goes above 1. The same ReadyGoStep instance appears twice
                // in the sequence.
                case 9 -> {
                    Tracker.reset();
                    this.popups.clear();
                    this.floatEffects.clear();
                    this.layers.clear();
                    AudioManager.playSound(15);
                    this.readyStep = 0;
                    this.bubbleFlyer = new Actor();
                    this.bubbleFlyer.setScale(0.0f);
                    this.bubbleFlyer.setPosition(240.0f, 427.0f);
                    this.bubbleFlyer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    final ReadyGoStep stage7 = new ReadyGoStep(this);
                    this.bubbleFlyer.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow5Out), Actions.delay(0.3f, Actions.scaleTo(0.0f, 0.0f, 0.1f)), stage7, Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow5Out), Actions.delay(0.2f, Actions.scaleTo(0.0f, 0.0f, 0.1f)), stage7));
                    this.stepCount = 0;
                }
                // Mode 10 entry rebuilds its three buttons each time; the result actors grow from
                // (270, 32) to x 195, 270 and 345 at y 92 over 0.3 s, and drawResults moves the
                // buttons with them.
                case 10 -> {
                    this.backButton.setVisible(false);
                    this.optionButtonA = new Button(803, Assets.hitTexture.get(20), 330, 32, 300, 2, 60, 60, this.activity);
                    this.optionButtonB = new Button(804, Assets.hitTexture.get(14), 390, 32, 360, 2, 60, 60, this.activity, (byte) 0);
                    this.optionButtonC = new Button(805, Assets.hitTexture.get(15), 450, 32, 420, 2, 60, 60, this.activity);
                    this.resultActors = new Actor[3];
                    for (int b = 0; b < 3; ++b) {
                        this.resultActors[b] = new Actor();
                        this.resultActors[b].setPosition(270.0f, 32.0f);
                        this.resultActors[b].setScale(0.0f);
                        this.resultActors[b].addAction(Actions.parallel(Actions.parallel(Actions.moveTo(b * 75 + 195, 92.0f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f))));
                    }
                }
                // Camera entry: sheet 3 is cut into three stacked frames of height n6 for the
                // buttons, and photoButtonExtra is built only when a front camera exists.
                case 12 -> {
                    this.pictureMode = true;
                    this.cameraPhase = Phase.normal;
                    this.photoFrame = new Button(818, Assets.planeTexture.get(1), 240, 793, this.activity);
                    final SpriteSheet sprite6 = Assets.planeTexture.get(3);
                    final int w7 = sprite6.getWidth();
                    final int n6 = sprite6.getHeight() / 3;
                    this.photoButton = new Button(820, sprite6, n6 * 2, w7, n6, w7 / 2 + 10, n6 / 2 + 10, this.activity);
                    if (GCanvas.dataStore.hasFrontCamera()) {
                        this.photoButtonExtra = new Button(821, sprite6, n6, w7, n6, 470 - w7 / 2, 793, this.activity);
                    }
                    this.photoButtonRight = new Button(819, sprite6, 0, w7, n6, w7 / 2 + 10, 793, this.activity);
                }
                case 13 -> {
                    // Mode 13 entry loads the photo written to the temp path, replacing and
                    // disposing the old imgCamera, builds the crop buttons and adds the gesture
                    // detector, which is created once and reused.
                    Gdx.app.log("GameMain", Gdx.files.getExternalStoragePath());
                    if (GameMain.imgCamera != null) {
                        GameMain.imgCamera.dispose();
                    }
                    GameMain.imgCamera = SpriteSheet.loadFile(faceTmpPath());
                    final int w2 = GameMain.imgCamera.getWidth();
                    final int h2 = GameMain.imgCamera.getHeight();
                    Gdx.app.log("GameMain", "imgCamera : w = " + w2 + " , h = " + h2);
                    final SpriteSheet sprite2 = Assets.planeTexture.get(3);
                    final int w3 = sprite2.getWidth();
                    final int n2 = sprite2.getHeight() / 3;
                    this.photoButton = new Button(822, sprite2, n2 * 2, w3, n2, w3 / 2 + 10, n2 / 2 + 10, this.activity);
                    final SpriteSheet sprite3 = Assets.hitTexture.get(22);
                    final int w4 = sprite3.getWidth();
                    final int n3 = sprite3.getHeight() / 2;
                    this.sideButtonA = new Button(823, sprite3, 0, w4, n3, 240, 779, this.activity);
                    this.photoButton.setVisible(true);
                    this.sideButtonA.setVisible(true);
                    if (this.gestureDetector == null) {
                        this.gestureDetector = new GestureDetector(this);
                    }
                    GCanvas.addInputProcessor(this.gestureDetector);
                }
                case 14 -> {
                    // Mode 14 entry reloads the selected slot's saved face from its file,
                    // disposing the earlier image first.
                    if (this.saveImages[this.selectedSlot] != null) {
                        this.saveImages[this.selectedSlot].dispose();
                    }
                    this.saveImages[this.selectedSlot] = SpriteSheet.load(faceFileName(this.selectedSlot), -1);
                    this.previewButton = new Button(824, Assets.planeTexture.get(2), 417, 153, 0, 0, 0, 0, this.activity, (byte) 0);
                    final SpriteSheet sprite4 = Assets.planeTexture.get(3);
                    final int w5 = sprite4.getWidth();
                    final int n4 = sprite4.getHeight() / 3;
                    this.photoButton = new Button(826, sprite4, n4 * 2, w5, n4, 154, 654, this.activity);
                    final SpriteSheet sprite5 = Assets.hitTexture.get(22);
                    final int w6 = sprite5.getWidth();
                    final int n5 = sprite5.getHeight() / 2;
                    this.sideButtonA = new Button(825, sprite5, 0, w6, n5, 326, 654, this.activity);
                    this.photoButton.setVisible(true);
                    this.sideButtonA.setVisible(true);
                }
                // Mode 15 only restarts its timer; the drawing part hands over to the camera after
                // 3 s.
                case 15 -> this.logoTimer = 0.0f;
                case 16 -> {
                    // enterBonus runs before startAttackPhase so bonusMode is already set, giving
                    // a 20-second timer, and lastShownStreak is -1, so the streak guard passes.
                    this.enterBonus();
                    this.startAttackPhase();
                    this.popups.clear();
                    this.floatEffects.clear();
                    this.layers.clear();
                    AudioManager.playSound(22);
                    this.readyStep = 0;
                    this.bubbleFlyer = new Actor();
                    this.bubbleFlyer.setScale(0.0f);
                    this.bubbleFlyer.setPosition(240.0f, 427.0f);
                    this.bubbleFlyer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    this.bonusIntroDone = false;
                    // The intro sprite grows over 0.8 s, holds 0.7 s and shrinks over 0.1 s, then
                    // FinishBonusIntroStep runs; render moves to play once bonusIntroDone is set.
                    this.bubbleFlyer.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.pow5Out), Actions.delay(0.7f, Actions.scaleTo(0.0f, 0.0f, 0.1f)), new FinishBonusIntroStep(this)));
                }
                case 17 -> {
                    // Mode 17 entry ends bonus mode and slides the result panel in from x -240 to
                    // 240 over 1.2 s with a swing.
                    GameMain.bonusMode = false;
                    this.bonusButton = new Button(827, Assets.hitTexture.get(17), 395, 517, this.activity);
                    this.bonusActor = new Actor();
                    this.bonusActor.setPosition(-240.0f, 387.0f);
                    this.bonusActor.addAction(Actions.moveTo(240.0f, 387.0f, 1.2f, Interpolation.swingOut));
                }
                default -> {
                }
            }
        }

        if (GamePlayState.currentState == 3) {
            NumberRenderer.reset();
            if (this.achievements != null) {
                this.achievements.render(g);
            }
            switch (GameMain.mode) {
                case 1 -> {
                    this.drawHud(g);
                    this.drawTopBar(g);
                    this.drawCoins(g);
                    final float n13 = this.player.getHp() / this.player.getMaxHp();
                    // flash a warning faster the lower the remaining ratio
                    if (!(n13 > 0.3f)) {
                        // Interval by HP ratio: below 0.1 it is 0.1 s, below 0.2 it is 0.2 s,
                        // otherwise 0.3 s. With ratio 0.15 the overlay shows once warnTimer passes
                        // 0.2, and past 0.25 the sound plays and the timer restarts.
                        float bs2;
                        if (n13 < 0.1f) {
                            bs2 = 0.1f;
                        }
                        else if (n13 < 0.2f) {
                            bs2 = 0.2f;
                        }
                        else {
                            bs2 = 0.3f;
                        }
                        this.warnTimer += Gdx.graphics.getDeltaTime();
                        if (this.warnTimer > bs2) {
                            g.draw(Assets.plateTexture.get(7), 0.0f, 0.0f, 20);
                        }
                        if (this.warnTimer > bs2 + 0.05f) {
                            this.warnTimer = 0.0f;
                            AudioManager.playSound(9);
                        }
                    }
                }
                case 3 -> {
                    this.drawHud(g);
                    this.drawTopBar(g);
                    this.drawCoins(g);
                    // The screen darkens over 1 s with alpha 75 × fadeInTime before the countdown
                    // appears; fadeInTime is clamped to 1 after the draw.
                    this.fadeInTime += Gdx.graphics.getDeltaTime();
                    g.drawColored(0, 0, 480, 854, 0, (int)(75.0f * this.fadeInTime));
                    if (this.fadeInTime > 1.0f) {
                        this.fadeInTime = 1.0f;
                    }
                    if (!(this.fadeInTime < 1.0f)) {
                        g.draw(Assets.hitTexture.get(26), 240.0f, 542.0f, 33);
                        final float n14 = 360.0f * (this.countdown % 1.0f);
                        g.setColor(16744512);
                        g.setRotation(n14);
                        if (!this.countdownSoundStarted) {
                            AudioManager.playCountdownLoop();
                            this.countdownSoundStarted = true;
                        }
                        if (this.countdown > 0.0f) {
                            // A remainder smaller than the frame time means a whole second was
                            // just crossed, so the digit restarts its pulse; a countdown of 4.01
                            // with a 0.016 s frame triggers it.
                            if (this.countdown % 1.0f < Gdx.graphics.getDeltaTime()) {
                                this.countdownPulsing = true;
                                this.bottomBlink = 1.0f;
                                this.countdownGrowing = true;
                            }
                            if (this.countdownPulsing) {
                                if (this.countdownGrowing) {
                                    this.bottomBlink += 0.05f;
                                    if (this.bottomBlink >= 1.4f) {
                                        this.countdownGrowing = false;
                                    }
                                }
                                else {
                                    this.bottomBlink -= 0.05f;
                                    if (this.bottomBlink <= 1.0f) {
                                        this.countdownPulsing = false;
                                    }
                                }
                            }
                            // The digit is the countdown truncated, so 4.7 shows 4 and values
                            // between 0 and 1 show 0.
                            g.drawNumber(null, this.bottomBlink, Assets.hitTexture.get(51), (int)this.countdown, 240.0f, 432.0f, 3, false, 5, 0);
                        }
                        if (!MessageDialog.isActive()) {
                            this.captionButton.draw(g);
                            this.countdown -= Gdx.graphics.getDeltaTime();
                        }
                        // Expiry ends the run: mode 2 is requested, the countdown loop stops and
                        // the item bonus goes into the score.
                        if (this.countdown <= 0.0f) {
                            GameMain.runOver = true;
                            GameMain.requestState(2);
                            AudioManager.stopCountdown();
                            addScore(this.calcItemBonus());
                        }
                    }
                }
                case 9 -> {
                    this.drawHud(g);
                    this.drawTopBar(g);
                    this.drawCoins(g);
                    g.drawColored(0, 0, 480, 854, 0, 75);
                    // The intro sprite is drawn at the flyer's scale, so its scale sequence makes
                    // each image pop in and out.
                    final SpriteSheet sprite11 = Assets.starTexture.get(this.readyStep == 0 ? 10 : 7);
                    final float x11 = this.bubbleFlyer.getX();
                    final float y8 = this.bubbleFlyer.getY();
                    final float width3 = (float)sprite11.getWidth();
                    final float scaledWidth3 = this.bubbleFlyer.getScaleX() * width3;
                    final float height6 = (float)sprite11.getHeight();
                    g.draw(sprite11, x11, y8, scaledWidth3, this.bubbleFlyer.getScaleY() * height6, 3, 0);
                    this.bubbleFlyer.act(Gdx.graphics.getDeltaTime());
                    if (this.readyStep > 1) {
                        GameMain.requestState(1);
                        Gdx.app.log("GameMain", "paintReady : setMode : MODE_PLAY");
                    }
                }
                case 10 -> {
                    this.drawHud(g);
                    this.drawTopBar(g);
                    this.drawCoins(g);
                    this.drawResults(g);
                }
                case 12 -> {
                    if (this.pictureMode) {
                        // On the first frame after entry the camera restart begins and the flow
                        // waits in prepare until the camera reports ready.
                        if (this.cameraPhase == Phase.normal) {
                            this.cameraPhase = Phase.prepare;
                            if (GCanvas.dataStore != null) {
                                GCanvas.dataStore.restartCameraAsync();
                            }
                        }
                        if (this.cameraPhase == Phase.takePicture) {
                            // The named camera phases clear with zero alpha; any other phase
                            // clears with alpha 1.
                            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            if (GCanvas.dataStore != null) {
                                GCanvas.dataStore.takePicture();
                            }
                            this.pictureReady = false;
                            this.cameraPhase = Phase.waitForPictureReady;
                        }
                        else if (this.cameraPhase == Phase.waitForPictureReady) {
                            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        }
                        else if (this.cameraPhase == Phase.prepare) {
                            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            if (GCanvas.dataStore != null && GCanvas.dataStore.isCameraReady()) {
                                GCanvas.dataStore.startPreviewAsync();
                                this.cameraPhase = Phase.preview;
                            }
                        }
                        else if (this.cameraPhase == Phase.preview) {
                            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        }
                        else {
                            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        }
                        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
                        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
                        Gdx.gl.glClearDepthf(1.0f);
                        GCanvas.camera.update();
                        // Two ways out: with pictureReady set by waitForPicture, face state 1
                        // moves on to crop and 2 aborts; otherwise picture data arriving from
                        // takePicture stops the preview and moves on to crop.
                        if (this.cameraPhase == Phase.waitForPictureReady) {
                            if (this.pictureReady) {
                                switch (GCanvas.dataStore.getFaceState()) {
                                    case 1 -> {
                                        this.cameraPhase = Phase.normal;
                                        this.pictureMode = false;
                                        GameMain.requestState(13);
                                    }
                                    case 2 -> abortPhoto();
                                    default -> {
                                    }
                                }
                            }
                            else if (GCanvas.dataStore.getPictureData() != null) {
                                Gdx.app.log("GameMain", "width = " + Gdx.graphics.getWidth() + " height = " + Gdx.graphics.getHeight());
                                GCanvas.dataStore.stopPreviewAsync();
                                this.cameraPhase = Phase.normal;
                                this.pictureMode = false;
                                GameMain.requestState(13);
                            }
                        }
                        // TouchRegions is refreshed before the buttons update. photoButtonExtra
                        // exists only when hasFrontCamera held on entry, and is used only under the
                        // same check.
                        if (this.cameraPhase == Phase.preview) {
                            TouchRegions.clearRegionCodes();
                            this.photoFrame.setVisible(true);
                            this.photoFrame.update();
                            this.photoFrame.draw(g);
                            this.photoButton.setVisible(true);
                            this.photoButton.update();
                            this.photoButton.draw(g);
                            if (GCanvas.dataStore.hasFrontCamera()) {
                                this.photoButtonExtra.setVisible(true);
                                this.photoButtonExtra.update();
                                this.photoButtonExtra.draw(g);
                            }
                            this.photoButtonRight.setVisible(true);
                            this.photoButtonRight.update();
                            this.photoButtonRight.draw(g);
                        }
                    }
                }
                case 13 -> {
                    g.setColor(0);
                    g.fillRect(0, 0, 480, 854);
                    if (GameMain.imgCamera != null) {
                        final int w8 = GameMain.imgCamera.getWidth();
                        final int h8 = GameMain.imgCamera.getHeight();
                        // The photo is centered at (240, 427) plus half the pan offset and drawn
                        // at baseScale; savePhoto uses the same placement to find the crop source.
                        g.draw(GameMain.imgCamera, 240.0f + this.camOffsetX / 2.0f, 427.0f + this.camOffsetY / 2.0f, this.baseScale * w8, this.baseScale * h8, 3, 0);
                    }
                    else {
                        Gdx.app.log("GameMain", "imgCamara is null!!!!!!!!!!!!!!");
                    }
                    g.draw(Assets.planeTexture.get(0), 240.0f, 746.0f, 33);
                    if (this.dragging) {
                        // While dragging, velocity is multiplied by 0.98 each frame and zeroed
                        // below 0.01, so a slide slows and stops.
                        this.velX *= 0.98f;
                        this.velY *= 0.98f;
                        this.camOffsetX += this.velX * Gdx.graphics.getDeltaTime();
                        this.camOffsetY += this.velY * Gdx.graphics.getDeltaTime();
                        if (Math.abs(this.velX) < 0.01f) {
                            this.velX = 0.0f;
                        }
                        if (Math.abs(this.velY) < 0.01f) {
                            this.velY = 0.0f;
                        }
                    }
                    this.photoButton.update();
                    this.photoButton.draw(g);
                    this.sideButtonA.update();
                    this.sideButtonA.draw(g);
                }
                case 14 -> {
                    final SpriteSheet sprite9 = Assets.planeTexture.get(4);
                    g.draw(sprite9, 240.0f, 594.0f, 1.0f * sprite9.getWidth(), 1.0f * sprite9.getHeight(), 33, 0);
                    // Multiply blending draws the face over the frame sprite; alpha blending is
                    // restored before the buttons are drawn.
                    g.useMultiplyBlend();
                    g.draw(this.saveImages[this.selectedSlot], 240.0f, 334.0f, 0.82f * this.saveImages[this.selectedSlot].getWidth(), 0.82f * this.saveImages[this.selectedSlot].getHeight(), 3, 0);
                    g.useAlphaBlend();
                    this.previewButton.draw(g);
                    this.previewButton.update();
                    this.photoButton.update();
                    this.photoButton.draw(g);
                    this.sideButtonA.update();
                    this.sideButtonA.draw(g);
                }
                case 15 -> {
                    // Mode 15 fills the screen, and after 3 s it requests the camera mode 12.
                    g.drawColored(0, 0, 480, 854, 16711935, 100);
                    this.logoTimer += Gdx.graphics.getDeltaTime();
                    if (this.logoTimer > 3.0f) {
                        GameMain.requestState(12);
                    }
                }
                case 16 -> {
                    this.drawHud(g);
                    this.drawTopBar(g);
                    this.drawCoins(g);
                    g.drawColored(0, 0, 480, 854, 0, 75);
                    final SpriteSheet sprite10 = Assets.starTexture.get(2);
                    final float x10 = this.bubbleFlyer.getX();
                    final float y10 = this.bubbleFlyer.getY();
                    final float width10 = (float)sprite10.getWidth();
                    final float scaledWidth10 = this.bubbleFlyer.getScaleX() * width10;
                    final float height10 = (float)sprite10.getHeight();
                    g.draw(sprite10, x10, y10, scaledWidth10, this.bubbleFlyer.getScaleY() * height10, 3, 0);
                    this.bubbleFlyer.act(Gdx.graphics.getDeltaTime());
                    if (this.bonusIntroDone) {
                        GameMain.requestState(1);
                    }
                }
                case 17 -> {
                    this.drawHud(g);
                    drawCounter(g);
                    this.drawToothDrops(g);
                    this.bonusActor.act(Gdx.graphics.getDeltaTime());
                    // The result panel follows bonusActor's x, so the panel, its image, the gold
                    // total and the button slide in and out together.
                    final int bonusX = (int)this.bonusActor.getX();
                    g.draw(Assets.hitTexture.get(81), bonusX, 387.0f, 3);
                    g.draw(Assets.hitTexture.get(11), bonusX, 277.0f, 3);
                    g.drawNumber(Assets.hitTexture.get(87), 1.0f, Assets.hitTexture.get(55), GameMain.bonusGold, bonusX, 387.0f, 3, false, 10, 0);
                    this.bonusButton.setPosition(bonusX + 155, 517.0f);
                    this.bonusButton.update();
                    this.bonusButton.draw(g);
                    this.drawTopBar(g);
                }
                default -> {
                }
            }
            TransitionEffects.drawEffect(g);
            Assets.pressGSound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime());
            Assets.pressRSound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime());
            Assets.pressYSound.animate(GCanvas.sceneRoot.batch, Gdx.graphics.getDeltaTime());
            if (GameMain.flashing) {
                if (GameMain.flashFadeOut) {
                    // At 51 a frame the flash takes 5 frames to reach 255 and 5 more to fade out.
                    GameMain.flashAlpha -= 51;
                    if (GameMain.flashAlpha <= 0) {
                        GameMain.flashFadeOut = false;
                        GameMain.flashing = false;
                    }
                }
                else {
                    GameMain.flashAlpha += 51;
                    if (GameMain.flashAlpha >= 255) {
                        GameMain.flashFadeOut = true;
                    }
                }
                int n18 = 0;
                switch (GameMain.flashColorIndex) {
                    case 0 -> n18 = 16777215;
                    case 1 -> n18 = 16711680;
                    default -> {
                    }
                }
                g.setColor(n18);
                g.setAlpha(GameMain.flashAlpha);
                g.fillRect(0, 0, 480, 854);
            }
            if (GameMain.shaking) {
                GameMain.shakeTime += Gdx.graphics.getDeltaTime();
                int n19 = 0;
                switch (GameMain.shakeLevel) {
                    case 0 -> n19 = 2;
                    case 1 -> n19 = 4;
                    case 2 -> n19 = 4;
                    default -> {
                    }
                }
                // Swing at step 4: offsetY goes 4, 8, 12, turns, falls to -12, turns, and stops
                // when it reaches 0 on the way up, 12 frames in all. The stop test needs offsetY
                // to be a multiple of the step.
                if (GameMain.shakeDown) {
                    GameMain.offsetY -= n19;
                    if (GameMain.offsetY <= -n19 * 3) {
                        GameMain.shakeDown = false;
                    }
                }
                else {
                    GameMain.offsetY += n19;
                    if (GameMain.offsetY >= n19 * 3) {
                        GameMain.shakeDown = true;
                    }
                    if (GameMain.offsetY == 0) {
                        GameMain.shaking = false;
                    }
                }
            }
            // endLevelActor advances every frame in state 3, whatever the mode, so a fly-away
            // keeps moving across mode switches.
            GameMain.endLevelActor.act(Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Draws the background: two half-screen fills, then the attack-phase plate with a looping
     * light effect or the plate for gameLevel; the plane, three drifters and foreground appear
     * only for gameLevel 0 and 1.
     */
    public final void drawBubble(NumberRenderer g) {
        g.setColor(43775);
        g.fillRect(0, 0, 480, 427);
        g.setColor(0);
        g.fillRect(0, 427, 480, 427);
        if (GameMain.inAttackPhase) {
            g.draw(Assets.plateTexture.get(9), (float)(GameMain.offsetX + 240), (float)GameMain.offsetY, 17);
            g.draw(this.lightEffect, 240.0f, 854.0f);
            if (this.lightEffect.isComplete()) {
                this.lightEffect.start();
            }
        }
        else {
            int n5;
            if (GameMain.gameLevel == 0) {
                n5 = 0;
            }
            else if (GameMain.gameLevel == 1) {
                n5 = 10;
            }
            else {
                n5 = 14;
            }
            g.draw(Assets.plateTexture.get(n5), (float)(GameMain.offsetX + 240), (float)GameMain.offsetY, 17);
            if (GameMain.gameLevel < 2) {
                int n6;
                if (GameMain.gameLevel == 0) {
                    n6 = 15;
                }
                else {
                    n6 = 13;
                }
                g.draw(Assets.plateTexture.get(n6), this.plane.getX() + GameMain.offsetX, this.plane.getY() + GameMain.offsetY, 3, 0);
                this.plane.update();
                int n7;
                if (GameMain.gameLevel == 0) {
                    n7 = 5;
                }
                else {
                    n7 = 11;
                }
                final SpriteSheet sprite = Assets.plateTexture.get(n7);
                // Each drifter's alpha is set on the shared sheet just before that drifter is
                // drawn, since all three use the same sprite.
                for (int i = 0, n8 = this.drifters.length; i < n8; ++i) {
                    sprite.setAlpha(this.drifters[i].getAlpha());
                    g.draw(sprite, this.drifters[i].getPosX() + GameMain.offsetX, this.drifters[i].getPosY() + GameMain.offsetY, sprite.getWidth() * this.drifters[i].getScale(), sprite.getHeight() * this.drifters[i].getScale(), 3, 0);
                    this.drifters[i].move();
                }
                int n9;
                if (GameMain.gameLevel == 0) {
                    n9 = 6;
                }
                else {
                    n9 = 12;
                }
                g.draw(Assets.plateTexture.get(n9), (float)(GameMain.offsetX + 240), (float)(GameMain.offsetY + 854), 33);
            }
        }
    }

    public static void drawCounter(NumberRenderer g) {
        g.draw(Assets.plateTexture.get(8), (float)(GameMain.offsetX + 240), (float)(GameMain.offsetY + 854), 33);
    }

    /**
     * Draws the background, then the active enemy and attack-phase timer except in modes 9 and 17
     * and in mode 10 reached from 9, then advances the pulse timers and draws the star effect.
     */
    public final void drawHud(NumberRenderer g) {
        float scale = 1.0f;
        this.drawBubble(g);
        float x = (float)(GameMain.offsetX + 240);
        float y = (float)(GameMain.offsetY + 699 + 0);
        int n = 0;
        if (GameMain.mode != 9 && GameMain.mode != 17 && (GameMain.mode != 10 || GameMain.lastMode != 9)) {
            // A living enemy drops in by 55 per frame down to 0. A dead one follows endLevelActor
            // and spins 15° per frame while its scale is below 1. The direction comes from
            // isGuarding.
            if (!this.getActiveEnemy().isDead()) {
                this.offsetDropY -= 55;
                if (this.offsetDropY < 0) {
                    this.offsetDropY = 0;
                }
                n = 0;
            }
            else if (GameMain.inAttackPhase && !GameMain.bonusMode) {
                n = 0;
            }
            else {
                scale = GameMain.endLevelActor.getScaleX();
                if (GameMain.endLevelActor.getScaleX() < 1.0f) {
                    if (this.getActiveEnemy().isGuarding()) {
                        this.swayAngle += 15;
                    }
                    else {
                        this.swayAngle -= 15;
                    }
                }
                this.swayAngle %= 360;
                x = GameMain.endLevelActor.getX();
                y = GameMain.endLevelActor.getY();
                n = this.swayAngle;
            }
            this.getActiveEnemy().draw(g, x, (float)(this.offsetDropY + y), scale, n, true);
            if (GameMain.inAttackPhase) {
                final SpriteSheet sprite = Assets.starTexture.get(5);
                final int w = sprite.getWidth();
                final int h = sprite.getHeight();
                g.draw(sprite, (float)(240 - w / 2), 182.0f, 36);
                final SpriteSheet sprite2 = Assets.starTexture.get(4);
                final float x2 = (float)(240 - w / 2);
                final float timer = GameMain.stateTimer;
                // The bar is cut to the time left; with a 200-wide sprite and 2.5 s left of 5, it
                // is 100 wide.
                g.draw(sprite2, x2, 182.0f, 0, 0, (int)(sprite2.getWidth() * timer / (GameMain.bonusMode ? 20 : 5)), h, 36);
                g.draw(this.fireEffect, 240.0f, 152.0f);
                if (this.fireEffect.isComplete()) {
                    this.fireEffect.start();
                }
            }
        }
        // pulseTime cycles from 0 to 1.5 in steps of 0.005 a frame, about 300 frames per cycle.
        this.pulseTime += 0.005f;
        if (this.pulseTime > 1.5f) {
            this.pulseTime = 0.0f;
        }
        this.pulseStep += Gdx.graphics.getDeltaTime();
        if (this.pulseStep > 0.5f) {
            this.pulseStep = 0.0f;
            // pulseSteps must not be empty, or the modulo throws ArithmeticException. The
            // frame advances every 0.5 s.
            this.frameIndex = (this.frameIndex + 1) % GamePlayState.pulseSteps.length;
        }
        if (this.starEffect != null) {
            g.draw(this.starEffect, (float)(this.starRight ? 380 : 100), 110.0f);
        }
    }

    /**
     * Outside bonus mode this is enemies[enemyIndex]; in bonus mode bonusOrder must already be
     * filled by enterBonus.
     */
    final Enemy getActiveEnemy() {
        return GameMain.bonusMode ? this.enemies[this.bonusOrder[this.bonusPos]] : this.enemies[GameMain.enemyIndex];
    }

    /**
     * Returns at once while a transition effect plays or a dialog is open, so spawning, popups,
     * floats, HP drain and all timers pause together.
     */
    private void updateGame() {
        if (TransitionEffects.currentEffect >= 0 || MessageDialog.isActive()) {
            return;
        }
        this.getActiveEnemy().updateState();
        if (!GameMain.inAttackPhase) {
            int activeLayers = 0;
            for (int i = 0; i < this.layers.size(); ++i) {
                final GameLayer layer = this.layers.get(i);
                if (this.boostActive) {
                    layer.update(4.0f);
                }
                else {
                    layer.reset();
                }
                // Finished layers are disposed and removed, and the index steps back so the next
                // one is not skipped.
                if (!layer.isFinished()) {
                    ++activeLayers;
                }
                else {
                    layer.dispose();
                    this.layers.remove(i);
                    --i;
                }
            }
            // New work starts only when no layer is active and the level has not ended; a pending
            // arc takes that turn, and bonus mode spawns nothing.
            if (!this.levelEnded && activeLayers <= 0) {
                boolean f2 = false;
                if (this.pendingArcs.size() > 0 && TransitionEffects.currentEffect == -1) {
                    TransitionEffects.startEffect(this.pendingArcs.get(0).intValue());
                    this.pendingArcs.remove(0);
                    f2 = true;
                }
                if (!f2 && !GameMain.bonusMode) {
                    this.spawnInterval += Gdx.graphics.getDeltaTime();
                    // With introAlpha 0.3 a layer spawns 0.3 s after the last one cleared; after
                    // an attack phase on a living enemy the first wait is 0.6 s.
                    if (!(this.spawnInterval < this.introAlpha)) {
                        this.introAlpha = 0.3f;
                        this.spawnInterval = 0.0f;
                        // Arc tables are indexed per enemy per game level, so each FontLoader arc
                        // array needs 3 × Enemy.maxNum entries. For example, enemyIndex 2 at
                        // gameLevel 1 reads entry Enemy.maxNum + 2.
                        final int n = GameMain.enemyIndex + GameMain.gameLevel * Enemy.maxNum;
                        Gdx.app.log("GameMain", "addArc : level = " + (n + 1));
                        Gdx.app.log("GameMain", "addArc : index = " + n);
                        final int nextInt = Rng.nextInt(1, 100);
                        Gdx.app.log("GameMain", "rand = " + nextInt);
                        // Weights are cumulative percentages over a roll of 1 to 100: with A to E
                        // of 30, 20, 10, 10 and 10, a roll of 55 passes 30 and 50 and lands in the
                        // third band, kind 2. Rolls above the sum pick kind 5.
                        final int j = FontLoader.arcWeightA[n];
                        final int k = FontLoader.arcWeightB[n];
                        final int l = FontLoader.arcWeightC[n];
                        final int n2 = FontLoader.arcWeightD[n];
                        final int n3 = FontLoader.arcWeightE[n];
                        int rand;
                        int n5;
                        // pick the arc type from the per-level weight table
                        if (nextInt <= j) {
                            rand = 2;
                            n5 = 0;
                        }
                        else if (nextInt <= j + k) {
                            rand = 2;
                            n5 = 1;
                        }
                        else if (nextInt <= j + k + l) {
                            rand = 2;
                            n5 = 2;
                        }
                        else if (nextInt <= j + k + l + n2) {
                            n5 = 3;
                            rand = 2;
                        }
                        else if (nextInt <= j + k + l + n2 + n3) {
                            n5 = 4;
                            rand = 2;
                        }
                        else {
                            n5 = 5;
                            // Kind 5 rolls again against the four sub-weights in the same
                            // cumulative way to choose the ArcGroup type 2 to 5, and type 6 above
                            // their sum.
                            final int i2 = FontLoader.arcSubA[n];
                            final int i3 = FontLoader.arcSubB[n];
                            final int i4 = FontLoader.arcSubC[n];
                            final int i5 = FontLoader.arcSubD[n];
                            final int nextInt2 = Rng.nextInt(1, 100);
                            if (nextInt2 <= i2) {
                                rand = 2;
                            }
                            else if (nextInt2 <= i2 + i3) {
                                rand = 3;
                            }
                            else if (nextInt2 <= i2 + i3 + i4) {
                                rand = 4;
                            }
                            else if (nextInt2 <= i2 + i3 + i4 + i5) {
                                rand = 5;
                            }
                            else {
                                rand = 6;
                            }
                        }
                        Gdx.app.log("GameMain", "addArc : arcType = " + n5);
                        final float speedA = getSpawnSpeed(n);
                        // speedB = min(4 + n × 0.05 + streak × 0.02, 9) plus random tenths;
                        // TimingBars use it and Critters use getSpawnSpeed(n). Since n includes
                        // gameLevel × Enemy.maxNum, later rounds spawn faster.
                        final float min = Math.min(n * 0.05f + 4.0f + GameMain.streak * 0.02f, 9.0f);
                        final float speedB = 0.1f * Rng.nextInt(0, 5) + min;
                        Object o;
                        switch (n5) {
                            case 0: {
                                // Single targets go to x 128 to 160 or 320 to 352, chosen by a
                                // coin flip, with y 467 to 577; pairs sit at x 120 and 360.
                                final int beatX = Rng.nextInt(0, 1) == 0 ? Rng.nextInt(128, 160) : Rng.nextInt(320, 352);
                                final int beatY = Rng.nextInt(467, 577);
                                o = new Critter(beatX, beatY, speedA, 0.2f, this);
                                break;
                            }
                            case 1: {
                                final Critter beatLeft = new Critter(120, speedA, this);
                                final Critter beatRight = new Critter(360, speedA, this);
                                o = new DualLayer(beatLeft, beatRight);
                                // For enemy 1, every pair of Critters also starts transition
                                // effect 16.
                                if (GameMain.enemyIndex == 1) {
                                    TransitionEffects.startEffect(16);
                                }
                                break;
                            }
                            case 2: {
                                final int typeX = Rng.nextInt(0, 1) == 0 ? Rng.nextInt(128, 160) : Rng.nextInt(320, 352);
                                final int typeY = Rng.nextInt(467, 577);
                                o = new TimingBar(typeX, typeY, speedB, this);
                                break;
                            }
                            case 3: {
                                final TimingBar layerLeft = new TimingBar(120, 527, speedB, this);
                                final TimingBar layerRight = new TimingBar(360, 527, speedB, this);
                                o = new DualLayer(layerLeft, layerRight);
                                break;
                            }
                            case 4: {
                                if (Rng.nextInt(0, 1) == 0) {
                                    final Critter beatLeft = new Critter(120, speedA, this);
                                    final TimingBar layerRight = new TimingBar(360, 527, speedB, this);
                                    o = new DualLayer(beatLeft, layerRight);
                                    break;
                                }
                                final TimingBar layerLeft = new TimingBar(120, 527, speedB, this);
                                final Critter beatRight = new Critter(360, speedA, this);
                                o = new DualLayer(layerLeft, beatRight);
                                break;
                            }
                            case 5: {
                                // Cleared here so that the group's first miss is recorded
                                // by handleHit.
                                this.comboStarted = false;
                                o = new ArcGroup(this, rand, speedB);
                                break;
                            }
                            default: {
                                o = null;
                                break;
                            }
                        }
                        this.layers.add((GameLayer)o);
                    }
                }
            }
        }
        this.updatePopups();
        this.updateFloats();
        if (!this.levelEnded) {
            // The drain passes a negative amount of 3% of max HP per second, 1% during boost; with
            // max HP 1000 and a 0.02 s frame that is -0.6.
            this.applyDrain((this.boostActive ? 0.01f : 0.03f) * (-Gdx.graphics.getDeltaTime() * this.player.getMaxHp()));
            if (this.player.hpRatio() <= 0.3f) {
                this.queueArc(2);
            }
        }
        if (this.boostActive) {
            this.boostTimer -= Gdx.graphics.getDeltaTime();
            if (this.boostTimer <= 0.0f) {
                // Boost end puts the saved magnitude back on swayDir with its current sign.
                if (this.swayDir > 0) {
                    this.swayDir = this.swaySpeed;
                }
                else {
                    this.swayDir = -this.swaySpeed;
                }
                this.boostActive = false;
            }
        }
        if (this.shieldActive) {
            this.shieldTimer -= Gdx.graphics.getDeltaTime();
            if (this.shieldTimer <= 0.0f) {
                this.shieldActive = false;
            }
        }
        if (GameMain.inAttackPhase) {
            GameMain.stateTimer -= Gdx.graphics.getDeltaTime();
            // At time-out a dead enemy ends the level, bonus mode opens the result screen, and
            // otherwise the next spawn waits 0.6 s.
            if (GameMain.stateTimer <= 0.0f) {
                GameMain.inAttackPhase = false;
                if (this.getActiveEnemy().isDead()) {
                    this.endCurLevel();
                }
                else if (GameMain.bonusMode) {
                    GameMain.requestState(17);
                }
                else {
                    this.spawnInterval = 0.0f;
                    this.introAlpha = 0.6f;
                }
            }
        }
    }

    /**
     * Starts a new run: items cleared, every power-up back to one, player and stats reset, enemy 0
     * at the current gameLevel's HP, and attack phase and bonus mode off.
     */
    public final void resetState() {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].clear();
        }
        for (int i = 0; i < this.powerUps.length; ++i) {
            this.powerUps[i].setCount(1);
        }
        this.player.reset();
        this.boostActive = false;
        this.shieldActive = false;
        GameMain.reviveRequested = false;
        GameMain.toothCombo = 0;
        this.spawnInterval = 0.0f;
        this.introAlpha = 0.3f;
        GameMain.newRecord = false;
        GameMain.score = 0;
        GameMain.maxStreak = 0;
        GameMain.hitCount = 0;
        GameMain.missCount = 0;
        GameMain.enemyIndex = 0;
        this.spriteScale = 1.0f;
        this.swayAngle = 0;
        // The new enemy starts 550 below its place and drops in through drawHud.
        this.offsetDropY = 550;
        final Enemy activeEnemy = this.getActiveEnemy();
        // Max HP is base HP times the gameLevel multiplier, set before reset so the reset uses it.
        activeEnemy.setMaxHp(activeEnemy.getBaseHp() * GameMain.difficultyMultipliers[GameMain.gameLevel]);
        this.getActiveEnemy().reset();
        this.levelEnded = false;
        GameMain.inAttackPhase = false;
        GameMain.bonusMode = false;
        Gdx.app.log("GameMain", "---------------------------  newGame Enemy init-------------------------");
        Gdx.app.log("GameMain", "gameLevel = " + GameMain.gameLevel);
        Gdx.app.log("GameMain", "resetEnemy: index=" + GameMain.enemyIndex);
        Gdx.app.log("GameMain", "ID:" + activeEnemy.getId() + "  Name:" + activeEnemy.getName());
        Gdx.app.log("GameMain", "HP:" + activeEnemy.getHp());
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
    }

    /**
     * Brings in the next enemy, or the same one again when resetEnemy is false, with the player's
     * HP bar refilled by the full max HP passed to applyDrain.
     */
    public final void nextEnemy(boolean resetEnemy) {
        this.levelEnded = false;
        this.spriteScale = 1.0f;
        this.swayAngle = 0;
        this.offsetDropY = 550;
        this.applyDrain(this.player.getMaxHp());
        if (resetEnemy) {
            ++GameMain.enemyIndex;
            // After the last enemy the index returns to 0, loopCount and gameLevel rise with
            // gameLevel capped at 2, and that gameLevel is marked unlocked.
            if (GameMain.enemyIndex > this.enemies.length - 1) {
                GameMain.enemyIndex = 0;
                ++this.loopCount;
                ++GameMain.gameLevel;
                if (GameMain.gameLevel > 2) {
                    GameMain.gameLevel = 2;
                }
                this.achievements.unlocked[GameMain.gameLevel] = true;
            }
            if (GameMain.maxEnemyReached < GameMain.enemyIndex) {
                GameMain.maxEnemyReached = GameMain.enemyIndex;
            }
        }
        final Enemy activeEnemy = this.getActiveEnemy();
        activeEnemy.setMaxHp(activeEnemy.getBaseHp() * GameMain.difficultyMultipliers[GameMain.gameLevel]);
        this.getActiveEnemy().reset();
        Gdx.app.log("GameMain", "---------------------------  Reset Enemy-------------------------");
        Gdx.app.log("GameMain", "resetEnemy: index=" + GameMain.enemyIndex + "  loop=" + this.loopCount);
        Gdx.app.log("GameMain", "ID:" + activeEnemy.getId() + "  Name:" + activeEnemy.getName());
        Gdx.app.log("GameMain", "Att:" + activeEnemy.getAttack() + "  HP:" + activeEnemy.getHp() + "  SPEED:" + getSpawnSpeed(GameMain.enemyIndex));
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
        // From enemy index 9 on, a dialog shows instead of the ready intro.
        if (GameMain.enemyIndex >= 9) {
            MessageDialog.showDialog(99, GamePlayState.localize("Demo"), -1);
        }
        else {
            GameMain.requestState(9);
        }
    }

    /**
     * bonusOrder holds 0 to maxEnemyReached in shuffled order, so maxEnemyReached must be below
     * Enemy.maxNum. With the default of 1, there are two entries.
     */
    private void enterBonus() {
        GameMain.bonusMode = true;
        GameMain.bonusGold = 0;
        // A kill in a streak attack phase leaves lastShownStreak at the streak; reopen the check.
        this.lastShownStreak = -1;
        final int size = GameMain.maxEnemyReached + 1;
        this.bonusOrder = new int[size];
        for (int b = 0; b < size; ++b) {
            this.bonusOrder[b] = b;
        }
        Rng.shuffle(this.bonusOrder);
        this.bonusPos = 0;
        this.resetBonusEnemy(true);
    }

    /**
     * Readies the next bonus enemy. With init false bonusPos advances and wraps, so with three
     * entries position 2 goes back to 0; with init true the first entry is kept.
     */
    public final void resetBonusEnemy(boolean init) {
        this.levelEnded = false;
        this.spriteScale = 1.0f;
        this.swayAngle = 0;
        this.offsetDropY = 550;
        if (!init) {
            ++this.bonusPos;
            if (this.bonusPos > this.bonusOrder.length - 1) {
                this.bonusPos = 0;
            }
        }
        this.getActiveEnemy().resetHp();
        this.getActiveEnemy().clearState();
    }

    static void finishBonusIntro(GameMain game) {
        game.bonusIntroDone = true;
    }

    /**
     * Slides the result panel out to x 720 over 1 s, then BackToEnemyStep runs.
     */
    public final void closeBonusResult() {
        this.bonusActor.addAction(Actions.sequence(Actions.moveTo(720.0f, 387.0f, 1.0f, Interpolation.swingIn), new BackToEnemyStep(this)));
    }

    /**
     * Coins show capped at 99999 and score at 9999999. The menu button is hidden in modes 10, 3,
     * 11 and 8, and in play the boost and shield icons appear with their seconds.
     */
    public final void drawTopBar(NumberRenderer g) {
        g.draw(Assets.hitTexture.get(10), (float)(GameMain.offsetX + 40), (float)(GameMain.offsetY + 34), 6);
        g.draw(Assets.hitTexture.get(82), (float)(GameMain.offsetX + 3), (float)(GameMain.offsetY + 35), 6);
        g.drawNumber(null, 1.0f, Assets.hitTexture.get(85), Math.min(99999, GameMain.coins), GameMain.offsetX + 130 - 5, GameMain.offsetY + 35, 3, false, 10, -5);
        final SpriteSheet value = Assets.hitTexture.get(54);
        value.setAlpha(255);
        g.drawNumber(null, 1.0f, value, Math.min(9999999, GameMain.score), GameMain.offsetX + 479, GameMain.offsetY + 35 - 3 + 2, 10, false, 12, -8);
        if (GameMain.mode != 10 && GameMain.mode != 3 && GameMain.mode != 11 && GameMain.mode != 8) {
            this.menuButton.draw(g, GameMain.offsetX, GameMain.offsetY);
        }
        this.backButton.draw(GCanvas.sceneRoot, GameMain.offsetX, GameMain.offsetY);
        if (GameMain.mode == 1) {
            int n;
            if (this.boostActive) {
                final SpriteSheet sprite2 = Assets.hitTexture.get(44);
                // In the last 5 s the icon hides while its blink timer is below 0.2 of a 0.4 s
                // cycle, so it blinks every 0.2 s.
                if (!(this.boostTimer <= 5.0f) || !(this.blinkTimerA < 0.2f)) {
                    g.draw(sprite2, 455.0f, 110.0f, 0.5f * sprite2.getWidth(), 0.5f * sprite2.getHeight(), 33, 0);
                }
                g.drawNumber(null, 0.7f, Assets.hitTexture.get(47), (int)this.boostTimer, 455.0f, 112.0f, 17, false, 11, -5);
                if (this.boostTimer <= 5.0f) {
                    this.blinkTimerA += Gdx.graphics.getDeltaTime();
                    if (this.blinkTimerA > 0.4f) {
                        this.blinkTimerA = 0.0f;
                    }
                }
                // The shield icon shifts left to x 405 when the boost icon is using x 455.
                n = 405;
            }
            else {
                n = 455;
            }
            if (this.shieldActive) {
                final SpriteSheet sprite3 = Assets.hitTexture.get(45);
                if (!(this.shieldTimer <= 5.0f) || !(this.blinkTimerB < 0.2f)) {
                    g.draw(sprite3, (float)n, 110.0f, 0.5f * sprite3.getWidth(), 0.5f * sprite3.getHeight(), 33, 0);
                }
                g.drawNumber(null, 0.7f, Assets.hitTexture.get(47), (int)this.shieldTimer, (float)n, 112.0f, 17, false, 11, -5);
                if (this.shieldTimer <= 5.0f) {
                    this.blinkTimerB += Gdx.graphics.getDeltaTime();
                    if (this.blinkTimerB > 0.4f) {
                        this.blinkTimerB = 0.0f;
                    }
                }
            }
        }
    }

    /**
     * Draws the lower HUD and, in mode 1, runs the game step; the order sets layering: plate, item
     * drops, slots, rank icon, counts, combo counter, teeth, HP bar, stage, hands, then targets,
     * popups and floats.
     */
    private void drawCoins(NumberRenderer g) {
        g.draw(Assets.plateTexture.get(8), (float)(GameMain.offsetX + 240), (float)(GameMain.offsetY + 854), 33);
        // The first pass collects finished item bouncers and draws those not landing, beneath the
        // slots; the pass at the end of the combo block draws the landing ones above the counter.
        this.updateBouncers(g, false);
        final int length = this.slotButtons.length;
        // Slots and their counts appear only once transition effect 4 has been shown, and only for
        // power-ups with a count above 0.
        if (TransitionEffects.effectShown[4]) {
            for (int i = 0; i < length; ++i) {
                if (this.powerUps[GameMain.itemOrder[i]].getCount() > 0) {
                    this.slotButtons[i].draw(g, GameMain.offsetX, GameMain.offsetY);
                }
            }
        }
        if (this.rankAnimating) {
            this.bubbleActor.act(Gdx.graphics.getDeltaTime());
            final SpriteSheet sprite = Assets.hitTexture.get(iconFor(this.rank));
            final int width = sprite.getWidth();
            final int height = sprite.getHeight();
            final float scaleX = this.bubbleActor.getScaleX();
            final float scaleY = this.bubbleActor.getScaleY();
            // With rankShown set, y is offset by height × (1 - scaleY) / 2, so the bottom edge
            // stays fixed. For example, scaleY 0.5 shifts it by a quarter of the height.
            g.draw(sprite, this.bubbleActor.getX(), this.bubbleActor.getY() + (this.rankShown ? (height - height * scaleY / 2.0f - height / 2) : 0.0f), scaleX * width, scaleY * height, width / 2, height / 2, this.bubbleActor.getRotation(), 3, false, false);
        }
        if (TransitionEffects.effectShown[4]) {
            g.setClipping(true);
            g.batch.begin();
            for (int l = 0; l < length; ++l) {
                if (this.powerUps[GameMain.itemOrder[l]].getCount() > 0) {
                    // Counts show capped at 99 and are drawn inside their own batch begin and end
                    // with clipping on.
                    g.drawNumber(null, 1.0f, Assets.hitTexture.get(47), Math.min(this.powerUps[GameMain.itemOrder[l]].getCount(), 99), l * 110 + 210 + GameMain.offsetX + 35, GameMain.offsetY + 821, 40, false, 11, -5);
                }
            }
            g.batch.end();
            g.setClipping(false);
        }
        if (TransitionEffects.effectShown[4]) {
            this.comboActor.act(Gdx.graphics.getDeltaTime());
            final int n = GameMain.offsetX + 62;
            final int n2 = GameMain.offsetY + 766;
            final float scaleX2 = this.comboActor.getScaleX();
            final float scaleY2 = this.comboActor.getScaleY();
            final SpriteSheet sprite2 = Assets.hitTexture.get(60);
            final int width2 = sprite2.getWidth();
            final int height2 = sprite2.getHeight();
            g.draw(sprite2, (float)n, n2 + (height2 - height2 * scaleY2 / 2.0f) - height2 / 2, width2 * scaleX2, scaleY2 * height2, 3, 0);
            final int comboValue = GameMain.toothCombo;
            final int n3 = n2 + 30;
            final SpriteSheet sprite3 = Assets.hitTexture.get(52);
            // The digit sheet has 11 cells of width n4; drawNumber draws the digits and cell 10 is
            // drawn after them. Combo 45 gives three cells spanning 3 × n4 - 10, centered on x 62.
            final int n4 = sprite3.getWidth() / 11;
            final int n5 = ("" + comboValue).length() + 1;
            final int n6 = n5 * n4 + (n5 - 1) * -5;
            g.drawNumber(null, 1.0f, sprite3, comboValue, n - n6 / 2, n3, 6, false, 11, -5);
            g.draw(sprite3, (float)(n - n6 / 2 + (n4 - 5) * (n5 - 1)), (float)n3, n4 * 10, 0, n4, sprite3.getHeight(), 6);
            // Combo 30 to 59 shows bubble effect 0, 60 to 89 effect 1, and 90 or more effect 2.
            if (GameMain.toothCombo >= 30) {
                EmitterRecorder emitterRecorder;
                if (GameMain.toothCombo < 60) {
                    emitterRecorder = this.bubbleEffect0;
                }
                else if (GameMain.toothCombo < 90) {
                    emitterRecorder = this.bubbleEffect1;
                }
                else {
                    emitterRecorder = this.bubbleEffect2;
                }
                g.draw(emitterRecorder, (float)(n - 20), (float)n2);
                if (emitterRecorder.isComplete()) {
                    emitterRecorder.reset();
                }
            }
            this.updateBouncers(g, true);
        }
        this.drawToothDrops(g);
        this.progressBar.draw(g);
        this.progressBar.update();
        this.stage.act();
        this.stage.draw();
        SpriteSheet sprite4;
        // The hands use image 33 under the shield and the tier's sheet otherwise; tier 2 draws
        // them rotated by 30 and -30 degrees about their centers, other tiers draw a mirrored
        // pair.
        if (this.shieldActive) {
            sprite4 = Assets.hitTexture.get(33);
        }
        else {
            sprite4 = getSheetForLevel(GameMain.level);
        }
        final int n7 = this.tierOffsets[getTier(GameMain.level)];
        final int width3 = sprite4.getWidth();
        final int height3 = sprite4.getHeight();
        if (getTier(GameMain.level) == 2 && !this.shieldActive) {
            g.draw(sprite4, this.leftDoor.getX() - width3 / 2, this.leftDoor.getY() + n7 - height3 / 2, width3, height3, width3 / 2, height3 / 2, 30.0f, false);
            g.draw(sprite4, this.rightDoor.getX() - width3 / 2, this.rightDoor.getY() + n7 - height3 / 2, width3, height3, width3 / 2, height3 / 2, -30.0f, true);
        }
        else {
            g.draw(sprite4, this.leftDoor.getX(), n7 + this.leftDoor.getY(), 3, 0);
            g.draw(sprite4, this.rightDoor.getX(), n7 + this.rightDoor.getY(), 3, 2);
        }
        SpriteSheet sprite5;
        if (this.shieldActive) {
            sprite5 = Assets.hitTexture.get(37);
        }
        else {
            sprite5 = Assets.hitTexture.get(getTier(GameMain.level) + 35);
        }
        sprite5.setAlpha(this.leftHand.getColor().a);
        g.draw(sprite5, this.leftHand.getX(), this.leftHand.getY(), 3, 0);
        sprite5.setAlpha(this.rightHand.getColor().a);
        g.draw(sprite5, this.rightHand.getX(), this.rightHand.getY(), 3, 2);
        // The game step runs only in mode 1, after the HUD has been drawn; other modes that call
        // drawCoins get the drawing alone.
        if (GameMain.mode == 1) {
            this.updateGame();
        }
        // During the attack phase the spinners replace the targets.
        if (GameMain.inAttackPhase) {
            this.drawSpinners(g);
        }
        else {
            this.drawLayers(g);
        }
        this.drawPopups(g);
        this.drawFloats(g);
    }

    /**
     * bigComboCount below 3 gives tier 2, 3 and 4 give tier 3, 5 gives tier 1, and above 5 a
     * random tier from Rng.nextInt(1, 3).
     */
    public static int getSelectedTier() {
        int tier = 3;
        final int combos = GameMain.bigComboCount;
        if (combos < 3) {
            tier = 2;
        }
        else if (combos >= 5) {
            if (combos == 5) {
                tier = 1;
            }
            else {
                tier = Rng.nextInt(1, 3);
            }
        }
        return tier;
    }

    static void drain(GameMain game, float amount) {
        game.applyDrain(amount);
    }

    /**
     * After the change the HP bar is set to ratio × 480, so half HP gives 240. A death ends the
     * run when revive was already used, and otherwise opens the mode 3 countdown.
     */
    private void applyDrain(final float n) {
        this.player.damage(n);
        final float ratio = this.player.hpRatio();
        this.progressBar.setValue((int)(ratio * 480.0f));
        if (this.player.isDead()) {
            if (GameMain.reviveRequested) {
                GameMain.runOver = true;
                GameMain.requestState(2);
            }
            else {
                GameMain.requestState(3);
            }
        }
    }

    /**
     * n is the hit type (0, 1, or 2 for a miss), b is true for the left half, and n2 is the layer
     * kind, -1 for spinner taps.
     */
    private void recordHit(final int n, final boolean b, final int n2) {
        int n3 = 4;
        final Enemy activeEnemy = this.getActiveEnemy();
        // Ignored once the enemy is dead, except during a non-bonus attack phase.
        if (!activeEnemy.isDead() || !GameMain.bonusMode && GameMain.inAttackPhase) {
            Gdx.app.log("GameMain", "beat............................... type:" + n);
            ++GameMain.hitCount;
            if (n == 2) {
                GameMain.streak = 0;
                this.lastShownStreak = -1;
                ++GameMain.missCount;
                this.player.clearState();
                // A miss costs 30% of max HP, or 25% with item 2 selected, less 0.25% per level:
                // level 10 without the item gives (0.3 - 0.025) × max = 0.275 × max, passed
                // negative.
                this.applyDrain(-((this.isItemUnlocked(2) ? 0.25f : 0.3f) - 0.0025f * GameMain.level) * this.player.getMaxHp());
            }
            else {
                // A type 0 hit plays sound 8 when the enemy is in the hit state for a left hit or
                // the dying state for a right one; otherwise the sound follows level / 9: tier 2
                // gives 20, tier 3 gives 19, the shield gives 17, and tiers 0 and 1 give 4.
                if (n == 0 && (b && activeEnemy.isHit() || !b && activeEnemy.isDying())) {
                    AudioManager.playSound(8);
                }
                else {
                    switch (this.shieldActive ? 4 : GameMain.level / 9) {
                        case 2 -> n3 = 20;
                        case 3 -> n3 = 19;
                        case 4 -> n3 = 17;
                        default -> {
                        }
                    }
                    AudioManager.playSound(n3);
                }
                if (!GameMain.inAttackPhase) {
                    ++GameMain.streak;
                    this.lastShownStreak = -1;
                    if (GameMain.maxStreak < GameMain.streak) {
                        GameMain.maxStreak = GameMain.streak;
                    }
                }
                int n4;
                Actor door;
                // A left-half hit moves rightDoor in from x -120 and a right-half hit moves
                // leftDoor in from 600; each reaches (240, 490) in 0.12 s, runs HitStep, then
                // leaves to the far side in 0.1 s. Adding it to the stage lets stage.act in
                // drawCoins run it.
                if (b) {
                    door = this.rightDoor;
                    door.setPosition(-120.0f, 540.0f);
                    n4 = 600;
                }
                else {
                    door = this.leftDoor;
                    door.setPosition(600.0f, 540.0f);
                    n4 = -120;
                }
                door.addAction(Actions.sequence(Actions.moveTo(240.0f, 490.0f, 0.12f, Interpolation.linear), new HitStep(this, b, activeEnemy, n, n2), Actions.moveTo(n4, 540.0f, 0.1f, Interpolation.linear)));
                this.stage.addActor(door);
            }
        }
    }

    final void endCurLevel() {
        // Runs at most once per enemy; nextEnemy and resetBonusEnemy clear levelEnded.
        if (this.levelEnded) {
            return;
        }
        Gdx.app.log("GameMain", "endCurLevel.......");
        this.levelEnded = true;
        this.layers.clear();
        if (!GameMain.bonusMode) {
            GameMain.inAttackPhase = false;
        }
        // The actor starts at the enemy's draw point (240, 699) at full scale and opacity, and
        // drawHud follows it while the enemy is dead.
        GameMain.endLevelActor.setPosition(240.0f, 699.0f);
        GameMain.endLevelActor.setScale(1.0f);
        GameMain.endLevelActor.setColor(GameMain.endLevelActor.getColor().r, GameMain.endLevelActor.getColor().g, GameMain.endLevelActor.getColor().b, 1.0f);
        AudioManager.playSound(3);
        // The whole sequence starts after a 0.5 s delay. NextEnemyStep runs 1.5 s after StarRewardStep.
        final DelayAction action = Actions.delay(0.5f, Actions.sequence(Actions.parallel(Actions.moveTo(this.starRight ? 380 : 100, 110.0f, 1.2f), Actions.scaleTo(0.0f, 0.0f, 1.2f)), new StarRewardStep(this), Actions.delay(1.5f, new NextEnemyStep(this))));
        GameMain.endLevelActor.clearActions();
        GameMain.endLevelActor.addAction(action);
    }

    /**
     * Tier is level / 9 kept within 0 to 3: level 20 gives 2, level 35 gives 3, and a negative
     * quotient gives 0.
     */
    public static int getTier(final int n) {
        int n2 = 3;
        final int n3 = n / 9;
        if (n3 < 0) {
            n2 = 0;
        }
        else if (n3 <= 3) {
            n2 = n3;
        }
        return n2;
    }

    /**
     * Returns hand sheet 29 to 32, one for each tier.
     */
    public static SpriteSheet getSheetForLevel(final int i) {
        return Assets.hitTexture.get(getTier(i) + 29);
    }

    /**
     * Teeth drop when a roll of 1 to 100 is at most the chance: 10 with item 1 selected, 0
     * without, plus 15 in attack phase, 30 for hit type 1, or 5 otherwise. right chooses the start
     * x and the side they fly to.
     */
    static void dropLoot(GameMain game, int hitType, boolean right) {
        final int roll = Rng.nextInt(1, 100);
        int chance;
        if (game.isItemUnlocked(1)) {
            chance = 10;
        }
        else {
            chance = 0;
        }
        boolean dropTeeth;
        if (GameMain.inAttackPhase) {
            chance += 15;
            dropTeeth = roll <= chance;
        }
        else if (hitType == 1) {
            chance += 30;
            dropTeeth = roll <= chance;
        }
        else {
            chance += 5;
            dropTeeth = roll <= chance;
        }
        final Enemy enemy = game.getActiveEnemy();
        int startX;
        if (right) {
            startX = 270;
        }
        else {
            startX = 210;
        }
        int delayIndex;
        if (dropTeeth) {
            // Teeth split into image 103 per ten, 102 per remaining five and 101 per single: 27
            // gives 2, 1 and 2. drawToothDrops pays 10, 5 and 1 coins for them, 27 in total,
            // matching the count.
            final int teeth = Rng.nextInt(enemy.getMinTeeth(), enemy.getMaxTeeth());
            final int goldTeeth = teeth / 10;
            final int bloodTeeth = teeth % 10 / 5;
            final int plainTeeth = teeth % 5;
            delayIndex = 0;
            for (int i = 0; i < goldTeeth; i++) {
                int vx = Rng.nextInt(1, 3);
                final int vy = Rng.nextInt(-2, 2);
                vx = !right ? -vx : vx;
                // Each drop starts 0.05 s after the one before, counting across all kinds.
                game.toothDrops.add(new Bouncer(0, 103, startX, 120, 33, vx, vy, delayIndex * 0.05F));
                delayIndex++;
            }
            for (int i = 0; i < bloodTeeth; i++) {
                int vx = Rng.nextInt(1, 3);
                final int vy = Rng.nextInt(-2, 2);
                vx = !right ? -vx : vx;
                game.toothDrops.add(new Bouncer(0, 102, startX, 120, 33, vx, vy, delayIndex * 0.05F));
                delayIndex++;
            }
            for (int i = 0; i < plainTeeth; i++) {
                int vx = Rng.nextInt(1, 3);
                final int vy = Rng.nextInt(-2, 2);
                vx = !right ? -vx : vx;
                game.toothDrops.add(new Bouncer(0, 101, startX, 120, 33, vx, vy, delayIndex * 0.05F));
                delayIndex++;
            }
            Gdx.app.log("GameMain", "drop Tooth : id1Num = " + teeth);
            Gdx.app.log("GameMain", "drop Tooth : goldToothNum = " + goldTeeth);
            Gdx.app.log("GameMain", "drop Tooth : bloodToothNum = " + bloodTeeth);
            Gdx.app.log("GameMain", "drop Tooth : toothNum = " + plainTeeth);
        }
        else {
            delayIndex = 0;
        }
        // Item drops need effect 4 shown and no bonus mode. Both checks use the same roll with a
        // lower limit for the second, so a second drop always comes with a first.
        if (TransitionEffects.effectShown[4] && !GameMain.bonusMode) {
            final int itemRoll = Rng.nextInt(1, 100);
            final boolean dropFirst = GameMain.inAttackPhase ? itemRoll <= 5 : hitType == 1 ? itemRoll <= 30 : itemRoll <= 10;
            final boolean dropSecond = GameMain.inAttackPhase ? itemRoll <= 3 : hitType == 1 ? itemRoll <= 15 : itemRoll <= 5;
            if (dropFirst) {
                final int amount = Rng.nextInt(1, 3);
                // Items come in pairs per enemy tier: tier 1 gives indices 0 and 1, tier 3 gives 4
                // and 5, clamped to the range of items.
                int itemIndex = (enemy.getItemTier() - 1) * 2;
                if (itemIndex > OtherItem.MAX_NUM - 1) {
                    itemIndex = OtherItem.MAX_NUM - 1;
                }
                else if (itemIndex < 0) {
                    itemIndex = 0;
                }
                game.items[itemIndex].add(amount);
                for (int i = 0; i < amount; i++) {
                    int vx = Rng.nextInt(1, 3);
                    final int vy = Rng.nextInt(-2, 2);
                    vx = !right ? -vx : vx;
                    game.bouncers.add(new Bouncer(1, itemIndex, startX, 63, 763, vx, vy, delayIndex * 0.05F));
                    delayIndex++;
                }
            }
            if (dropSecond) {
                final int amount = Rng.nextInt(1, 3);
                int itemIndex = (enemy.getItemTier() - 1) * 2 + 1;
                if (itemIndex > OtherItem.MAX_NUM - 1) {
                    itemIndex = OtherItem.MAX_NUM - 1;
                }
                else if (itemIndex < 0) {
                    itemIndex = 0;
                }
                game.items[itemIndex].add(amount);
                for (int i = 0; i < amount; i++) {
                    int vx = Rng.nextInt(1, 3);
                    final int vy = Rng.nextInt(-2, 2);
                    vx = !right ? -vx : vx;
                    game.bouncers.add(new Bouncer(1, itemIndex, startX, 63, 763, vx, vy, delayIndex * 0.05F));
                    delayIndex++;
                }
            }
        }
    }

    /**
     * Finished teeth pay 1, 5 or 10 coins by image and are removed before the rest update and
     * draw; the finished check comes before update, so a tooth that ends this frame pays on the
     * next call.
     */
    private void drawToothDrops(final NumberRenderer g) {
        int size = this.toothDrops.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                if (this.toothDrops.get(i).isFinished()) {
                    switch (this.toothDrops.get(i).getImageId()) {
                        case 101 -> addCoins(1);
                        case 102 -> addCoins(5);
                        case 103 -> addCoins(10);
                        default -> {
                        }
                    }
                    this.toothDrops.remove(i);
                    --size;
                    --i;
                }
            }
            for (int i = 0, size2 = this.toothDrops.size(); i < size2; ++i) {
                this.toothDrops.get(i).update();
                this.toothDrops.get(i).draw(g);
            }
        }
    }

    /**
     * With b false, finished bouncers add to toothCombo and are removed, and on reaching 100 the
     * counter resets, bigComboCount rises, a sound plays and PowerUpFlightStep runs in the
     * counter's squash. Then b picks which bouncers update and draw: landing ones with true, the
     * rest with false.
     */
    private void updateBouncers(final NumberRenderer g, final boolean b) {
        int size = this.bouncers.size();
        if (size > 0) {
            if (!b) {
                for (int i = 0; i < size; ++i) {
                    if (this.bouncers.get(i).isFinished()) {
                        ++GameMain.toothCombo;
                        if (GameMain.toothCombo >= 100) {
                            GameMain.toothCombo = 0;
                            ++GameMain.bigComboCount;
                            AudioManager.playSound(21);
                            this.comboActor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 0.7f, 0.2f), new PowerUpFlightStep(this), Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.elasticOut)));
                        }
                        else if (GameMain.toothCombo < 0) {
                            GameMain.toothCombo = 0;
                        }
                        this.bouncers.remove(i);
                        --size;
                        --i;
                    }
                }
            }
            int size2 = this.bouncers.size();
            if (b) {
                for (int i = 0; i < size2; ++i) {
                    if (this.bouncers.get(i).isLanding()) {
                        this.bouncers.get(i).update();
                        this.bouncers.get(i).draw(g);
                    }
                }
            }
            else {
                for (int i = 0; i < size2; ++i) {
                    if (!this.bouncers.get(i).isLanding()) {
                        this.bouncers.get(i).update();
                        this.bouncers.get(i).draw(g);
                    }
                }
            }
        }
    }

    /**
     * Launches two splash images toward the hit side, each growing to a random scale of 0.5 to 1.0
     * over 0.2 s, then fading.
     */
    static void spawnSplash(final GameMain gameMain, final boolean b) {
        int x3;
        int x4;
        if (b) {
            x3 = 300;
            x4 = 401;
        }
        else {
            x3 = 180;
            x4 = 79;
        }
        final float n = Rng.nextInt(5, 10) * 0.1f;
        final SpriteSheet sprite = Assets.starTexture.get(0);
        sprite.setAlpha(255);
        // The sheet's own image actor is reused, so each call repositions and re-animates that one
        // actor and adds it to the stage.
        final AlignedImage image = sprite.image;
        image.setPosition(x3, 505.0f);
        image.setScale(0.0f);
        image.pack();
        image.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        image.addAction(Actions.sequence(Actions.sequence(Actions.parallel(Actions.moveTo(x4 + Rng.nextInt(-30, 30), Rng.nextInt(-150, 50) + 583, 0.2f), Actions.scaleTo(n, n, 0.2f)), Actions.delay(0.3f, Actions.alpha(0.0f, 0.3f)))));
        gameMain.stage.addActor(image);
        int x5;
        int x2;
        if (b) {
            x5 = 280;
            x2 = 360;
        }
        else {
            x5 = 200;
            x2 = 120;
        }
        final float n2 = Rng.nextInt(5, 10) * 0.1f;
        final SpriteSheet sprite2 = Assets.starTexture.get(1);
        sprite2.setAlpha(255);
        final AlignedImage image2 = sprite2.image;
        image2.setPosition(x5, 527.0f);
        image2.setScale(0.0f);
        image2.pack();
        image2.setOrigin(sprite2.getWidth() / 2, sprite2.getHeight() / 2);
        image2.addAction(Actions.sequence(Actions.sequence(Actions.parallel(Actions.moveTo(x2 + Rng.nextInt(-30, 30), Rng.nextInt(-150, 50) + 642, 0.2f), Actions.scaleTo(n2, n2, 0.2f)), Actions.delay(0.5f, Actions.alpha(0.0f, 0.3f)))));
        gameMain.stage.addActor(image2);
    }

    /**
     * Spends one count of the chosen power-up: 1 refills HP, 2 starts a 20 s boost storing the
     * sway magnitude, 3 starts a 20 s shield. Other indices spend the count with no effect.
     */
    public final void activatePowerUp(final int n) {
        if (this.powerUps[n].getCount() > 0) {
            this.powerUps[n].addCount(-1);
            switch (n) {
                case 1: {
                    this.player.resetHp();
                    break;
                }
                case 2: {
                    this.swaySpeed = Math.abs(this.swayDir);
                    this.swayDir = ((this.swayDir >= 0) ? 1 : -1);
                    this.boostTimer = 20.0f;
                    this.boostActive = true;
                    this.blinkTimerA = 0.0f;
                    break;
                }
                case 3: {
                    this.shieldTimer = 20.0f;
                    this.shieldActive = true;
                    this.blinkTimerB = 0.0f;
                    break;
                }
                default:
                    break;
            }
        }
    }

    public final void setButtonsVisible(final boolean visible) {
        for (int i = 0; i < this.slotButtons.length; ++i) {
            this.slotButtons[i].setVisible(visible);
        }
    }

    /**
     * Resets enemy and player and returns to the ready intro without marking a revive.
     */
    public final void resetLevel() {
        this.getActiveEnemy().reset();
        this.player.reset();
        GameMain.requestState(9);
    }

    public static void showReliveTip() {
        MessageDialog.showDialog(6, GamePlayState.localize("Relive_Tip"), -1);
    }

    /**
     * Marks the revive as used, so the next death ends the run, then resets enemy and player and
     * returns to the ready intro.
     */
    public final void reviveNow() {
        GameMain.reviveRequested = true;
        this.getActiveEnemy().reset();
        this.player.reset();
        GameMain.requestState(9);
    }

    public final void resetPlayer() {
        this.player.reset();
    }

    /**
     * Reads progress only when the flag byte at slot 1 is 1; otherwise the defaults stay. Each
     * value comes from the same slot and index that save writes, so both must change together.
     */
    private void loadSaveData() {
        this.dataLoaded = true;
        SaveData.load();
        GamePlayState.hasSave = (SaveData.readByte(1) == 1);
        if (GamePlayState.hasSave) {
            Gdx.app.log("GameMain", "readData..........");
            GamePlayState.musicOn = (SaveData.readByte(17) == 1);
            GamePlayState.soundEnabled = (SaveData.readByte(33) == 1);
            if (!GamePlayState.soundEnabled) {
                AudioManager.pauseMusic();
                AudioManager.stopAllSounds();
            }
            GameMain.coins = SaveData.readValue(52, 0);
            GameMain.toothCombo = SaveData.readValue(114, 0);
            GameMain.bigComboCount = SaveData.readValue(148, 0);
            GameMain.highScore = SaveData.readValue(244, 0);
            for (int i = 0; i < 3; ++i) {
                this.powerUps[i].setCount(SaveData.readValue(306, i));
            }
            GameMain.level = SaveData.readValue(402, 0);
            // The saved level indexes attackPerLevel directly, so it must be within 0 to 35, the range
            // upgradeLevel allows.
            this.player.init(FontLoader.attackPerLevel[GameMain.level]);
            GameMain.maxEnemyReached = SaveData.readValue(434, 0);
            final ModeScreenManager achievements = this.achievements;
            // Selected flags, face types and unlock flags come from their slots; entry 0 of
            // levelTypes is forced to 0 and unlocked[0] is always true.
            for (int j = 0; j < achievements.selected.length; ++j) {
                achievements.selected[j] = (SaveData.readValue(545, j) == 1);
            }
            for (int k = 0; k < achievements.levelTypes.length; ++k) {
                if (k == 0) {
                    achievements.levelTypes[0] = 0;
                }
                else {
                    achievements.levelTypes[k] = SaveData.readValue(465, k);
                }
            }
            for (int l = 0; l < achievements.unlocked.length; ++l) {
                achievements.unlocked[l] = ((l == 0) || SaveData.readValue(641, l) == 1);
            }
            achievements.selectedIndex = SaveData.readValue(625, 0);
            for (int n = 0; n < TransitionEffects.effectShown.length; ++n) {
                TransitionEffects.effectShown[n] = (SaveData.readValue(721, n) == 1);
            }
        }
    }

    /**
     * Levels cap at 35. upgradeCosts is read at the current level and attackPerLevel at the new one,
     * so they need 35 and 36 entries. Returns true only when coins were spent.
     */
    public final boolean upgradeLevel() {
        boolean b = false;
        if (GameMain.level >= 35) {
            GameMain.level = 35;
            MessageDialog.showText(GamePlayState.localize("Lv_Max"), -1);
        }
        else if (GameMain.coins < FontLoader.upgradeCosts[GameMain.level]) {
            MessageDialog.showDialog(4, GamePlayState.localize("Tooth_Tip"), -1);
        }
        else {
            // Coins are spent at the old level's cost before the level rises, and the player is
            // rebuilt from the new level's attack with HP refilled.
            addCoins(-FontLoader.upgradeCosts[GameMain.level]);
            ++GameMain.level;
            this.player.init(FontLoader.attackPerLevel[GameMain.level]);
            this.player.clearState();
            this.player.resetHp();
            b = true;
        }
        return b;
    }

    public static int getLevel() {
        return GameMain.level;
    }

    /**
     * Level 35 has no entry: the last cost shows. canUpgrade rules that level out before its cost
     * lookup.
     */
    public static int getUpgradeCost() {
        return FontLoader.upgradeCosts[Math.min(GameMain.level, FontLoader.upgradeCosts.length - 1)];
    }

    /**
     * The level check comes first, so level 35 never indexes upgradeCosts.
     */
    public static boolean canUpgrade() {
        final boolean b = GameMain.level >= 35;
        if (!b && GameMain.coins >= FontLoader.upgradeCosts[GameMain.level]) {
            return true;
        }
        return false;
    }

    /**
     * Dims the screen, moves and scales the three buttons with their actors, then draws an extra
     * image over button A while music is off.
     */
    private void drawResults(final NumberRenderer g) {
        g.drawColored(0, 0, 480, 854, 0, 75);
        for (int i = 0; i < this.resultActors.length; ++i) {
            this.resultActors[i].act(Gdx.graphics.getDeltaTime());
        }
        this.optionButtonA.setPosition(this.resultActors[0].getX(), this.resultActors[0].getY());
        this.optionButtonA.setScale(this.resultActors[0].getScaleX());
        this.optionButtonB.setPosition(this.resultActors[1].getX(), this.resultActors[1].getY());
        this.optionButtonB.setScale(this.resultActors[1].getScaleX());
        this.optionButtonC.setPosition(this.resultActors[2].getX(), this.resultActors[2].getY());
        this.optionButtonC.setScale(this.resultActors[2].getScaleX());
        this.optionButtonA.update();
        this.optionButtonB.update();
        this.optionButtonC.update();
        this.optionButtonA.draw(g);
        this.optionButtonB.draw(g);
        this.optionButtonC.draw(g);
        if (!AudioManager.isMusicEnabled()) {
            g.draw(Assets.hitTexture.get(21), this.optionButtonA.getX(), this.optionButtonA.getY(), this.optionButtonA.getWidth() * this.resultActors[0].getScaleX(), this.optionButtonA.getHeight() * this.resultActors[0].getScaleX(), 3, 0);
        }
    }

    /**
     * Play and the ready intro go to mode 10, mode 10 returns to the previous mode unless a dialog
     * is open, and the camera mode aborts to the mode select.
     */
    public final void resumeState() {
        this.achievements.update();
        switch (GameMain.mode) {
            case 1 -> GameMain.requestState(10);

            case 9 -> GameMain.requestState(10);

            case 10 -> {
                if (!MessageDialog.isActive()) {
                    GameMain.requestState(GameMain.lastMode);
                }
            }

            case 12 -> abortPhoto();

            default -> {
            }
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void init() {
    }

    @Override
    public final void leaveState() {
    }

    /**
     * Empty: the mode switch and the per-frame work happen in render.
     */
    @Override
    public final void updateState() {
    }

    @Override
    public final void tick() {
    }

    public final void save() {
        // A live camera preview is stopped first through abortPhoto.
        if (GameMain.mode == 12 && this.cameraPhase == Phase.preview) {
            abortPhoto();
        }
        // Writing only follows a load, so defaults never overwrite a save that was never read.
        if (this.dataLoaded) {
            GamePlayState.hasSave = true;
            SaveData.writeByte((byte) 1, 1);
            SaveData.writeByte((byte)(GamePlayState.musicOn ? 1 : 0), 17);
            SaveData.writeByte((byte)(GamePlayState.soundEnabled ? 1 : 0), 33);

            SaveData.writeValue(GameMain.coins, 52, 0);
            SaveData.writeValue(GameMain.toothCombo, 114, 0);
            SaveData.writeValue(GameMain.bigComboCount, 148, 0);
            SaveData.writeValue(GameMain.highScore, 244, 0);

            for (int i = 0; i < 3; ++i) {
                SaveData.writeValue(this.powerUps[i].getCount(), 306, i);
            }

            SaveData.writeValue(GameMain.level, 402, 0);
            SaveData.writeValue(GameMain.maxEnemyReached, 434, 0);
            this.achievements.saveState();

            for (int n3 = 0; n3 < TransitionEffects.effectShown.length; ++n3) {
                SaveData.writeValue(TransitionEffects.effectShown[n3] ? 1 : 0, 721, n3);
            }

            // SaveData.save runs after every value has been written.
            SaveData.save();
            Gdx.app.log("GameMain", "saveData..........");
            return;
        }
        Gdx.app.error("GameMain", "saveData. hasReaded = false.");
    }

    public final void onPreviewLeave() {
        if (GameMain.mode == 12) {
        }
    }

    @Override
    public final boolean onTouchDown(final int n, final int n2) {
        if (TransitionEffects.currentEffect < 0 && GameMain.mode == 1) {
            if (GameMain.inAttackPhase) {
                // In attack phase the tap zones are y 541 to 641 with x 25 to 125 on the left and
                // 355 to 455 on the right; both record type 1 hits, and bonus mode skips the popup
                // and float.
                if (n2 >= 541 && n2 <= 641) {
                    if (n >= 25 && n <= 125) {
                        this.recordHit(1, true, -1);
                        if (!GameMain.bonusMode) {
                            this.addPopup(75, 591, GameMain.streak, 1);
                            this.addFloat(75, 556, this.getComboDamage(1, -1));
                        }
                        if (Assets.feverSound != null) {
                            Assets.feverSound.spawn(75.0f, 591.0f);
                        }
                    }
                    if (n >= 355 && n <= 455) {
                        this.recordHit(1, false, -1);
                        if (!GameMain.bonusMode) {
                            this.addPopup(405, 591, GameMain.streak, 1);
                            this.addFloat(405, 556, this.getComboDamage(1, -1));
                        }
                        if (Assets.feverSound != null) {
                            Assets.feverSound.spawn(405.0f, 591.0f);
                        }
                    }
                }
            }
            else {
                for (int i = 0; i < this.layers.size(); ++i) {
                    this.layers.get(i).onTouchDown(n, n2);
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(final int n, final int n2) {
        // In play outside attack phase the lift goes to each layer's onTouchDrag; the result is
        // always false.
        if (GameMain.mode == 1 && !GameMain.inAttackPhase) {
            for (int i = 0; i < this.layers.size(); ++i) {
                this.layers.get(i).onTouchDrag(n, n2);
            }
            return false;
        }
        return false;
    }

    /**
     * Once a transition effect has fully played, a lift that released no region advances it. 10
     * moves to 11, 13 moves to 14, 11, 12, 14 and 15 stay, and anything else ends. startEffect(-1)
     * stops the current effect before the next one starts.
     */
    @Override
    public final boolean onTouchDragged(final int n, final int n2) {
        if (TransitionEffects.currentEffect >= 0 && TouchRegions.releaseCode == TouchRegions.CODE_NONE && TransitionEffects.effectTime >= 1.0f) {
            switch (TransitionEffects.currentEffect) {
                case 10 -> {
                    TransitionEffects.startEffect(-1);
                    TransitionEffects.startEffect(11);
                }
                case 11, 12, 14, 15 -> {
                }
                case 13 -> {
                    TransitionEffects.startEffect(-1);
                    TransitionEffects.startEffect(14);
                }
                default -> TransitionEffects.startEffect(-1);
            }
        }
        if (GameMain.mode == 1) {
            if (!GameMain.inAttackPhase) {
                for (int i = 0; i < this.layers.size(); ++i) {
                    this.layers.get(i).onTouchUp(n, n2);
                }
                return false;
            }
        }
        else if (GameMain.mode == 10 && (n < 145 || n > 395 || n2 < 42 || n2 > 142) && !MessageDialog.isActive()) {
            GameMain.requestState(GameMain.lastMode);
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(final int n) {
        return false;
    }

    @Override
    public final boolean onKeyUp(final int n) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    public static void resetStatics() {
    }

    /**
     * Loads face images once, after effect 15 has been shown or on desktop. A slot with a file
     * gets type 5 or 6; a missing file turns those back into 1 or 2.
     */
    public final void loadFaces() {
        if ((TransitionEffects.effectShown[15] || Gdx.app.getType() == ApplicationType.Desktop) && !this.facesLoaded) {
            this.facesLoaded = true;
            for (int i = 0; i < this.saveImages.length; ++i) {
                if (Gdx.files.external(faceFileName(i)).exists()) {
                    this.saveImages[i] = SpriteSheet.load(faceFileName(i), -1);
                    this.achievements.levelTypes[i + 1] = ((i == 0) ? 5 : 6);
                }
                else if (this.achievements.levelTypes[i + 1] == 5) {
                    this.achievements.levelTypes[i + 1] = 1;
                }
                else if (this.achievements.levelTypes[i + 1] == 6) {
                    this.achievements.levelTypes[i + 1] = 2;
                }
            }
        }
    }

    /**
     * Reads the selected flag by index; flag 1 adds 10 to the tooth drop chance and flag 2 lowers
     * the miss penalty.
     */
    private boolean isItemUnlocked(int allFrame) {
        return this.achievements.selected[allFrame];
    }

    /**
     * No selection, or only entry 0, gives every enemy wave 0; otherwise each enemy gets a random
     * index among the selected ones, so selections 0 and 2 give each enemy 0 or 2.
     */
    public final void enableFaces() {
        int n = 0;
        for (int i = 0; i < this.achievements.selected.length; ++i) {
            if (this.achievements.selected[i]) {
                ++n;
            }
        }
        Gdx.app.log("GameMain", "enableFace : num = " + n);
        if (n == 0) {
            this.resetFaces();
        }
        else if (n != 1 || !this.achievements.selected[0]) {
            final int[] array = new int[n];
            int b = 0;
            for (int j = 0; j < this.achievements.selected.length; ++j) {
                if (this.achievements.selected[j]) {
                    array[b] = j;
                    ++b;
                }
            }
            for (int k = 0; k < array.length; ++k) {
                Gdx.app.log("GameMain", "array[" + k + "] = " + array[k]);
            }
            for (int n2 = 0; n2 < this.enemies.length; ++n2) {
                final int n3 = array[Rng.nextInt(0, n - 1)];
                this.enemies[n2].setWave(n3);
                Gdx.app.log("GameMain", "enemyAll[" + n2 + "].faceIndex = " + this.enemies[n2].getWave());
            }
        }
        else {
            this.resetFaces();
        }
    }

    private void resetFaces() {
        for (int i = 0; i < this.enemies.length; ++i) {
            this.enemies[i].setWave(0);
        }
    }

    /**
     * Builds the relative path with the platform separator, for example Faces/face1.png on systems
     * using '/'.
     */
    private static String faceFileName(final int i) {
        return "Faces" + File.separator + "face" + i + ".png";
    }

    private static String faceTmpPath() {
        return "Faces" + File.separator + "tmp.jpg";
    }

    public static void openFaceMenu() {
        GameMain.requestState(11);
    }

    public static void openCamera() {
        GameMain.requestState(13);
    }

    /**
     * Marks the slot's face type (5 for slot 0, 6 for slot 1), selects it, saves that state and
     * returns to the mode select.
     */
    public final void acceptFace() {
        this.achievements.levelTypes[this.selectedSlot + 1] = ((this.selectedSlot == 0) ? 5 : 6);
        this.achievements.selected[this.selectedSlot + 1] = true;
        this.achievements.saveState();
        GameMain.requestState(11);
    }

    /**
     * Crops a 338 by 338 face from the photo at the screen box from (71, 255). With baseScale 1,
     * no pan and a 480 by 640 photo, the top-left is (0, 107), giving source (71, 148).
     */
    public final void savePhoto() {
        final float n = 240.0f + this.camOffsetX / 2.0f - GameMain.imgCamera.getWidth() * this.baseScale / 2.0f;
        final float n2 = 427.0f + this.camOffsetY / 2.0f - GameMain.imgCamera.getHeight() * this.baseScale / 2.0f;
        final int n3 = (int)(71.0f - n);
        final int n4 = (int)(255.0f - n2);
        final int n5 = (int)(338.0f / this.baseScale);
        final int n6 = (int)(338.0f / this.baseScale);
        Gdx.app.log("GameMain", "srcX = " + n3 + " srcY = " + n4 + " srcW = " + n5 + " srcH = " + n6);
        Gdx.app.log("GameMain", "imgCameraScale = " + this.baseScale);
        // The file is read again and copied at baseScale, so the crop coordinates are in screen
        // pixels; n5 and n6 appear only in the log.
        final Pixmap pixmap = new Pixmap(Gdx.files.external(faceTmpPath()));
        final Pixmap pixmap2 = new Pixmap((int)(GameMain.imgCamera.getWidth() * this.baseScale), (int)(GameMain.imgCamera.getHeight() * this.baseScale), Pixmap.Format.RGBA8888);
        pixmap2.drawPixmap(pixmap, 0, 0, GameMain.imgCamera.getWidth(), GameMain.imgCamera.getHeight(), 0, 0, pixmap2.getWidth(), pixmap2.getHeight());
        pixmap.dispose();
        final Pixmap pixmap3 = new Pixmap(338, 338, Pixmap.Format.RGBA8888);
        pixmap3.drawPixmap(pixmap2, 0, 0, n3, n4, 338, 338);
        pixmap2.dispose();
        final String faceFileName = faceFileName(this.selectedSlot);
        final FileHandle file = Gdx.files.external(faceFileName);
        // The crop is saved to the slot file, the face mask is applied by absolute path, and mode
        // 14 shows the result.
        GCanvas.dataStore.savePixmap(file, pixmap3);
        pixmap3.dispose();
        final String string = Gdx.files.getExternalStoragePath() + faceFileName;
        GCanvas.dataStore.applyFaceMask(string);
        Gdx.app.log("GameMain", "save OK!");
        GameMain.requestState(14);
    }

    public static void abortPhoto() {
        GCanvas.dataStore.stopPreviewAsync();
        GameMain.requestState(11);
    }

    /**
     * Used for a picked image: pictureReady makes render's waiting branch check the face state
     * instead of picture data.
     */
    public final void waitForPicture() {
        this.cameraPhase = Phase.waitForPictureReady;
        this.pictureReady = true;
        GCanvas.dataStore.stopPreviewAsync();
        GCanvas.dataStore.pickImage();
    }

    /**
     * Only sets the phase; render calls takePicture on the next mode 12 frame.
     */
    public final void takePicture() {
        this.cameraPhase = Phase.takePicture;
    }

    /**
     * Calls switchCamera on the data store.
     */
    public static void releaseCamera() {
        GCanvas.dataStore.switchCamera();
    }

    @Override
    public final boolean touchDown(final float x, final float y, final int pointer, final int button) {
        this.dragging = false;
        // Captures the scale that later ratios in zoom() are applied to.
        this.zoomBase = this.baseScale;
        return false;
    }

    @Override
    public final boolean tap(final float n, final float n2, final int count, final int button) {
        return false;
    }

    @Override
    public final boolean longPress(final float x, final float n) {
        return false;
    }

    @Override
    public final boolean fling(final float n, final float n2, final int button) {
        return false;
    }

    /**
     * The pan offset grows by baseScale times the finger movement, and render draws at half the
     * offset: at baseScale 2 a 10-pixel pan adds 20 and moves the image 10.
     */
    @Override
    public final boolean pan(final float n, final float n2, final float n3, final float n4) {
        this.camOffsetX += this.baseScale * n3;
        this.camOffsetY += this.baseScale * n4;
        return false;
    }

    @Override
    public final boolean panStop(final float x, final float y, final int pointer, final int button) {
        return false;
    }

    /**
     * The scale is the ratio of the second argument to the first, times the scale captured in touchDown().
     * For example, 100 and 150 with zoomBase 1 give 1.5. A zero first argument gives an infinite
     * or NaN scale.
     */
    @Override
    public final boolean zoom(final float n, final float n2) {
        this.baseScale = n2 / n * this.zoomBase;
        return false;
    }

    @Override
    public final boolean pinch(final Vector2 vector2, final Vector2 vector3, final Vector2 vector4, final Vector2 vector5) {
        return false;
    }

    @Override
    public final void pinchStop() {
    }
}
