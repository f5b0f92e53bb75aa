/*
 * Callback interface with a single notification sent when a fade ends.
 */
package game;

/** Told by {@link FadeTransition} when the fade has covered the screen. */
public interface FadeListener {

    void onFadeFinished();
}
