/*
 * Combines two GameLayers so they act as one. reset, update, render, touch-down and touch-up go to
 * the first child and then the second. Drags are dropped, and the value, index, status and kind
 * queries all return 0. The pair counts as finished only when both children are finished.
 */
package game;

public final class DualLayer implements GameLayer {
    private GameLayer[] children = new GameLayer[2];

    /**
     * Neither child may be null, since every forwarding method calls both without a check.
     */
    public DualLayer(GameLayer al, GameLayer bl) {
        this.children[0] = al;
        this.children[1] = bl;
    }

    public final void reset() {
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].reset();
        }
    }

    public final void update(float delta) {
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].update(delta);
        }
    }

    public final void render(NumberRenderer r) {
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].render(r);
        }
    }

    public final void dispose() {
        // Disposes and drops each child, then the array; after this, any call except dispose fails
        // on the null array.
        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                if (this.children[i] != null) {
                    this.children[i].dispose();
                    this.children[i] = null;
                }
            }
            this.children = null;
        }
    }

    public final void onTouchDown(int x, int y) {
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].onTouchDown(x, y);
        }
    }

    public final void onTouchDrag(int x, int y) {
    }

    public final void onTouchUp(int x, int y) {
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].onTouchUp(x, y);
        }
    }

    public final int getStatus() {
        return 0;
    }

    public final int getIndex() {
        return 0;
    }

    public final int getValue() {
        return 0;
    }

    public final boolean isFinished() {
        return this.children[0].isFinished() && this.children[1].isFinished();
    }

    public final int getKind() {
        return 0;
    }
}
