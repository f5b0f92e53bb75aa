/*
 * Holds a power-up's five fixed data columns, set once by the constructor, and a mutable count
 * that starts at 0.
 */
package game;

/**
 * A power-up kind with its data row (FontLoader's powerUp tables) and the number the player holds.
 */
public final class PowerUp {
    private final int cost, value, duration, icon, delay;
    private int count;

    public PowerUp(int cost, int value, int duration, int icon, int delay) {
        this.cost = cost;
        this.value = value;
        this.duration = duration;
        this.icon = icon;
        this.delay = delay;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds delta to the count with no upper or lower limit.
     */
    public void addCount(int delta) {
        count += delta;
    }
}
