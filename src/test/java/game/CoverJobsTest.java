/*
 * Boots the whole game through GameDriver before each test and plays the cover screen with taps,
 * keys and counted frames, asserting the state and mode values reached. root is the game core's
 * activity, whose cover flags are read directly. The quit test swaps Gdx.app for a Mockito spy, so
 * exit() can be verified without leaving the JVM.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.belrinix.dialog.MessageDialog;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Jobs 1 to 3: the cover, its sound slot and the pause menu's sound button, Back on the cover. */
public class CoverJobsTest {

    private GameDriver driver;
    private GamePlayState root;

    @Before
    public void boot() {
        driver = GameDriver.boot();
        root = GamePlayState.gameCore.activity;
    }

    @Test
    public void theCoverComesInAndItsStartButtonOpensModeSelect() {
        // Before the start button's ready action (1.5 s) a tap on it does nothing.
        driver.tap(320, 804).frames(30);
        // The state is still 1 after the early tap, so the tap was ignored.
        assertEquals(1, GamePlayState.currentState);

        driver.frames(120);
        assertTrue(root.introReady && root.coverShown);
        // 120 further frames let the intro finish; 162 is the title's resting y after its drop.
        assertEquals("the title has dropped", 162f, Assets.bonusTexture.getSprite(1).image.getY(), 0.01f);
        // The start button rides on the mascot, so the tap lands only once the mascot has swung in.
        driver.tap(320, 804);
        // until runs at most 120 frames and returns false if the condition never holds.
        assertTrue(driver.until(() -> GamePlayState.currentState == 3 && GameMain.mode == 11, 120));
    }

    @Test
    public void theHelpSlotOpensHelp() {
        driver.frames(120).tap(418, 407);
        assertTrue(driver.until(() -> GamePlayState.currentState == 6, 30));
    }

    @Test
    public void soundTogglesFromTheCoverSlotAndFromThePauseMenu() {
        // One tap on the sound slot turns off both music and the sound flag.
        driver.frames(120).tap(69, 368).frames(20);
        assertFalse("the mute mark is drawn while music is off", AudioManager.isMusicEnabled());
        assertFalse(GamePlayState.soundEnabled);

        assertTrue(driver.tutorialsSeen().play());
        driver.key(Input.Keys.BACK);
        assertEquals("Back pauses", 10, GameMain.mode);
        // The pause menu's sound button turns both back on.
        driver.frames(60).tap(195, 91);
        assertTrue(AudioManager.isMusicEnabled());
        assertTrue(GamePlayState.soundEnabled);
    }

    @Test
    public void backOnTheCoverAsksAndOnlyAConfirmQuits() {
        // The spy forwards every other call to the real application, so only exit() is observed.
        Application app = spy(Gdx.app);
        Gdx.app = app;
        driver.frames(120).key(Input.Keys.ESCAPE).frames(30);
        assertTrue(MessageDialog.isActive());
        assertEquals(1, MessageDialog.getDialogId());
        driver.tap(330, 475).frames(30);
        assertFalse(MessageDialog.isActive());
        // The first dialog was dismissed with its button at x 330, which must not quit. Back then
        // reopens the dialog, and its button at x 150 confirms.
        verify(app, never()).exit();

        driver.key(Input.Keys.BACK).frames(30).tap(150, 475).frames(30);
        verify(app).exit();
    }
}
