/*
 * Contract that ArcGroup and DualLayer implement: per-frame update and render, touch callbacks,
 * cleanup, and state queries.
 */
package game;

public interface GameLayer {
    int getKind();

    void update(float delta);

    void render(NumberRenderer r);

    void reset();

    void dispose();

    void onTouchDown(int x, int y);

    void onTouchDrag(int x, int y);

    void onTouchUp(int x, int y);

    boolean isFinished();

    int getValue();

    int getIndex();

    int getStatus();
}
