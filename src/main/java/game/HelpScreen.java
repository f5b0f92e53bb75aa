package game;

import com.belrinix.dialog.StateHandler;

/**
 * Help handler. The help state is already run elsewhere: entering it opens the HelpView through
 * the session, the root draws the stage it sits on, and back and swipes reach it from the root.
 * So it overrides no callback.
 */
public final class HelpScreen implements StateHandler {
}
