/*
 * Models one enemy whose id (1 to 30) picks a type through the spawnOrder table, and that type
 * fixes the block of ten sprite frames draw uses. rollAttack and onStateEnd roll random numbers
 * against per-id chances or the rank to set the hit, dying, attacking and attackHit flags. Setting
 * hit or dying also queues arc 5 on the shared game core. draw reads state, weakness and guarding
 * from Role each frame, picks a frame, and slides the hit and dying overlays into place over ten
 * calls.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.belrinix.dialog.RandomUtil;

public final class Enemy extends Role {

	private int type;
	private int animFrame;
	private boolean hit = false;
	private int hurtOffset;
	private boolean dying = false;
	private int flashOffset;
	private final int maxHealth = 10;
	private int shootChance;
	private int idleShootChance;
	private boolean attackHit;
	private boolean attacking;
	private int wave;
	private int minTeeth;
	private int baseHp;
	private int maxTeeth;

	/**
	 * Maps id to type: id n uses entry n - 1, so id 1 gives type 22; any id outside 1 to 30 makes
	 * both constructors throw ArrayIndexOutOfBoundsException.
	 */
	public static final int spawnOrder[] = new int[]{
		22, 26, 23, 5, 24, 8, 3, 16, 20, 4,
		12, 19, 2, 10, 30, 13, 27, 21, 14, 7,
		6, 18, 11, 9, 28, 15, 25, 1, 17, 29
	};
	public static final int maxNum = spawnOrder.length;

	static {

        Gdx.app.log("Enemy", "Enemy Max_num : " + maxNum);
    }
    
	public Enemy(int id) {
		super();
		this.id = id;
		this.type = spawnOrder[id - 1];
	}

	public Enemy(int id, String name, int hp, int minTeeth, int baseHp, int maxTeeth) {
		super();
		this.id = id;
		this.type = spawnOrder[id - 1];

		this.name = name;
		this.hp = hp;
		this.maxHp = hp;
		this.combo = 0;
		// combo was just set to 0, so cooldown also starts at 0.
		this.cooldown = combo;
		this.shootChance = computeShootChance(id);
		this.idleShootChance = computeShootChance(id);
		this.minTeeth = minTeeth;
		this.baseHp = baseHp;
		this.maxTeeth = maxTeeth;
	}
    
    // percent chance: 0 for the first three ids, then 2 more per id, capped at 75
    private static int computeShootChance(int id) {
        // Worked: id 4 gives 12 and id 30 gives 64, so for the ids spawnOrder accepts the cap of
        // 75 is never reached.
        return id <= 3 ? 0 : (10 + (id - 3) * 2 <= 75 ? 10 + (id - 3) * 2 : 75);
    }

	@Override
	public final void reset() {
		super.reset();
		hit = false;
		dying = false;
	}

	public final void rollAttack() {
		if (!isDead()) {
			int r = RandomUtil.nextInt(1, 100);
			
			// Guarding enemies can only gain hit and others only dying. Both chances hold the same
			// value from computeShootChance.
			if (isGuarding()) {
				if (r <= this.shootChance) {
					setHit(true);
				}
			} else {
				if (r <= idleShootChance) {
					setDying(true);
				}
			}
		}
	}

	@Override
	public final void onStateEnd() {
		if (!isDead()) {
			// maxHealth / 2 is 5, so attacks start at a combo of 5; attackHit is true when the
			// roll is at most getRank(), so a rank of 30 hits on rolls 1 to 30.
			if (getCombo() >= maxHealth / 2) {
				attacking = true;
				int r = RandomUtil.nextInt(1, 100);
				attackHit = r > getRank() ? false : true;
			} else {
				attacking = false;
			}
		}
	}

	public final boolean isHit() {
		return hit;
	}
	public final void setHit(boolean hit) {
		this.hit = hit;
		// Every call queues arc 5, including calls that clear the flag, and setDying does the
		// same.
		GamePlayState.gameCore.queueArc(5);
	}
		
	public final boolean isDying() {
		return dying;
	}
	public final void setDying(boolean dying) {
		this.dying = dying;
		GamePlayState.gameCore.queueArc(5);
	}
	
    public final int getBaseHp() {
        return baseHp;
    }
    
    public final int getMaxTeeth() {
        return maxTeeth;
    }

    /**
     * The fewest teeth one drop gives; getMaxTeeth is the most.
     */
    public final int getMinTeeth() {
        return minTeeth;
    }
      
    public final int getWave() {
        return wave;
    }

    public final void setWave(int wave) {
        this.wave = wave;
    }
	
    public final int getItemTier() {
    	return type;
    }
    
	public final void draw(NumberRenderer renderer, float x, float y, float scale, 
			int acolor, boolean debug) {
		int state = getState();
		boolean isCombo = isWeak();
		boolean guarding = isGuarding();
		float baseX = x;
		float baseY = y - 512 * scale / 2;
		// Outside debug mode any wave is replaced by 0, so a wave reaches drawFrame and forces
		// state 0 only when debug is set.
		int wave = (this.wave != 0 && !debug) ? 0 : this.wave;
		if (wave > 0) {
			state = 0;
		}
		
		switch (state) {
		case 0:
			// the last 15 of every 150 ticks use the next frame
	        GamePlayState.resourceData.drawFrame(renderer, frameIndexFor(type, state, isCombo, guarding)
	        		+ (animFrame < 135 ? 0 : 1), x, y, scale, baseX, baseY, acolor, wave);
	        animFrame = (animFrame + 1) % 150;
			break;
		case 1:
	        GamePlayState.resourceData.drawFrame(renderer, frameIndexFor(type, state, isCombo, guarding), 
	        		x, y, scale, baseX, baseY, acolor, wave);	        
			break;
		}
		
		if (hit) {
			GamePlayState.resourceData.drawFrame(renderer, 10 * (type - 1) + 4, x, y + (40 - hurtOffset) 
					* scale, scale, baseX, baseY, acolor, wave);
			// The overlay starts 40 * scale below y and moves 4 units per draw, settling at y
			// after ten draws; clearing hit resets the offset so the next hit starts low again.
			hurtOffset += 4;
			if (hurtOffset > 40) {
				hurtOffset = 40;
			}
		} else {
			hurtOffset = 0;
		}
		
		if (dying) {
			GamePlayState.resourceData.drawFrame(renderer, 10 * (type - 1) + 5, x, y + (40 - flashOffset) 
					* scale, scale, baseX, baseY, acolor, wave);
			flashOffset += 4;
			if (flashOffset > 40) {
				flashOffset = 40;
			}
		} else {
			flashOffset = 0;
		}
		
		
	}
	
	// each type owns a block of 10 frames
	private static int frameIndexFor(int type, int state, boolean isCombo, boolean guarding) {
    	int frameIndex = -1;
        switch (state) {
        case 0:
        	// Worked for type 22 (base 210): state 0 uses 216, or 218 when weak, plus 1 near the
        	// end of each cycle; state 1 uses 210 or 212 when guarding and 211 or 213 when not,
        	// the larger when weak; the overlays use 214 and 215; any other state returns -1,
        	// which draw never passes on.
        	frameIndex = isCombo ? 10 * (type - 1) + 8 : 10 * (type - 1) + 6;
            break;
        case 1:
            frameIndex = guarding ? (isCombo ? 10 * (type - 1) + 2 : 10 * (type - 1) + 0) 
                    : (isCombo ? 10 * (type - 1) + 3 : 10 * (type - 1) + 1);		        
            break;
        }
        return frameIndex;
	}
}
