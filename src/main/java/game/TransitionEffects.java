/*
 * Shows one numbered overlay effect at a time: startEffect chooses it and drawEffect draws it each
 * frame over a tinted layer. Each nonnegative id can start only once, tracked in effectShown. A
 * new effect is refused while effectTime, which drawEffect accumulates, is above zero. Starting -1
 * clears the time and stops drawing, which lets the next effect in. Most effects draw a region of
 * a rope sheet and then the same region of a background sheet at the screen centre. Effects 11 and
 * 12 instead add an animated actor to the shared stage, and 14 and 15 draw a bobbing image.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.SpriteSheet;

public final class TransitionEffects {
    /**
     * -1 means no effect, and drawEffect then draws nothing.
     */
    public static int currentEffect = -1;
    /**
     * Indexed by effect id, so a nonnegative id must be below 20.
     */
    public static boolean[] effectShown = new boolean[20];
    /**
     * Seconds the current effect has been drawn; startEffect refuses new effects while this is
     * above zero.
     */
    public static float effectTime = 0.0F;
    /**
     * Frame count used to step through breatheSteps.
     */
    private static int frameCounter = 0;

    public static void startEffect(int effectId) {
        // Refused when the id is already current, or is a nonnegative id shown before.
        if (currentEffect != effectId && (effectId < 0 || !effectShown[effectId])) {
            if (effectId == -1) {
                effectTime = 0.0F;
            }
            // Example: after effect 3 draws for 0.2 s, startEffect(4) does nothing.
            // startEffect(-1) resets the time and the current id, and a later startEffect(4) then
            // runs.
            if (!(effectTime > 0.0F)) {
                currentEffect = effectId;
                if (effectId >= 0) {
                    effectShown[currentEffect] = true;
                }
                effectTime = 0.0F;
                if (currentEffect == 11) {
                    AlignedImage image = Assets.hitTexture.select(28).image;
                    image.setPosition(680.0F, 320.0F);
                    // The actor slides from x 680 to 370 in 0.5 s, then steps 10 px diagonally and
                    // back without end.
                    image.addAction(Actions.sequence(Actions.moveTo(370.0F, 320.0F, 0.5F), Actions.forever(Actions.sequence(Actions.moveBy(10.0F, 10.0F), Actions.moveBy(-10.0F, -10.0F)))));
                    GCanvas.stage.addActor(image);
                } else if (currentEffect == 12) {
                    AlignedImage image = Assets.hitTexture.select(28).image;
                    // For effect 12, the actor's existing actions and listeners are cleared before
                    // it is reused.
                    image.clear();
                    image.setPosition(680.0F, 400.0F);
                    image.addAction(Actions.sequence(Actions.moveTo(370.0F, 400.0F, 0.5F), Actions.forever(Actions.sequence(Actions.moveBy(10.0F, 10.0F), Actions.moveBy(-10.0F, -10.0F)))));
                    GCanvas.stage.addActor(image);
                }
            }
        }
    }

    public static void drawEffect(NumberRenderer myfont) {
        SpriteSheet sheet = null;
        if (currentEffect >= 0) {
            // Wraps to 0 before int overflow, so the modulo index into breatheSteps stays
            // nonnegative.
            if (++frameCounter >= Integer.MAX_VALUE - 1) {
                frameCounter = 0;
            }
            effectTime += Gdx.graphics.getDeltaTime();
            // Effects 11, 12, 14 and 15 get no tint; effect 2 uses a height of 843 instead of 854.
            switch (currentEffect) {
                case 2 -> myfont.drawColored(0, 0, 480, 843, 0, 75);
                case 11, 12, 14, 15 -> {}
                default -> myfont.drawColored(0, 0, 480, 854, 0, 75);
            }
            switch (currentEffect) {
                case 0 -> {
                    // Effects 0, 1 and 17 show three bands of the same two sheets: y 0 to 175, 175
                    // to 337 and 337 to 544. The rope sheet's width is used for both draws.
                    Assets.ropeTexture.select(0);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, 175, 3);
                    Assets.backgroundTexture.select(2);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, 175, 3);
                }
                case 1 -> {
                    Assets.ropeTexture.select(0);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 175, width, 162, 3);
                    Assets.backgroundTexture.select(2);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 175, width, 162, 3);
                }
                case 2 -> {
                    Assets.ropeTexture.select(0);
                    sheet = Assets.ropeTexture.current;
                    // Effect 2 draws only background frame 0, placed at y 774 instead of the
                    // centre.
                    sheet.getWidth();
                    Assets.backgroundTexture.select(0);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawImage(sheet, 240.0F, 774.0F, 3);
                }
                case 3 -> {
                    Assets.ropeTexture.select(1);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth(), height = sheet.getHeight();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                    Assets.backgroundTexture.select(3);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                }
                case 4 -> {
                    Assets.ropeTexture.select(2);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth(), height = sheet.getHeight();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                    Assets.backgroundTexture.select(4);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                }
                case 5 -> {
                    Assets.ropeTexture.select(3);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth(), height = sheet.getHeight();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                    Assets.backgroundTexture.select(5);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                }
                case 6 -> {
                    Assets.ropeTexture.select(4);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    // Effects 6, 7 and 8 split rope sheet 4 and background sheet 6 into bands
                    // starting at y 0, 179 and 339.
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, 180, 3);
                    Assets.backgroundTexture.select(6);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, 180, 3);
                }
                case 7 -> {
                    Assets.ropeTexture.select(4);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 179, width, 160, 3);
                    Assets.backgroundTexture.select(6);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 179, width, 160, 3);
                }
                case 8 -> {
                    Assets.ropeTexture.select(4);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 339, width, 205, 3);
                    Assets.backgroundTexture.select(6);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 339, width, 205, 3);
                }
                case 9 -> {
                    Assets.ropeTexture.select(5);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth(), height = sheet.getHeight();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                    Assets.backgroundTexture.select(7);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 0, width, height, 3);
                }
                case 10 -> {
                    Assets.ropeTexture.select(6);
                    sheet = Assets.ropeTexture.current;
                    // Effects 10 and 13 draw whole frames; effect 13 is placed at 230, 357 instead
                    // of the centre.
                    GCanvas.sceneRoot.drawImage(sheet, 240.0F, 427.0F, 3);
                    Assets.backgroundTexture.select(8);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawImage(sheet, 240.0F, 427.0F, 3);
                }
                case 13 -> {
                    Assets.ropeTexture.select(7);
                    sheet = Assets.ropeTexture.current;
                    GCanvas.sceneRoot.drawImage(sheet, 230.0F, 357.0F, 3);
                    Assets.backgroundTexture.select(9);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawImage(sheet, 230.0F, 357.0F, 3);
                }
                case 14, 15 -> {
                    Assets.hitTexture.select(28);
                    sheet = Assets.hitTexture.current;
                    // The same breatheSteps value offsets both axes, so the image moves diagonally
                    // around 260, 327 as frameCounter advances.
                    GCanvas.sceneRoot.drawImage(sheet,
                            GamePlayState.breatheSteps[frameCounter % GamePlayState.breatheSteps.length] + 260,
                            GamePlayState.breatheSteps[frameCounter % GamePlayState.breatheSteps.length] + 327,
                            20);
                }
                case 16 -> {
                    // Effect 16 draws only background frame 1.
                    Assets.backgroundTexture.select(1);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawImage(sheet, 240.0F, 427.0F, 3);
                }
                case 17 -> {
                    Assets.ropeTexture.select(0);
                    sheet = Assets.ropeTexture.current;
                    int width = sheet.getWidth();
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 337, width, 207, 3);
                    Assets.backgroundTexture.select(2);
                    sheet = Assets.backgroundTexture.current;
                    GCanvas.sceneRoot.drawRegion(sheet, 240.0F, 427.0F, 0, 337, width, 207, 3);
                }
            }
        }
    }
}
