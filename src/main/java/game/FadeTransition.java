/*
 * Runs one full-screen fade at a time from static state. start arms it. Each render call moves
 * alpha 3 points toward 100, notifies the listener once at the peak, then moves alpha back to 0
 * and switches off. Progress counts calls, not time: 34 calls up (102 is clamped to 100) and 34
 * calls down.
 */
package game;

public final class FadeTransition {
    private static FadeListener listener;
    private static boolean active;
    private static boolean fadingIn;
    private static int alpha;
    private static int targetX;
    private static int targetY;
    private static int color;

    public static void setListener(FadeListener _listener) {
        listener = _listener;
        active = false;
        fadingIn = true;
        alpha = 0;
    }

    public static int getTargetY() {
        return targetY;
    }

    public static int getTargetX() {
        return targetX;
    }

    public static boolean isActive() {
        return active;
    }

    public static void start(int mx, int my) {
        targetX = mx;
        targetY = my;
        active = true;
        fadingIn = true;
        alpha = 0;
        color = 0;
    }

    public static void render(NumberRenderer renderer) {
        if (active) {
            if (fadingIn) {
                alpha += 3;
                if (alpha >= 100) {
                    alpha = 100;
                    // setListener must have run before a fade reaches its peak, because this call
                    // uses the stored listener.
                    listener.onFadeFinished();
                    fadingIn = false;
                }
            } else {
                alpha -= 3;
                if (alpha <= 0) {
                    alpha = 0;
                    active = false;
                }
            }
            // Covers a fixed 480x854 area with the colour and the current alpha.
            renderer.drawColored(0, 0, 480, 854, color, alpha);
        }
    }
}
