package com.belrinix.bridge;

import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Stand-in for the phone's text input on the desktop (stubs/): libGDX's desktop backend cancels
 * every text input, so here the answer is the text named by the system property
 * {@code text.input} (the player's name); without it the input is cancelled as before.
 */
public final class DesktopInput extends DefaultLwjgl3Input {

    public static final String TEXT_PROPERTY = "text.input";

    public DesktopInput(Lwjgl3Window window) {
        super(window);
    }

    @Override
    public void getTextInput(TextInputListener listener, String title, String text, String hint,
            OnscreenKeyboardType type) {
        // libGDX's DefaultLwjgl3Input always cancels; this stub answers with the text.input
        // property when it is set.
        String answer = System.getProperty(TEXT_PROPERTY);
        if (answer == null) {
            listener.canceled();
        } else {
            listener.input(answer);
        }
    }
}
