/*
 * Tests the pause menu during play. The @Before step boots, marks tutorials seen and enters play.
 * pauseBy817 taps the pause button, then waits for the option buttons to finish growing. One test
 * covers the sound toggle, a tap that keeps the menu, a tap that resumes, and Back and Escape. The
 * other covers help returning to play, and the return button's confirm dialog: cancel stays
 * paused, confirm goes to the cover.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.belrinix.dialog.MessageDialog;
import org.junit.Before;
import org.junit.Test;
import testsupport.GameDriver;

/** Job 9: the pause menu (817 or Back): sound, help, return with its confirm, tap out to resume. */
public class PauseJobsTest {

    private GameDriver driver;

    @Before
    public void play() {
        driver = GameDriver.boot();
        assertTrue(driver.tutorialsSeen().play());
    }

    private void pauseBy817() {
        driver.tap(270, 32);
        // The pause has to open within two frames of the tap.
        assertTrue(driver.until(() -> GameMain.mode == 10, 2));
        // The option buttons grow into place in 0.3 s.
        driver.frames(20);
    }

    @Test
    public void soundTogglesAndATapOutsideTheButtonsResumes() {
        pauseBy817();
        driver.tap(195, 92);
        assertFalse(GamePlayState.soundEnabled);
        // One toggle turns off both the sound flag and the music.
        assertFalse(AudioManager.isMusicEnabled());
        // A tap in the button row but on no button keeps the menu.
        driver.tap(150, 92).frames(2);
        assertEquals(10, GameMain.mode);
        driver.tap(240, 600).frames(2);
        assertEquals(1, GameMain.mode);

        driver.key(Input.Keys.BACK);
        // Back and Escape both switch synchronously between play and pause.
        assertEquals(10, GameMain.mode);
        driver.key(Input.Keys.ESCAPE);
        assertEquals(1, GameMain.mode);
    }

    @Test
    public void helpGoesBackToPlayAndReturnAsksFirst() {
        pauseBy817();
        driver.tap(270, 92);
        assertTrue(driver.until(() -> GameMain.mode == 6, 2));
        driver.frames(100);
        driver.key(Input.Keys.BACK);
        assertTrue(driver.until(() -> GameMain.mode == 1, 60));

        pauseBy817();
        driver.tap(345, 92);
        // The return button opens a confirm dialog with id 2 instead of leaving at once.
        assertEquals(2, MessageDialog.getDialogId());
        driver.frames(20);
        driver.tap(330, 476).frames(20);
        assertEquals("cancel stays paused", 10, GameMain.mode);
        driver.tap(345, 92).frames(20);
        // The other dialog button confirms, which ends the run at the cover, state 1.
        driver.tap(150, 476);
        assertTrue(driver.until(() -> GamePlayState.currentState == 1, 120));
    }
}
