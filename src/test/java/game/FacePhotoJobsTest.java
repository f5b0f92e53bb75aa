/*
 * Drives the face photo flow and the face-slot purchase tutorials through the full game.
 * DesktopCamera supplies the photo from the image path in a system property. toFaceCards resets
 * the statics a fresh start would have, writes a gradient image so every cropped pixel can be
 * traced back to camera coordinates, then requests state 3 and mode 11. The tests move between
 * modes with taps, and tapTo waits for each mode. The purchase tests vary the coin count around
 * the price of 100.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.belrinix.bridge.DesktopCamera;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.MessageDialog;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.GameDriver;

/**
 * Face photo (modes 12-14, from the face cards) and the face-slot purchase tutorials, driven
 * through GCanvas's input with the desktop camera stand-in.
 */
public class FacePhotoJobsTest {

    private static final int W = 480;
    private static final int H = 640;

    private GameDriver driver;

    /** Faces and preferences go to a private home (libGDX's external storage). */
    @BeforeClass
    public static void privateHome() throws Exception {
        // A temporary directory as user.home gives libGDX's external files, faces and preferences
        // alike, an empty home for this class.
        System.setProperty("user.home", Files.createTempDirectory("faces").toString());
    }

    /**
     * Boots to the face cards (mode 11) with a score of 100, which brings the tutorial unless the
     * tutorials are seen; the camera image is a red-x, green-y gradient.
     */
    private void toFaceCards(boolean tutorialsSeen, int coins) throws Exception {
        driver = GameDriver.boot();
        GCanvas.dataStore = new DesktopCamera();
        // Removing earlier faces means the face0.png checks only see what this test saves.
        Gdx.files.external("Faces").deleteDirectory();
        Pixmap image = new Pixmap(W, H, Pixmap.Format.RGBA8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // RGBA8888 packs red in the top byte, then green, blue and alpha. Red is x × 255 /
                // 479, so x 240 gives 127; green is y × 255 / 639; blue is 0 and alpha 0xff.
                image.drawPixel(x, y, (x * 255 / (W - 1)) << 24 | (y * 255 / (H - 1)) << 16 | 0xff);
            }
        }
        PixmapIO.writePNG(Gdx.files.external("source.png"), image);
        image.dispose();
        // The property points DesktopCamera at the gradient, so a capture returns it.
        System.setProperty(DesktopCamera.IMAGE_PROPERTY, Gdx.files.external("source.png").file().getPath());
        // The statics a first start leaves (a boot before, in this JVM, may have changed them).
        Arrays.fill(TransitionEffects.effectShown, tutorialsSeen);
        // -1 is the currentEffect that the later assertions treat as no tip running.
        TransitionEffects.startEffect(-1);
        // coins and score are private statics of GameMain, so they are set through reflection.
        field("coins").setInt(null, coins);
        if (tutorialsSeen) {     // and the first slot bought
            GamePlayState.gameCore.achievements.levelTypes[1] = 1;
        }
        field("score").setInt(null, 100);
        GamePlayState.requestState(3);
        GameMain.requestState(11);
        // Five frames let the two requested changes take effect before the first tap.
        driver.frames(5);
    }

    private static Field field(String name) throws Exception {
        Field field = GameMain.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Taps (x, y) and runs frames until the mode is reached. */
    private void tapTo(int x, int y, int mode) {
        driver.tap(x, y);
        // Waits at most 30 frames and names the mode that was missed.
        assertTrue("mode " + mode, driver.until(() -> GameMain.mode == mode, 30));
    }

    @Test
    public void aCapturedPhotoIsPannedZoomedCroppedAndPutOnTheEnemies() throws Exception {
        toFaceCards(true, 100);
        tapTo(230, 332, 12);     // face card 905
        tapTo(240, 793, 13);     // capture 818
        // The gesture detector sits in GCanvas's input multiplexer while mode 13 runs.
        Field inputField = GCanvas.class.getDeclaredField("input");
        inputField.setAccessible(true);
        InputMultiplexer input = (InputMultiplexer) inputField.get(null);
        // One finger moves from (200, 400) to (260, 420), a pan of 60 right and 20 down. Then two
        // fingers start 80 apart and end 160 apart, a pinch that doubles the scale.
        input.touchDown(200, 400, 0, 0);
        for (int x = 210; x <= 260; x += 10) {
            input.touchDragged(x, 420, 0);
        }
        input.touchUp(260, 420, 0, 0);
        input.touchDown(200, 400, 0, 0);
        input.touchDown(280, 400, 1, 0);
        input.touchDragged(360, 400, 1);
        input.touchUp(360, 400, 1, 0);
        input.touchUp(200, 400, 0, 0);
        GameMain game = GamePlayState.gameCore;
        float scale = field("baseScale").getFloat(game);
        float offsetX = field("camOffsetX").getFloat(game);
        float offsetY = field("camOffsetY").getFloat(game);
        assertEquals("zoomed by the pinch", 2f, scale, 0.01f);
        assertEquals("panned right", 60f, offsetX, 0.01f);
        assertEquals("panned down", 20f, offsetY, 0.01f);

        tapTo(240, 779, 14);     // OK 823
        // The saved face is a 338-pixel square.
        Pixmap face = new Pixmap(Gdx.files.external("Faces" + File.separator + "face0.png"));
        assertEquals(338, face.getWidth());
        assertEquals(338, face.getHeight());
        // Face pixel (fx, fy) is screen (71 + fx, 255 + fy), under the photo drawn centred at
        // 240 + offsetX / 2, 427 + offsetY / 2.
        for (int[] p : new int[][] {{169, 169}, {100, 120}, {240, 220}}) {
            // Maps a face pixel back to the source image: subtract the photo's drawn centre,
            // divide by scale, add the image centre. For (169, 169): x = (240 − 270) / 2 + 240 =
            // 225, giving red ≈ 120; y = (424 − 437) / 2 + 320 = 313.5, giving green ≈ 125.
            float sx = (71 + p[0] - (240 + offsetX / 2)) / scale + W / 2f;
            float sy = (255 + p[1] - (427 + offsetY / 2)) / scale + H / 2f;
            int pixel = face.getPixel(p[0], p[1]);
            assertEquals("opaque", 0xff, pixel & 0xff);
            // A tolerance of 3 absorbs rounding and sampling between neighbouring source pixels.
            assertEquals("red is x", sx * 255 / (W - 1), pixel >>> 24, 3);
            assertEquals("green is y", sy * 255 / (H - 1), pixel >>> 16 & 0xff, 3);
        }
        face.dispose();

        tapTo(326, 654, 11);     // accept 825
        // Accepting moves slot 1 from type 1 to 5 and ticks it.
        assertEquals(5, game.achievements.levelTypes[1]);
        assertTrue(game.achievements.selected[1]);
        driver.tap(120, 250);    // untick the plain card, so only the face stays
        driver.tap(240, 727);    // play 904
        assertTrue(driver.until(() -> GameMain.mode == 9, 30));
        // With only the face card ticked, every enemy is expected on wave 1.
        for (Enemy enemy : game.enemies) {
            assertEquals(1, enemy.getWave());
        }
    }

    @Test
    public void backAndAGalleryPickWithoutAnImageReturnToTheCards() throws Exception {
        toFaceCards(true, 100);
        tapTo(230, 332, 12);
        tapTo(55, 44, 11);       // back 820
        // With the property cleared the gallery has no image, so it returns to the cards and
        // nothing is saved.
        System.clearProperty(DesktopCamera.IMAGE_PROPERTY);
        tapTo(230, 332, 12);
        tapTo(55, 792, 11);      // gallery 819 with nothing to pick
        assertFalse(Gdx.files.external("Faces" + File.separator + "face0.png").exists());
    }

    @Test
    public void aGalleryPickOpensTheEditorAndThePreviewGoesBackOrLeavesUnaccepted() throws Exception {
        toFaceCards(true, 100);
        tapTo(230, 332, 12);
        tapTo(55, 792, 13);      // gallery 819
        tapTo(240, 779, 14);
        tapTo(154, 654, 13);     // back 826 to the editor
        tapTo(240, 779, 14);
        tapTo(417, 153, 11);     // close 824
        // Closing from the preview without accepting leaves the slot at type 1 and unticked.
        assertEquals(1, GamePlayState.gameCore.achievements.levelTypes[1]);
        assertFalse(GamePlayState.gameCore.achievements.selected[1]);
    }

    @Test
    public void theTutorialBuysTheFirstSlotForHundredCoinsAndTheSecondOpensByItsDialog() throws Exception {
        toFaceCards(false, 100);
        // With the tutorials unseen, opening the cards starts tip 13. The 70 frames let it settle
        // before the tap.
        assertEquals(13, TransitionEffects.currentEffect);
        driver.frames(70);
        driver.tap(20, 620);     // a tap beside every button moves the tip on
        assertEquals(14, TransitionEffects.currentEffect);
        driver.tap(230, 332);    // 909, pointed at by the tip
        // Exactly 100 coins buy the slot, leaving 0.
        assertEquals(0, GameMain.getCoins());
        assertEquals(1, GamePlayState.gameCore.achievements.levelTypes[1]);
        assertEquals(15, TransitionEffects.currentEffect);
        driver.frames(2);
        tapTo(230, 332, 12);     // 905 in the same place opens the camera
        assertEquals(-1, TransitionEffects.currentEffect);
        tapTo(55, 44, 11);

        driver.tap(340, 332);    // 910
        assertTrue(MessageDialog.isActive());
        assertEquals(7, MessageDialog.getDialogId());
        driver.frames(60);       // the dialog opens
        driver.tap(150, 476);    // OK; the dialog closes, then confirms
        // Confirming dialog 7 sets slot 2 to type 2 within 30 frames.
        assertTrue(driver.until(() -> GamePlayState.gameCore.achievements.levelTypes[2] == 2, 30));
    }

    @Test
    public void withoutHundredCoinsTheTutorialEndsAndLeavesTheSlotLocked() throws Exception {
        toFaceCards(false, 99);
        driver.frames(70);
        driver.tap(20, 620);
        driver.tap(230, 332);
        // At 99 coins nothing is paid, slot 1 stays at type 3 and the tip ends at -1.
        assertEquals(99, GameMain.getCoins());
        assertEquals(3, GamePlayState.gameCore.achievements.levelTypes[1]);
        assertEquals(-1, TransitionEffects.currentEffect);
        driver.tap(240, 727);    // the screen takes taps again: play
        assertTrue(driver.until(() -> GameMain.mode == 9, 30));
    }
}
