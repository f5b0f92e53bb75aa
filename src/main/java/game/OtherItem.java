/*
 * Keeps a count for one item id that never goes below zero, and draws that item's sprite. Pairs of
 * ids map to one enemy index through Enemy.spawnOrder.
 */
package game;

import com.badlogic.gdx.Gdx;

public final class OtherItem {
	public static final int MAX_NUM = Enemy.maxNum * 2;
	private int itemId;
	private int count;
	private int index;

	public OtherItem(int itemId) {
		this.itemId = itemId;
		count = 0;
		// index of the enemy whose spawn order matches this item
		int spawnOrder = itemId / 2 + 1;
		// For example, itemId 5 gives spawnOrder 3. If no entry matches, index stays 0.
		for (int i = 0; i < Enemy.maxNum; i++) {
			if (spawnOrder == Enemy.spawnOrder[i]) {
				index = i;
				break;
			}
		}
	}

	public final void draw(NumberRenderer r, float x, float y) {
		r.drawSpriteAt(Assets.itemTexture.getSprite(itemId), x, y, 3);
	}

	public final int getCount() {
		return count;
	}

	public final void clear() {
		count = 0;
	}

	public final void add(int value) {
		count += value;
		if (count < 0)
			count = 0;
	}

	public final int getValue() {
		// For example, index 2 and itemId 5 give 4 + 5 + 1 = 10.
		return index * 2 + 5 + itemId % 2;
	}

	static {
		Gdx.app.log("OtherItem", "MAX_NUM = " + MAX_NUM);
	}
}
